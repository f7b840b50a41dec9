package com.obrenor.mobile.android.library.dataservices;

import com.obrenor.app.model.Event;
import com.obrenor.mobile.database.SqlEventDao;
import com.obrenor.mobile.db.Database;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The events of the downloaded market, as the search screens look them up. */
public final class EventManager {
    private static final Logger logger = LoggerFactory.getLogger(EventManager.class);
    private final Database database;

    public EventManager(Database database) {
        this.database = database;
    }

    /** Events from the day on whose title or venue contains the text, soonest first; none when the store fails. */
    public List<Event> searchEvents(String text, String limit, Date from) {
        try {
            return new SqlEventDao(database).searchEvents(text, limit, from);
        } catch (SQLException e) {
            logger.debug("searchEvents failed: {}", e.toString());
            return new ArrayList<Event>();
        }
    }
}
