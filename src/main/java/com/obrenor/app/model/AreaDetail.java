package com.obrenor.app.model;

import java.io.Serializable;

/** A remark on the seats of an offer (for example "Limited view"). */
public class AreaDetail implements Serializable {
    private String description;

    public String getDescription() {
        return description;
    }
}
