/*
 * Resolves URLs so that protocol-relative ones get the most recent absolute http or https scheme,
 * or https if none has been seen yet. A null URL is returned as null.
 */
package app.provider;

import androidx.annotation.NonNull;

public final class UrlResolver {
    // Scheme of the last absolute URL, applied to protocol-relative URLs
    @NonNull
    private String defaultScheme = "https:";

    public final String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("//")) {
            url = defaultScheme + url;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            defaultScheme = url.substring(0, url.indexOf("://") + 1);
        }
        return url;
    }
}
