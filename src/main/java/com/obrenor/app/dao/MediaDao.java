package com.obrenor.app.dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Set;

/** The artist names read from the device's music that the server has taken as favourites. */
public interface MediaDao {
    Set<String> getArtistNames() throws SQLException;

    void saveArtistNames(Collection<String> names) throws SQLException;
}
