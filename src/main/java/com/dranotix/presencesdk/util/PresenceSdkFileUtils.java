package com.dranotix.presencesdk.util;

import android.content.Context;

import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.List;

/**
 * The ticket lists that the tickets screen hands to its views through files.
 */
public final class PresenceSdkFileUtils {

    private PresenceSdkFileUtils() {
    }

    /** Stores the tickets under the file name; a null list removes the file. */
    public static void storeTicketList(Context context, List<TmxEventTicketsResponseBody.EventTicket> tickets,
                                       String fileName) {
        TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> storage = storage(context);
        if (tickets == null) {
            storage.deleteFile(fileName);
        } else {
            storage.storeLatestDataToLocalFile(tickets, fileName);
        }
    }

    /** The tickets stored under the file name, or null. */
    public static List<TmxEventTicketsResponseBody.EventTicket> retrieveTicketList(Context context, String fileName) {
        return storage(context).getLatestKnownDataFromLocalFile(fileName);
    }

    private static TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> storage(Context context) {
        return new TmxListDataStorage<>(context, TmxEventTicketsResponseBody.EventTicket.class);
    }
}
