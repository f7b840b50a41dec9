package com.obrenor.app.dao;

import com.obrenor.app.model.Event;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/** The local store of the market's events. */
public interface EventDao {
    /** Stores the events of the market, replacing those with the same ids. */
    void insertEvents(List<Event> events, String marketId) throws SQLException;

    /** Drops the events that are over (before today). */
    void purgeOldEvents() throws SQLException;

    /** Drops the market's events and its file time, so that its next download is a whole one. */
    void resetMarket(String marketId) throws SQLException;

    /** Events from the day on whose title or venue contains the text, soonest first, at most limit of them. */
    List<Event> searchEvents(String text, String limit, Date from) throws SQLException;
}
