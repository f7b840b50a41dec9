/*
 * Keeps the inbox in the messages table, where server_id is unique and ties each row to its
 * Message. values() maps a Message to the columns used by both insert and update, and
 * getMessagesByServerId reads every row back newest first, keyed by server_id. The batch writes
 * each run in one transaction. Every method hands SQLite runtime errors to database.failure and
 * throws the SQLException it returns.
 */
package com.obrenor.mobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrenor.app.dao.MessageDao;
import com.obrenor.app.model.Message;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The inbox in the app's database (table messages). */
public class MessageDaoImpl implements MessageDao {
    private final Database database;

    public MessageDaoImpl(Database database) {
        this.database = database;
    }

    private static ContentValues values(Message message) {
        ContentValues values = new ContentValues();
        values.put("server_id", message.getServerId());
        values.put("title", message.getTitle());
        values.put("text", message.getText());
        values.put("sent_date", message.getSentDate());
        values.put("event_id", message.getEventId());
        // SQLite has no boolean type, so both flags are stored as 1 or 0 and read back as true for
        // any nonzero value.
        values.put("is_read", message.isRead() ? 1 : 0);
        values.put("is_deleted", message.isDeleted() ? 1 : 0);
        return values;
    }

    @Override
    public Map<String, Message> getMessagesByServerId() throws SQLException {
        // A LinkedHashMap keeps the rows in the query's order, newest sent_date first, while still
        // allowing lookup by server id.
        Map<String, Message> messages = new LinkedHashMap<String, Message>();
        try (Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT server_id, title, text, sent_date, event_id, is_read, is_deleted FROM messages ORDER BY sent_date DESC",
                null)) {
            while (c.moveToNext()) {
                messages.put(c.getString(0), new Message(c.getString(0), c.getString(1), c.getString(2), c.getLong(3),
                        c.getString(4), c.getInt(5) != 0, c.getInt(6) != 0));
            }
        } catch (RuntimeException e) {
            throw database.failure("getMessagesByServerId", e);
        }
        return messages;
    }

    @Override
    public void insertMessages(List<Message> messages) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (Message message : messages) {
                    // insertOrThrow fails on a server_id already in the table; the error skips
                    // setTransactionSuccessful, so the whole batch is rolled back, not just that
                    // message.
                    db.insertOrThrow("messages", null, values(message));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw database.failure("insertMessages", e);
        }
    }

    @Override
    public void updateMessages(List<Message> messages) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (Message message : messages) {
                    // Rows are matched by server_id; a message with no stored row changes nothing
                    // and is not inserted.
                    db.update("messages", values(message), "server_id = ?", new String[] {message.getServerId()});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw database.failure("updateMessages", e);
        }
    }

    @Override
    public void deleteMessage(Message message) throws SQLException {
        try {
            // The row is removed outright rather than having is_deleted set.
            database.getWritableDatabase().delete("messages", "server_id = ?", new String[] {message.getServerId()});
        } catch (RuntimeException e) {
            throw database.failure("deleteMessage", e);
        }
    }

    @Override
    public void markMessageAsRead(Message message) throws SQLException {
        ContentValues values = new ContentValues();
        // Only is_read is written, so the other columns keep their stored values.
        values.put("is_read", 1);
        try {
            database.getWritableDatabase().update("messages", values, "server_id = ?", new String[] {message.getServerId()});
        } catch (RuntimeException e) {
            throw database.failure("markMessageAsRead", e);
        }
    }

    @Override
    public int getUnreadCount() throws SQLException {
        try (Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM messages WHERE is_read = ? AND is_deleted = ?", new String[] {"0", "0"})) {
            // COUNT(*) returns one row even for an empty table, so that case gives 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException e) {
            throw database.failure("getUnreadCount", e);
        }
    }
}
