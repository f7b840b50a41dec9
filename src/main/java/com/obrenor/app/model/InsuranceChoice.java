package com.obrenor.app.model;

import java.io.Serializable;

/** An answer the buyer can give to the insurance offer; one of them declines it. */
public class InsuranceChoice implements Serializable {
    private String id;
    private String text;
    private boolean decline;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isDecline() {
        return decline;
    }
}
