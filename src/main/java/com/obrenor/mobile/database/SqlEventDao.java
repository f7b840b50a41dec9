/*
 * Stores a market's events, deletes past events or a whole market, and searches events by title or
 * venue name. searchEvents joins venues and rebuilds each row as JSON for Gson to turn into an
 * Event. Each method passes SQLite runtime errors through database.failure with its own name.
 */
package com.obrenor.mobile.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrenor.app.dao.EventDao;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.db.Database;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The market's events in the app's database (table events, with their venues' names from table venues). */
public class SqlEventDao implements EventDao {
    private static final Gson GSON = new Gson();
    private final Database database;

    public SqlEventDao(Database database) {
        this.database = database;
    }

    @Override
    public void insertEvents(List<Event> events, String marketId) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (Event event : events) {
                    ContentValues values = new ContentValues();
                    values.put("id", event.getId());
                    values.put("tap_id", event.getTapId());
                    values.put("market_id", marketId);
                    values.put("title", event.getTitle());
                    // A missing start date is stored as 0, so the next purgeOldEvents deletes that
                    // event.
                    values.put("event_date", event.getStartDate() == null ? 0 : event.getStartDate().getTime());
                    // Without a venue, searches return the event with a venue object whose fields
                    // are null.
                    values.put("venue_id", event.getVenue() == null ? null : event.getVenue().getId());
                    values.put("image_url", event.getImageURL());
                    db.insertWithOnConflict("events", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw database.failure("insertEvents", e);
        }
    }

    @Override
    public void purgeOldEvents() throws SQLException {
        // Midnight today in the device's time zone: older events go, while events earlier today
        // stay.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        try {
            database.getWritableDatabase().delete("events", "event_date < ?",
                    new String[] {String.valueOf(today.getTimeInMillis())});
        } catch (RuntimeException e) {
            throw database.failure("purgeOldEvents", e);
        }
    }

    @Override
    public void resetMarket(String marketId) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            // Deletes the market's rows from events and files only.
            db.delete("events", "market_id = ?", new String[] {marketId});
            db.delete("files", "market_id = ?", new String[] {marketId});
        } catch (RuntimeException e) {
            throw database.failure("resetMarket", e);
        }
    }

    @Override
    public List<Event> searchEvents(String text, String limit, Date from) throws SQLException {
        // The search text is lower-cased and wrapped in %, so it matches anywhere in the
        // lower-cased title or venue name. A null text gives "%%" and matches every titled event.
        // Any % or _ in the text also act as wildcards.
        String like = "%" + (text == null ? "" : text.toLowerCase()) + "%";
        List<Event> events = new ArrayList<Event>();
        // The LEFT JOIN keeps events without a venue. Results start at from, which must not be
        // null, soonest first, up to limit rows.
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT e.id, e.tap_id, e.title, e.event_date, e.image_url, "
                + "v.id, v.name, v.address FROM events e LEFT JOIN venues v ON v.id = e.venue_id "
                + "WHERE e.event_date >= ? AND (lower(e.title) LIKE ? OR lower(v.name) LIKE ?) ORDER BY e.event_date LIMIT ?",
                new String[] {String.valueOf(from.getTime()), like, like, limit})) {
            while (c.moveToNext()) {
                JsonObject event = new JsonObject();
                // Columns are read by their position in the SELECT list, so reordering that list
                // means changing these indexes. The property names are what Gson maps onto Event
                // and its venue.
                event.addProperty("id", c.getString(0));
                event.addProperty("tapId", c.getString(1));
                event.addProperty("title", c.getString(2));
                event.addProperty("eventDate", c.getLong(3));
                event.addProperty("imageURL", c.getString(4));
                JsonObject venue = new JsonObject();
                venue.addProperty("id", c.getString(5));
                venue.addProperty("venueName", c.getString(6));
                venue.addProperty("formattedAddress", c.getString(7));
                event.add("venue", venue);
                events.add(GSON.fromJson(event, Event.class));
            }
        } catch (RuntimeException e) {
            throw database.failure("searchEvents", e);
        }
        return events;
    }
}
