/*
 * Loads a bundled asset as UTF-8 text, either line by line with each line trimmed or as one
 * string.
 */
package util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's text assets. A missing asset reads as empty.
 */
public final class AssetReader {

    public static List<String> readAssetLines(Context context, String path) {
        List<String> lines = new ArrayList<>();
        try (InputStream in = context.getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming drops indentation and trailing spaces.
                lines.add(line.trim());
            }
        } catch (IOException e) {
            // An error mid-read keeps the lines read so far, so the result may be partial.
            e.printStackTrace();
        }
        return lines;
    }

    public static String readAsset(Context context, String path) {
        // Lines are joined with "\n" and there is no trailing newline: "a" and "b" give "a\nb".
        return String.join("\n", readAssetLines(context, path));
    }
}
