package database

import android.database.Cursor

/**
 * Returns the value of the requested column as a `ByteArray` or returns `null` if
 * the column `isNull`.
 */
public fun Cursor.getBlobOrNull(index: Int): ByteArray? {
    return if (isNull(index)) null else getBlob(index)
}

/**
 * Returns the value of the requested column as a `Double` or returns `null` if
 * the column `isNull`.
 */
public fun Cursor.getDoubleOrNull(index: Int): Double? {
    return if (isNull(index)) null else getDouble(index)
}

/**
 * Returns the value of the requested column as a `Float` or returns `null` if
 * the column `isNull`.
 */
public fun Cursor.getFloatOrNull(index: Int): Float? {
    return if (isNull(index)) null else getFloat(index)
}

/**
 * Returns the value of the requested column as a `Int` or returns `null` if
 * the column `isNull`.
 */
public fun Cursor.getIntOrNull(index: Int): Int? {
    return if (isNull(index)) null else getInt(index)
}

/**
 * Returns the value of the requested column as a `Long` or returns `null` if
 * the column `isNull`.
 */
public fun Cursor.getLongOrNull(index: Int): Long? {
    return if (isNull(index)) null else getLong(index)
}

/**
 * Returns the value of the requested column as a `Short` or returns `null` if
 * the column `isNull`.
 */
public fun Cursor.getShortOrNull(index: Int): Short? {
    return if (isNull(index)) null else getShort(index)
}

/**
 * Returns the value of the requested column as a `String` or returns `null` if
 * the column `isNull`.
 */
public fun Cursor.getStringOrNull(index: Int): String? {
    return if (isNull(index)) null else getString(index)
}
