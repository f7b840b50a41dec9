package com.obrenor.app.model;

import java.io.Serializable;

/** A state or province of a country. */
public class Region implements Serializable {
    private String abbrev;
    private String name;

    public String getAbbrev() {
        return abbrev;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
