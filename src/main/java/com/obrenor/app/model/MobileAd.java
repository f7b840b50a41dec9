package com.obrenor.app.model;

import java.io.Serializable;

/** An ad the service gives for a screen: a text and the page it links to; shown once. */
public class MobileAd implements Serializable {
    private String screen;
    private String text;
    private String url;
    private boolean viewed;

    public String getScreen() {
        return screen;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
