package com.obrenor.app.dao;

import com.obrenor.app.model.Artist;

import java.sql.SQLException;
import java.util.List;

/** The user's favourite artists as the server has them. */
public interface ArtistDao {
    /** Stores the artists, replacing those with the same tap ids. */
    void insertArtists(List<Artist> artists) throws SQLException;

    /** By name. */
    List<Artist> getArtists() throws SQLException;
}
