/*
 * Implements FileHelper over the app's files directory, with the cache folder at
 * filesDir/presence_sdk_cache. copyDirectory and copy call each other recursively and end in
 * buffered file copies. The stream getters create the cache folder before opening a file in it.
 */
package com.dranotix.presencesdk.datastore.file

import android.content.Context
import com.dranotix.presencesdk.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

internal class FileHelperImpl(val context: Context) : FileHelper {

    @Throws(IOException::class)
    private fun copyFile(sourceLocation: File, targetLocation: File) {
        // use closes both streams even if a read or write throws. read returns -1 at the end of
        // input, which ends the loop.
        sourceLocation.inputStream().use { input ->
            targetLocation.outputStream().use { output ->
                val buf = ByteArray(1024)
                var len: Int
                while (input.read(buf).also { len = it } > 0) {
                    output.write(buf, 0, len)
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun copy(sourceLocation: File, targetLocation: File) {
        if (sourceLocation.isDirectory) {
            copyDirectory(sourceLocation, targetLocation)
        } else {
            copyFile(sourceLocation, targetLocation)
        }
    }

    @Throws(IOException::class)
    override fun copyDirectory(sourceDirectory: File, destinationDirectory: File) {
        // mkdir creates only the last path segment, so the parent directory must already exist.
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdir()
        }
        // list() returns null for something that is not a directory or on an I/O error, and then
        // nothing is copied.
        sourceDirectory.list()?.forEach {
            Log.d("copy", "copying $it")
            // Skipping entries named presence_sdk_cache keeps the copy of filesDir out of its own
            // destination folder. The name check applies at every depth.
            if (it != "presence_sdk_cache")
                copy(File(sourceDirectory, it), File(destinationDirectory, it))
        }
    }

    @Throws(FileNotFoundException::class)
    override fun getFileInputStream(fileName: String): FileInputStream {
        val directoryPath: String = getPDSKCachePath()
        val dir = File(directoryPath)
        // mkdirs creates the folder on first use. Opening a file that does not exist still throws
        // FileNotFoundException.
        dir.mkdirs()
        val cookieStore = File(directoryPath, fileName)
        return cookieStore.inputStream()
    }

    @Throws(FileNotFoundException::class)
    override fun getFileOutputStream(fileName: String): FileOutputStream {
        val directoryPath: String = getPDSKCachePath()
        val dir = File(directoryPath)
        dir.mkdirs()
        val cookieStore = File(directoryPath, fileName)
        return cookieStore.outputStream()
    }

    override fun getPDSKCachePath(): String {
        return String.format("%s/%s", context.filesDir, "presence_sdk_cache")
    }
}
