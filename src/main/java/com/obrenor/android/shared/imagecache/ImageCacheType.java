package com.obrenor.android.shared.imagecache;

/** The sizes (in dp) images are shown and cached at. */
public enum ImageCacheType {
    EVENT_SUMMARY(80, 80), CAPTCHA(300, 80), PRIVACY(120, 40);

    private final int width;
    private final int height;

    ImageCacheType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
