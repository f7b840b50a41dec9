package com.dranotix.presencesdk.eventlist;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

/**
 * Fetches the member's event list.
 */
public interface TmxEventListRepo {
    void getEventList(TmxNetworkRequestListener listener);
}
