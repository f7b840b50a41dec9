/*
 * Builds ContentValues from key-value pairs, sending each value to the put overload for its
 * runtime type and nulls to putNull. Any other type throws IllegalArgumentException naming its
 * class and key; a repeated key keeps the later value.
 */
package app.extensions

import android.content.ContentValues

fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues {
    val cv = ContentValues(pairs.size)
    pairs.forEach {
        val (key, value) = it
        when (value) {
            null -> cv.putNull(key)
            is String -> cv.put(key, value)
            is Int -> cv.put(key, value)
            is Long -> cv.put(key, value)
            is Boolean -> cv.put(key, value)
            is Float -> cv.put(key, value)
            is Double -> cv.put(key, value)
            is ByteArray -> cv.put(key, value)
            is Byte -> cv.put(key, value)
            is Short -> cv.put(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value::class.java.canonicalName} for key \"$key\"")
        }
    }
    return cv
}
