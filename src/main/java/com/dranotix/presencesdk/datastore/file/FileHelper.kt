/*
 * File operations on the SDK cache folder: a recursive directory copy, input and output streams
 * for named files inside that folder, and the folder's path. The stream methods report a missing
 * file with FileNotFoundException.
 */
package com.dranotix.presencesdk.datastore.file

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

internal interface FileHelper {
    @Throws(IOException::class)
    fun copyDirectory(sourceDirectory: File, destinationDirectory: File)
    @Throws(FileNotFoundException::class)
    fun getFileInputStream(fileName: String): FileInputStream
    @Throws(FileNotFoundException::class)
    fun getFileOutputStream(fileName: String): FileOutputStream

    fun getPDSKCachePath(): String
}
