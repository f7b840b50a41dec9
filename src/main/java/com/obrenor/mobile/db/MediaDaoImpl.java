/*
 * Keeps the artist names taken from the device's music in media_artists, whose only column, name,
 * is the primary key. saveArtistNames adds names in one transaction, and getArtistNames reads
 * every stored name back into a HashSet, so no order is kept.
 */
package com.obrenor.mobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrenor.app.dao.MediaDao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** The artist names scraped from the device's music that the server took (table media_artists). */
public class MediaDaoImpl implements MediaDao {
    private final Database database;

    public MediaDaoImpl(Database database) {
        this.database = database;
    }

    @Override
    public Set<String> getArtistNames() throws SQLException {
        Set<String> names = new HashSet<String>();
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT name FROM media_artists", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            throw database.failure("getArtistNames", e);
        }
        return names;
    }

    @Override
    public void saveArtistNames(Collection<String> names) throws SQLException {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (String name : names) {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    // CONFLICT_IGNORE skips a name already stored, so saving ["A", "B"] after
                    // ["A"] adds only B and does not fail on the repeat.
                    db.insertWithOnConflict("media_artists", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw database.failure("saveArtistNames", e);
        }
    }
}
