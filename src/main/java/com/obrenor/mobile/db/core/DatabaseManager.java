package com.obrenor.mobile.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrenor.mobile.db.Database;

import java.sql.SQLException;

/**
 * Holds the app's one local database: the inbox, favourite artists and scraped artist names, and
 * the market's events, venues and attractions with the time of its file.
 */
public final class DatabaseManager extends SQLiteOpenHelper implements Database {
    private static DatabaseManager instance;
    private final boolean failHardOnExceptions;

    private DatabaseManager(Context context, String name, boolean failHardOnExceptions) {
        super(context.getApplicationContext(), name, null, 1);
        this.failHardOnExceptions = failHardOnExceptions;
    }

    /** Opens the database of this name for the app; from now on {@link #getInstance()} gives it. */
    public static synchronized void init(Context context, String name, boolean failHardOnExceptions) {
        if (instance != null) {
            instance.close();
        }
        instance = new DatabaseManager(context, name, failHardOnExceptions);
    }

    /** The database, or null before {@link #init}. */
    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT UNIQUE, title TEXT, "
                + "text TEXT, sent_date INTEGER, event_id TEXT, is_read INTEGER, is_deleted INTEGER)");
        db.execSQL("CREATE TABLE artists (tap_id TEXT PRIMARY KEY, name TEXT, image_url TEXT)");
        db.execSQL("CREATE TABLE media_artists (name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE events (id TEXT PRIMARY KEY, tap_id TEXT, market_id TEXT, title TEXT, event_date INTEGER, "
                + "venue_id TEXT, image_url TEXT)");
        db.execSQL("CREATE TABLE venues (id TEXT PRIMARY KEY, name TEXT, address TEXT, market_id TEXT)");
        db.execSQL("CREATE TABLE attractions (tap_id TEXT PRIMARY KEY, name TEXT, image_url TEXT, market_id TEXT)");
        db.execSQL("CREATE TABLE files (market_id TEXT PRIMARY KEY, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public SQLException failure(String what, RuntimeException error) {
        if (failHardOnExceptions) {
            throw new IllegalStateException(what, error);
        }
        return new SQLException(what + ": " + error.getMessage(), error);
    }
}
