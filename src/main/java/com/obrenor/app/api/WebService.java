package com.obrenor.app.api;

import com.obrenor.app.ApiCallback;
import com.obrenor.app.ServiceType;
import com.obrenor.app.dao.AttractionDao;
import com.obrenor.app.dao.EventDao;
import com.obrenor.app.dao.FileDao;
import com.obrenor.app.dao.VenueDao;

import java.util.Map;
import java.util.concurrent.Future;

/** A web service request the app keeps ready for one {@link com.obrenor.app.ServiceType}. */
public interface WebService {
    /**
     * Sends a request; the future gives its answer: the inbox's messages for GET_INBOX_MESSAGES,
     * whether the server took it (Boolean) for UPDATE_MESSAGE and REGISTER_DEVICE.
     */
    Future<?> submit(ServiceType type, Map<RequestParam, Object> params);

    /** Downloads a market's file into the stores; the future gives how many entities were stored. */
    Future<Integer> load(ServiceType type, Map<RequestParam, Object> params, ApiCallback callback, EventDao eventDao,
            VenueDao venueDao, AttractionDao attractionDao, FileDao fileDao);
}
