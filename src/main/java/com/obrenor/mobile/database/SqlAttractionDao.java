/*
 * Writes a market's attractions into the attractions table in one transaction, replacing any row
 * that conflicts with a new one.
 */
package com.obrenor.mobile.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obrenor.app.dao.AttractionDao;
import com.obrenor.app.model.Artist;
import com.obrenor.mobile.db.Database;

import java.sql.SQLException;
import java.util.List;

/** The market's attractions in the app's database (table attractions). */
public class SqlAttractionDao implements AttractionDao {
    private final Database database;

    public SqlAttractionDao(Database database) {
        this.database = database;
    }

    @Override
    public void insertAttractions(List<Artist> attractions, String marketId) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            // All-or-nothing: if an insert throws, endTransaction runs without
            // setTransactionSuccessful and every row of the call rolls back. An empty list commits
            // nothing.
            db.beginTransaction();
            try {
                for (Artist artist : attractions) {
                    ContentValues values = new ContentValues();
                    values.put("tap_id", artist.getTapId());
                    values.put("name", artist.getArtistName());
                    values.put("image_url", artist.getImageUrl());
                    values.put("market_id", marketId);
                    // CONFLICT_REPLACE deletes the clashing row and inserts the new one, so
                    // re-sending an artist updates its name, image and market.
                    db.insertWithOnConflict("attractions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            // SQLite's runtime errors go through database.failure, named by the operation, and are
            // rethrown.
            throw database.failure("insertAttractions", e);
        }
    }
}
