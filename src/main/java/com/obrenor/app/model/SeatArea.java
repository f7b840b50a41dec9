package com.obrenor.app.model;

import java.io.Serializable;

/** A numbered part of a seating area with its description (for example "Obstructed view"). */
public class SeatArea implements Serializable {
    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
