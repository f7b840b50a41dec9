/*
 * Turns one event ticket into the ordered list of labeled o_2 entries that the details adapter
 * renders, with labels taken from string resources or ticket data. buildDetailItems calls one
 * helper per row in a fixed order. Most helpers return null when their data is missing, and
 * addItem drops those nulls, so absent fields leave no row. Values are Strings except for the
 * price breakdown list and the host section object, which the adapter recognises by type.
 * getVenueItem may append its row directly to the list being built instead of returning it.
 */
package com.dranotix.presencesdk.event_tickets.details;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.SeatLocationUtilsKt;
import com.dranotix.presencesdk.event_tickets.SecRowSeatTypes;
import com.dranotix.presencesdk.event_tickets.TicketDetailsHostUSCAWithGA;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.CurrencyExtKt;
import com.dranotix.presencesdk.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;

import w2.o_2;

@VisibleForTesting
final class TicketDetailsBuilder {

    /**
     * The single null filter for helper results; entries whose value is null or empty are still
     * added.
     */
    @VisibleForTesting
    protected static void addItem(List<o_2<String, ?>> list, o_2<String, ?> item) {
        if (item != null) {
            list.add(item);
        }
    }

    /**
     * For RANGE tickets, quantity 1 gives the start seat, and quantity above 1 joins start and end
     * with a hyphen (from 5, thru 8 gives "5-8"). Otherwise the seat label is used unless the seat
     * is general admission or the label is empty. Every other case yields "-".
     */
    private static String getSeatText(TmxEventTicketsResponseBody.EventTicket ticket) {
        if (ticket.mSeatType != null &&
                ticket.mSeatType.equalsIgnoreCase("RANGE")) {
            if (ticket.mThirdPartySeatQty == 1)
                return
                TextUtils.isEmpty(ticket.mThirdPartySeatFrom) ? "-" : ticket.mThirdPartySeatFrom;
            else if (ticket.mThirdPartySeatQty > 1)
                return String.format(Locale.getDefault(), "%s-%s", ticket.mThirdPartySeatFrom, ticket.mThirdPartySeatThru);
            // Reached when a RANGE ticket has a quantity of zero or less.
            return "-";
        } else if (!isGeneralAdmissionSeat(ticket) &&
                ticket.mSeatLabel != null &&
                ticket.mSeatLabel.length() != 0) {
            return ticket.mSeatLabel;
        }
        return "-";
    }

    /**
     * The order of calls below is the order shown on screen, so moving a call moves its row.
     */
    static List<o_2<String, ?>> buildDetailItems(@NonNull Boolean notNa, @NonNull Context context, @NonNull TmxEventTicketsResponseBody.EventTicket ticket) {
        List<o_2<String, ?>> detailItems = new ArrayList<>();

        // Holds the account entry so its value can be checked before it is added.
        o_2 temp = null;

        // General admission tickets accepted by isTicketHostUSCA get a section-only host row with
        // an empty label instead of the full seat location text.
        if(ticket.mGeneralAdmission && SeatLocationUtilsKt.isTicketHostUSCA(ticket, ConfigManager.getInstance(context)))
            addItem(detailItems, new o_2<>("", new TicketDetailsHostUSCAWithGA(ticket.mSectionLabel)));
        else
        addItem(detailItems, getSeatLocationItem(notNa, context, ticket));

        addItem(detailItems, getEventNameItem(context, ticket));
        addItem(detailItems, getEntryGateItem(context, ticket));
        addItem(detailItems, getTicketInfoItem(context, ticket));
        addItem(detailItems, getBarcodeItem(context, ticket));
        // Receives the list itself: when both venue name and details exist, the method appends
        // that row here and returns null, which keeps the row in this slot of the order.
        addItem(detailItems, getVenueItem(context, ticket, detailItems));
        // Host tickets show an order number. Other tickets show the account number only when it is
        // non-empty, since getAccountNumberItem never returns null.
        if (ticket.mIsHostTicket) {
            addItem(detailItems, getOrderNumberItem(context, ticket));
        } else {
            temp = getAccountNumberItem(context);
            if (temp.b != null && !((String) temp.b).isEmpty()) {
                addItem(detailItems, temp);
            }
        }
        if(!TextUtils.isEmpty(ticket.mTicketType)){
            detailItems.add(new o_2<String, Object>(
                    context.getString(R.string.presence_sdk_ticket_details_page_ticket_type),
                    ticket.mTicketType
            ));
        }

        // Each attribute with both label and value becomes a row whose label is the upper-cased
        // attribute label put into a resource format string; attributes missing either part are
        // skipped.
        if (ticket.mSeatAttributes != null && !ticket.mSeatAttributes.isEmpty()) {
            for (TmxEventTicketsResponseBody.SeatAttributes seatAttribute : ticket.mSeatAttributes) {
                if (seatAttribute.getLabel() != null && seatAttribute.getValue() != null) {
                    detailItems.add(new o_2<String, Object>(
                            String.format(context.getResources().getString(R.string.presence_sdk_ticket_details_page_additional_information), seatAttribute.getLabel().toUpperCase()),
                            seatAttribute.getValue()
                    ));
                }
            }
        }
        // A purchase date that fails to parse is logged and left out, and the rows after it are
        // still built.
        try {
            addPurchaseDate(context,detailItems,ticket);
        } catch (ParseException e) {
            Log.e(TicketDetailsBuilder.class.getSimpleName(), e.toString());
        }

        addItem(detailItems, getPriceItem(context, ticket));
        // Add price codes:
        addPriceCodes(detailItems, ticket);

        if (!TextUtils.isEmpty(ticket.mTerms)) {
            detailItems.add(new o_2<String, Object>(
                    context.getString(R.string.presence_sdk_ticket_details_page_terms_and_conditions),
                    ticket.mTerms
            ));
        }

        return detailItems;
    }

    /**
     * Returns false for a null ticket instead of calling isSeatTypeGA.
     */
    private static boolean isGeneralAdmissionSeat(TmxEventTicketsResponseBody.EventTicket ticket) {
        return (ticket != null) && ticket.isSeatTypeGA();
    }

    /**
     * Always returns an entry. Its value is whatever getArchticsAccountId yields for the current
     * member id, possibly null or empty, so the caller checks it.
     */
    @VisibleForTesting
    protected static o_2<String, String> getAccountNumberItem(Context context) {
        String memberId = UserInfoManager.getInstance(context).getMemberId();
        String archticsAccountId = UserInfoManager.getArchticsAccountId(memberId);
        return new o_2<>(
                context.getString(R.string.presence_sdk_ticket_details_page_account_number),
                archticsAccountId
        );
    }

    @VisibleForTesting
    protected static o_2<String, String> getBarcodeItem(Context context, TmxEventTicketsResponseBody.EventTicket ticket) {
        // A ticket counts as a token transfer when a delivery date is set and the duration to it
        // is positive. In that case, or for CREDITCARD delivery in any letter case, the barcode is
        // blanked and no row is produced.
        boolean isTokenTransfer =
                ticket.getDelivery() != null &&
                !TextUtils.isEmpty(ticket.getDelivery().getDeliveryDate()) &&
                ticket.getDurationToDeliveryDate() > 0;
        // If the delivery service type is 'creditcard', do not show barcode.
        String barcode =
                isTokenTransfer ||
                        "CREDITCARD".equalsIgnoreCase(ticket.mDeliveryServiceType) ? ""
                        : ticket.getBarcode();

        if (!TextUtils.isEmpty(barcode)) {
            return new o_2<>(
                    context.getString(R.string.presence_sdk_ticket_details_page_barcode_number),
                    barcode
            );
        }
        return null;
    }

    @VisibleForTesting
    protected static o_2<String, String> getEntryGateItem(Context context, TmxEventTicketsResponseBody.EventTicket ticket) {
        String gateInfo = ticket.getEntryGate();
        if (!TextUtils.isEmpty(gateInfo)) {
            return new o_2<>(
                    context.getString(R.string.presence_sdk_entry_info),
                    gateInfo
            );
        }
        return null;
    }

    @VisibleForTesting
    protected static o_2<String, String> getEventNameItem(Context context, TmxEventTicketsResponseBody.EventTicket ticket) {
        String eventName = ticket.mEventName;
        String eventDescription = ticket.mEventDescription;
        // Never returns null: a missing event name falls back to the default title, and the
        // description becomes the value, which the adapter hides when empty.
        String eventTitle = TextUtils.isEmpty(eventName) ?
                context.getString(R.string.title_event_default) :
                eventName;
        return new o_2<>(
                eventTitle,
                eventDescription
        );
    }

    protected static o_2<String, String> getOrderNumberItem(Context context, TmxEventTicketsResponseBody.EventTicket ticket) {
        // Falls back to the event id when there is no order id. Every "cop-order-" occurrence is
        // removed, so "cop-order-123" becomes "123". Returns null only when the result is empty.
        String orderNum = TextUtils.isEmpty(ticket.mOrderId) ?
                ticket.mEventId :
                ticket.mOrderId.replace("cop-order-", "");
        if (!TextUtils.isEmpty(orderNum)) {
            return new o_2<>(
                    context.getString(R.string.presence_sdk_ticket_details_page_order_number),
                    orderNum
            );
        }
        return null;
    }

    @VisibleForTesting
    static void addPriceCodes(List<o_2<String, ?>> detailItems, TmxEventTicketsResponseBody.EventTicket ticket) {
        if (ticket.getPriceCodes() != null) {
            if (ticket.getPriceCodes().size() > 0) {
                for (String priceCode : ticket.getPriceCodes()) {
                    if (priceCode == null || priceCode.length() == 0) continue;
                    addItem(detailItems, o_2.a(priceCode, ""));
                }
            }
        }
    }

    @VisibleForTesting
    protected static void addPurchaseDate(Context context,List<o_2<String, ?>> detailItems, TmxEventTicketsResponseBody.EventTicket ticket) throws ParseException {
        if(ticket.mPurchaseDate!=null) {
            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            Date date = ff.parse(ticket.mPurchaseDate);
            addItem(detailItems,o_2.a(
                    context.getString(R.string.presence_sdk_purchase_date_label),
                    context.getString(R.string.presence_sdk_date_format, date)));
        }
    }

    @VisibleForTesting
    protected static o_2<String, String> getSeatLocationItem(Boolean includeGA, Context context, TmxEventTicketsResponseBody.EventTicket ticket) {

        // Each label comes from getLabel with the GA flag, the override status and the resource
        // prefix; the seat value is the getSeatText result.
        String secLabel = SeatLocationUtilsKt.getLabel(
                SecRowSeatTypes.SEC, ticket.mGeneralAdmission,
                SeatLocationUtilsKt.getSeatLocationStatusNoGA(ticket.mSectionLabelOverride),
                context.getString(R.string.presence_sdk_section_label), ticket.mSectionLabel);
        String rowLabel = SeatLocationUtilsKt.getLabel(
                SecRowSeatTypes.ROW, ticket.mGeneralAdmission,
                SeatLocationUtilsKt.getSeatLocationStatusNoGA(ticket.mRowLabelOverride),
                context.getString(R.string.presence_sdk_row_label), ticket.mRowLabel);
        String seatLabel = SeatLocationUtilsKt.getLabel(
                SecRowSeatTypes.SEAT, ticket.mGeneralAdmission,
                SeatLocationUtilsKt.getSeatLocationStatusNoGA(ticket.mSeatLabelOverride),
                context.getString(R.string.presence_sdk_seat_label), getSeatText(ticket));
        StringBuilder sb = new StringBuilder();
        // The general admission prefix is added when the ticket's GA flag is set, or when
        // includeGA is true and the seat type is GA. With includeGA false, a GA seat type alone
        // adds no prefix.
        if((includeGA && ticket.isSeatTypeGA()) || ticket.mGeneralAdmission) {
            sb.append(context.getString(R.string.presence_sdk_general_admission_label));
            sb.append(" ");
        }

        sb.append(SeatLocationUtilsKt.getFormattedSeatInfoLabel(secLabel,rowLabel,seatLabel));
        // Always returns an entry, even when every part is empty.
        return new o_2<>(
                context.getString(R.string.presence_sdk_ticket_details_page_seat_location),
                sb.toString()
        );
        }

    @VisibleForTesting
    protected static o_2<String, String> getTicketInfoItem(Context context, TmxEventTicketsResponseBody.EventTicket ticket) {
        // Sources are tried in order, each only when the previous ones left the text empty: VIP
        // text, host ticket lines, ticket description, event description.
        String ticketInfo = "";

        if (!TextUtils.isEmpty(ticket.getVipText())) {
            ticketInfo = ticket.getVipText();
        } else {
            if (ticket.mIsHostTicket && ticket.getTicketLines() != null) {
                StringBuilder builder = new StringBuilder();
                for (String ticketLine : ticket.getTicketLines()) {
                    // Lines are joined with CRLF and no trailing separator, so lines A and B
                    // become "A\r\nB".
                    if (builder.length() > 0) {
                        builder.append("\r\n");
                    }
                    builder.append(ticketLine);
                }
                ticketInfo = builder.toString();
            }
            if (TextUtils.isEmpty(ticketInfo)) {
                ticketInfo = ticket.getTicketDescription();
            }
            if (TextUtils.isEmpty(ticketInfo)) {
                ticketInfo = ticket.mEventDescription;
            }
        }

        if (!TextUtils.isEmpty(ticketInfo)) {
            return new o_2<>(
                    context.getString(R.string.presence_sdk_ticket_info),
                    ticketInfo
            );
        }

        return null;
    }

    @VisibleForTesting
    protected static o_2<String, ?> getPriceItem(Context context, TmxEventTicketsResponseBody.EventTicket ticket) {
        // With a breakdown, the value is a list rendered by the adapter's price row. Otherwise it
        // is a formatted string, or null when the price is zero or less.
        if (ticket.getTicketPriceBreakdown() != null && !ticket.getTicketPriceBreakdown().isEmpty()) {
            double total = 0;
            for (TmxEventTicketsResponseBody.BreakdownPrice breakdownPriceItem : ticket.getTicketPriceBreakdown()) {
                total += breakdownPriceItem.getAmount();
            }
            String totalCurrency =
                    CurrencyExtKt.getCurrencyFromPriceBreakdown(ticket.getTicketPriceBreakdown());
            // Copies the returned breakdown before appending, so the list from
            // getTicketPriceBreakdown is not modified.
            List<TmxEventTicketsResponseBody.BreakdownPrice> breakdownPriceListWithTotal =
                    new ArrayList<>(ticket.getTicketPriceBreakdown());
            String totalDescription =
                    context.getString(R.string.presence_sdk_ticket_details_page_ticket_price_total);
            // The appended total is the plain sum of amounts, so 50.0 and 7.5 give 57.5, labeled
            // with the total resource and the currency getCurrencyFromPriceBreakdown picks. It
            // must stay last because the adapter styles the last row as the total.
            breakdownPriceListWithTotal.add(
                    new TmxEventTicketsResponseBody.BreakdownPrice(totalCurrency, total, totalDescription));
            return new o_2<>(
                    context.getString(R.string.presence_sdk_ticket_details_page_ticket_price),
                    breakdownPriceListWithTotal
            );
        } else if (ticket.getTicketPrice() > 0.0f) {
            // Uses the ticket's currency field and the String.valueOf text of the price, so 25.0f
            // becomes "25.0" before formatting.
            String ticketPrice = String.valueOf(ticket.getTicketPrice());
            String formattedTicketPrice =
                    CurrencyExtKt.getFormattedPriceWithCurrencyByLocale(ticket.mCurrency, ticketPrice, ticketPrice);
            return new o_2<>(
                    context.getString(R.string.presence_sdk_ticket_details_page_ticket_price),
                    formattedTicketPrice
            );
        }
        return null;
    }

    @VisibleForTesting
    protected static o_2<String, String> getVenueItem(Context context, TmxEventTicketsResponseBody.EventTicket ticket, List<o_2<String, ?>> detailItems) {
        String venue = ticket.mVenue;
        String venueDetail = ticket.mVenueDetails;
        // With both name and details, the row uses the venue name as label and the details as
        // value. It is added straight to detailItems, and null is returned so addItem adds nothing
        // more. With a name only, a row under the venue resource label is returned.
        if (!TextUtils.isEmpty(venue) && !TextUtils.isEmpty(venueDetail)) {
            detailItems.add(new o_2<String, Object>(
                    venue,
                    venueDetail
            ));
        } else if (!TextUtils.isEmpty(venue)) {
            return new o_2<>(
                    context.getString(R.string.presence_sdk_ticket_details_page_venue_name),
                    venue
            );
        }
        return null;
    }
}
