package com.obrenor.app.model.image;

/**
 * Image URLs of the form {@code category:<number>} name one of the bundled category images rather
 * than a picture to download.
 */
public final class ImageCategories {
    private static final String PREFIX = "category:";

    private ImageCategories() {
    }

    /** The category number of a category URL, or -1 for any other URL. */
    public static int getCategoryId(String url) {
        if (url == null || !url.startsWith(PREFIX)) {
            return -1;
        }
        try {
            return Integer.parseInt(url.substring(PREFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** URLs that are neither a category nor a web address cannot be shown. */
    public static boolean isUnsupportedUrl(String url) {
        return url == null || !(url.startsWith("http") || getCategoryId(url) >= 0);
    }
}
