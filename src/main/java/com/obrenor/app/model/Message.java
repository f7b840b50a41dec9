package com.obrenor.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An inbox message: its server id, title, text, when it was sent, an event it tells of, and whether it was read or deleted. */
public class Message implements Serializable {
    @SerializedName("id")
    private String serverId;
    private String title;
    private String text;
    private long sentDate;
    private String eventId;
    private boolean read;
    private boolean deleted;

    public Message() {
    }

    public Message(String serverId, String title, String text, long sentDate, String eventId, boolean read, boolean deleted) {
        this.serverId = serverId;
        this.title = title;
        this.text = text;
        this.sentDate = sentDate;
        this.eventId = eventId;
        this.read = read;
        this.deleted = deleted;
    }

    public String getServerId() {
        return serverId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getSentDate() {
        return sentDate;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Whether the content (title, text, date, event) or the state (read, deleted) differ. */
    public static boolean messageDataChanged(Message server, Message local) {
        return !same(server.title, local.title) || !same(server.text, local.text) || server.sentDate != local.sentDate
                || !same(server.eventId, local.eventId) || server.read != local.read || server.deleted != local.deleted;
    }

    public String toString() {
        return "<message id=" + serverId + ", title=" + title + ", read=" + read + ", deleted=" + deleted + ">";
    }
}
