package com.obrenor.app.model;

import java.io.Serializable;

/** A song of a set list, with the address of its short preview (empty when it has none). */
public class Song implements Serializable {
    private String id;
    private String title;
    private String previewUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String toString() {
        return "<song " + id + ", " + title + ">";
    }
}
