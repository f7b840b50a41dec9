package com.obrenor.app.model.category;

import java.io.Serializable;

/** A kind of event (a main category, or one under a main category) and whether the user picked it. */
public class Category implements Serializable {
    private String id;
    private String name;
    private String parentId;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    /** A main category: it has none above it. */
    public boolean isParentCategory() {
        return parentId == null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
