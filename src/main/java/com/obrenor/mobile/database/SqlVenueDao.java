/*
 * Writes a batch of the market's venues to the venues table in one transaction, so the whole list
 * is stored or none of it. SQLite runtime errors are passed to database.failure and rethrown as
 * its SQLException.
 */
package com.obrenor.mobile.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obrenor.app.dao.VenueDao;
import com.obrenor.app.model.Venue;
import com.obrenor.mobile.db.Database;

import java.sql.SQLException;
import java.util.List;

/** The market's venues in the app's database (table venues). */
public class SqlVenueDao implements VenueDao {
    private final Database database;

    public SqlVenueDao(Database database) {
        this.database = database;
    }

    @Override
    public void insertVenues(List<Venue> venues) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (Venue venue : venues) {
                    ContentValues values = new ContentValues();
                    values.put("id", venue.getId());
                    values.put("name", venue.getVenueName());
                    values.put("address", venue.getFormattedAddress());
                    values.put("market_id", venue.getMarketId());
                    // id is the primary key, so a venue already stored is replaced whole by the
                    // new row, including its market_id.
                    db.insertWithOnConflict("venues", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Reached only when every insert succeeded; if one throws, endTransaction in the
                // finally rolls back the venues already written in this call.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw database.failure("insertVenues", e);
        }
    }
}
