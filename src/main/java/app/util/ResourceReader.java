/*
 * Reads a raw resource fully into memory and decodes it as UTF-8 text.
 */
package app.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads raw resources.
 */
public final class ResourceReader {

    /**
     * The raw resource as UTF-8 text.
     */
    public static String readString(Resources resources, int id) throws IOException {
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all chunks are joined, keeps intact a multi-byte character
            // split across two 4096-byte reads; try-with-resources closes the stream even if
            // reading fails.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
