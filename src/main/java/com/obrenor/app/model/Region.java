package com.obrenor.app.model;

import java.io.Serializable;

/** A state or province of a country. */
public class Region implements Serializable {
    private String id;
    private String abbrev;
    private String name;

    public String getAbbrev() {
        return abbrev;
    }

    public String getName() {
        return name;
    }

    /** The id of a region the app serves. */
    public String getId() {
        return id;
    }

    public String toString() {
        return name;
    }

    /** Whether the region has a code: its abbreviation (for example "NY"). */
    public boolean hasRegionCode() {
        return abbrev != null && abbrev.length() > 0;
    }

    public String getRegionCode() {
        return abbrev;
    }
}
