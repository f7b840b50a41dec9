package com.obrenor.app.dao;

import com.obrenor.app.model.Artist;

import java.sql.SQLException;
import java.util.List;

/** The local store of the market's attractions (the artists who play its events). */
public interface AttractionDao {
    void insertAttractions(List<Artist> attractions, String marketId) throws SQLException;
}
