package com.obrenor.app.model;

import java.io.Serializable;

/** Common part of stored entities: the server id, a deleted flag and the time of the last change. */
public class BaseEntity implements Serializable, Cloneable {
    protected String id;
    protected boolean deleted;
    protected long lastModified;

    public BaseEntity() {
    }

    public BaseEntity(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /** A copy of the common fields; subclasses copy their own. */
    public BaseEntity copy() {
        BaseEntity copy = new BaseEntity();
        copy.id = id;
        copy.deleted = deleted;
        copy.lastModified = lastModified;
        return copy;
    }
}
