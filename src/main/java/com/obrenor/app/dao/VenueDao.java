package com.obrenor.app.dao;

import com.obrenor.app.model.Venue;

import java.sql.SQLException;
import java.util.List;

/** The local store of the market's venues. */
public interface VenueDao {
    void insertVenues(List<Venue> venues) throws SQLException;
}
