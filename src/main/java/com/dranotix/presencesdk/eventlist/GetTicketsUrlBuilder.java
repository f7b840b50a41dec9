/*
 * Builds the secure-tickets address for one event in a single static method that keeps no state.
 * The path carries the host or Archtics event id. A host event adds order and tap-event query
 * parameters drawn from the member's orders. Every address ends with the barcode, NFC and
 * host-environment flags.
 */
package com.dranotix.presencesdk.eventlist;

import android.net.Uri;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The address of an event's secure tickets.
 */
public final class GetTicketsUrlBuilder {

    private GetTicketsUrlBuilder() {
    }

    /**
     * The tickets of a host event (by its host id; the one order, else all the member's host orders) or of
     * an Archtics event (by its Archtics id), with the device's barcode and NFC abilities and the host's
     * market.
     */
    public static String buildCompleteEventTicketsUrl(boolean isHostEvent, String hostEventId,
                                                      List<TmxEventListResponseBody.HostOrder> hostOrders,
                                                      String tapEventId, boolean isSeriesChild, String orderId,
                                                      String archticsEventId, boolean barcodeV2Enabled,
                                                      boolean nfcSupported,
                                                      PresenceSDK.HostEnvironment hostEnvironment) {
        // A null id leaves the segment empty, giving a path that ends in "/securetickets/.json".
        String eventId = isHostEvent ? hostEventId : archticsEventId;
        Uri.Builder url = Uri.parse(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + "/events/securetickets/" + (eventId == null ? "" : eventId) + ".json").buildUpon();
        if (isHostEvent) {
            List<String> orderIds = new ArrayList<>();
            List<String> tapOrderIds = new ArrayList<>();
            if (hostOrders != null) {
                for (TmxEventListResponseBody.HostOrder order : hostOrders) {
                    // A null orderId takes every order; otherwise only the order whose id equals
                    // it is taken. Example: orders (A, legacy L1) and (B, L2) give "A, B" and "L1,
                    // L2" with no orderId, and "A" and "L1" with orderId A; an order lacking an id
                    // or a legacy id adds nothing to that list.
                    if (orderId == null || orderId.equals(order.mOrderId)) {
                        if (order.mOrderId != null) orderIds.add(order.mOrderId);
                        if (order.mLegacyOrderId != null) tapOrderIds.add(order.mLegacyOrderId);
                    }
                }
            }
            // When no order matched, the requested orderId still goes out on its own.
            if (orderIds.isEmpty() && orderId != null) {
                orderIds.add(orderId);
            }
            // Each list is joined into one value per parameter, and an empty list sends an empty
            // value. tapEventIds[] carries the literal text "null" unless the event is a series
            // child with a non-empty tap id.
            url.appendQueryParameter("orderIds[]", String.join(", ", orderIds))
                    .appendQueryParameter("tapOrderIds[]", String.join(", ", tapOrderIds))
                    .appendQueryParameter("tapEventIds[]",
                            tapEventId != null && !tapEventId.isEmpty() && isSeriesChild ? tapEventId : "null");
        }
        return url.appendQueryParameter("barcodeV2", String.valueOf(barcodeV2Enabled))
                .appendQueryParameter("nfcCapableDevice", String.valueOf(nfcSupported))
                .appendQueryParameter("hostEnvironment", String.valueOf(hostEnvironment))
                .build().toString();
    }
}
