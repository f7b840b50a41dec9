package com.obrenor.app.model.resale;

import java.io.Serializable;

/** A completed resale purchase, with the order number shown to the buyer. */
public class ResaleOrder implements Serializable {
    private String id;
    private String displayId;

    public String getId() {
        return id;
    }

    public String getDisplayId() {
        return displayId;
    }
}
