/*
 * Records, per market, when its file was last loaded, in the files table keyed by market_id. Each
 * method hands any SQLite runtime error to database.failure and throws the SQLException it
 * returns.
 */
package com.obrenor.mobile.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrenor.app.dao.FileDao;
import com.obrenor.mobile.db.Database;

import java.sql.SQLException;

/** The time of each market's file last loaded, in the app's database (table files). */
public class SqlFileDao implements FileDao {
    private final Database database;

    public SqlFileDao(Database database) {
        this.database = database;
    }

    @Override
    public long getTimestamp(String marketId) throws SQLException {
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT timestamp FROM files WHERE market_id = ?",
                new String[] {marketId})) {
            // A market with no row yet reads as 0, the same as a stored 0.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw database.failure("getTimestamp", e);
        }
    }

    @Override
    public void saveTimestamp(String marketId, long timestamp) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("market_id", marketId);
        values.put("timestamp", timestamp);
        try {
            // market_id is the table's primary key, so CONFLICT_REPLACE overwrites the market's
            // earlier row instead of adding a second one.
            database.getWritableDatabase().insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException e) {
            throw database.failure("saveTimestamp", e);
        }
    }
}
