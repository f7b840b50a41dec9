package com.obrenor.mobile.db;

import android.database.sqlite.SQLiteDatabase;

/** The app's local database, which the stores (DAOs) read and write. */
public interface Database {
    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();

    /**
     * A failed statement as the stores report it: a {@link java.sql.SQLException}, or, where the
     * build fails hard on exceptions, an {@link IllegalStateException}.
     */
    java.sql.SQLException failure(String what, RuntimeException error);
}
