/*
 * A bean of search settings, each kept as a string exactly as set. Numeric values such as the
 * radius, start and rows are passed already written as text, and nothing here checks or converts
 * them.
 */
package com.obrenor.app.model;

import java.io.Serializable;

/** An event search: the words, the radius around the place searched, which rows and their order. */
public class BaseEvent implements Serializable {
    /**
     * Every field stays null until its setter is called.
     */
    private String query;
    private String radius;
    private String start;
    private String rows;
    private String sortBy;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }
}
