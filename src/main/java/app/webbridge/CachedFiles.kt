/*
 * Serves a fixed set of font, icon and loader files from the app's assets in place of web
 * requests. isCachedFile decides by the text after the last slash, and loadResponse opens that
 * asset and wraps it in a WebResourceResponse with a MIME type chosen from the extension.
 */
package app.webbridge

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse

class CachedFiles {
    companion object {

        // File names served from the app's assets.
        private val cachedFileNames = setOf(
            "Averta-Semibold.woff2",
            "Averta-SemiBold.woff2",
            "Averta-Bold.woff2",
            "Averta-Regular.woff2",
            "Averta-Light.woff2",
            "favicon-32x32.png",
            "favicon-16x16.png",
            "favicon-ico.ico",
            "loader.svg",
            "favicon-rebrand.ico"
        )

        fun isCachedFile(url: String): Boolean {
            // Matching is exact and case sensitive, so both Semibold spellings are listed, and a
            // query such as "loader.svg?v=2" does not match.
            return cachedFileNames.contains(getFileName(url))
        }

        fun loadResponse(context: Context?, url: String): WebResourceResponse? {
            Log.i("MappingHelper", "cached file url: " + url)
            // With a null context the response carries a null stream; a name missing from assets
            // makes open throw.
            return WebResourceResponse(getMimeType(url), "UTF-8", context?.assets?.open(getFileName(url)))
        }

        private fun getFileName(url: String): String {
            // With no slash, lastIndexOf returns -1, so the start is 0 and the whole string is
            // used.
            val startIndex = url.lastIndexOf("/") + 1
            return url.substring(startIndex)
        }

        private fun getMimeType(url: String): String? {
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            return when (extension) {
                "woff2" -> "application/x-font-opentype"
                "woff" -> "application/x-font-opentype"
                "eot" -> "application/x-font-opentype"
                "ttf" -> "application/x-font-opentype"

                "ico" -> "image/x-icon"
                "svg" -> "image/svg+xml"
                "jpg" -> "image/jpeg"
                "png" -> "image/png"

                "css" -> "text/css"
                "js" -> "text/javascript"

                else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
        }
    }
}
