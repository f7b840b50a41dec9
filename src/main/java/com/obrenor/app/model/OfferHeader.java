package com.obrenor.app.model;

import java.io.Serializable;

/** One paragraph of an insurance offer; with a url it reads as a link. */
public class OfferHeader implements Serializable {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
