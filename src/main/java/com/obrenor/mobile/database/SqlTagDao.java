/*
 * Keeps the shared Database given at construction; the class declares no queries of its own.
 */
package com.obrenor.mobile.database;

import com.obrenor.app.dao.TagDao;
import com.obrenor.mobile.db.Database;

/** Tags in the app's database. */
public class SqlTagDao implements TagDao {
    private final Database database;

    public SqlTagDao(Database database) {
        this.database = database;
    }
}
