package jsonutil

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Flattens JSON into dotted keys: {"a": {"b": [1, "x"]}} gives "a.b[0]" to 1 and "a.b[1]" to "x".
 * Values are String, Boolean, Number or null; an empty object or array stays as an empty map or
 * list under its own key.
 */
object JsonFlattener {
    fun flatten(json: String): Map<String, Any?> {
        val out = linkedMapOf<String, Any?>()
        flatten("", JsonParser.parseString(json), out)
        return out
    }

    private fun flatten(key: String, element: JsonElement, out: MutableMap<String, Any?>) {
        when {
            element.isJsonObject -> {
                val entries = element.asJsonObject.entrySet()
                if (entries.isEmpty() && key.isNotEmpty()) out[key] = emptyMap<String, Any?>()
                for ((name, value) in entries) flatten(if (key.isEmpty()) name else "$key.$name", value, out)
            }
            element.isJsonArray -> {
                val array = element.asJsonArray
                if (array.isEmpty) out[key] = emptyList<Any?>()
                array.forEachIndexed { index, value -> flatten("$key[$index]", value, out) }
            }
            element.isJsonNull -> out[key] = null
            else -> {
                val primitive = element.asJsonPrimitive
                out[key] = when {
                    primitive.isBoolean -> primitive.asBoolean
                    primitive.isNumber -> primitive.asNumber
                    else -> primitive.asString
                }
            }
        }
    }
}
