/*
 * Stores the favourite artists in the artists table and reads them back sorted by name.
 * insertArtists writes a whole list in one transaction, and getArtists rebuilds Artist objects
 * column by column in the order of its SELECT. Both hand any SQLite runtime error to
 * database.failure and throw the SQLException it returns.
 */
package com.obrenor.mobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrenor.app.dao.ArtistDao;
import com.obrenor.app.model.Artist;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The favourite artists in the app's database (table artists). */
public class ArtistDaoImpl implements ArtistDao {
    private final Database database;

    public ArtistDaoImpl(Database database) {
        this.database = database;
    }

    @Override
    public void insertArtists(List<Artist> artists) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (Artist artist : artists) {
                    ContentValues values = new ContentValues();
                    values.put("tap_id", artist.getTapId());
                    values.put("name", artist.getArtistName());
                    values.put("image_url", artist.getImageUrl());
                    // tap_id is the primary key, so saving an artist already stored replaces its
                    // name and image URL instead of failing; an empty list commits an empty
                    // transaction.
                    db.insertWithOnConflict("artists", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw database.failure("insertArtists", e);
        }
    }

    @Override
    public List<Artist> getArtists() throws SQLException {
        List<Artist> artists = new ArrayList<Artist>();
        // Columns are read by position, so the indexes below must follow the SELECT order: 0
        // tap_id, 1 name, 2 image_url.
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT tap_id, name, image_url FROM artists ORDER BY name", null)) {
            while (c.moveToNext()) {
                Artist artist = new Artist();
                artist.setTapId(c.getString(0));
                artist.setArtistName(c.getString(1));
                artist.setImageUrl(c.getString(2));
                artists.add(artist);
            }
        } catch (RuntimeException e) {
            throw database.failure("getArtists", e);
        }
        // An empty table gives an empty list, never null.
        return artists;
    }
}
