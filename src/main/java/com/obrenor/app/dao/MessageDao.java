package com.obrenor.app.dao;

import com.obrenor.app.model.Message;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/** The local inbox. */
public interface MessageDao {
    /** The stored messages by their server id. */
    Map<String, Message> getMessagesByServerId() throws SQLException;

    void insertMessages(List<Message> messages) throws SQLException;

    /** Takes the server's content and state of the messages with the same server ids. */
    void updateMessages(List<Message> messages) throws SQLException;

    void deleteMessage(Message message) throws SQLException;

    void markMessageAsRead(Message message) throws SQLException;

    /** Messages neither read nor deleted. */
    int getUnreadCount() throws SQLException;
}
