/*
 * Keeps the shared Database handed in at construction; the class declares no queries of its own.
 */
package com.obrenor.mobile.database;

import com.obrenor.app.dao.MarketDao;
import com.obrenor.mobile.db.Database;

/** Markets in the app's database. */
public class SqlMarketDao implements MarketDao {
    private final Database database;

    public SqlMarketDao(Database database) {
        this.database = database;
    }
}
