package com.obrenor.app.dao;

import java.sql.SQLException;

/** When each market's file was last loaded: the file's own time (ms), 0 while none was. */
public interface FileDao {
    long getTimestamp(String marketId) throws SQLException;

    void saveTimestamp(String marketId, long timestamp) throws SQLException;
}
