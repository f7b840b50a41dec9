package com.obrenor.mobile.android.library.util;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;

/** Rules about tickets. */
public final class TicketUtils {
    private TicketUtils() {
    }

    /** The ticket gets its holder in: it has a barcode and was not voided, transferred away or sold. */
    public static boolean isScannable(Ticket ticket) {
        return !StringUtils.isEmpty(ticket.getBarcode()) && !ticket.hasEligibility(EligibilityStatus.VOIDED)
                && !ticket.hasEligibility(EligibilityStatus.COMPLETE) && !ticket.hasEligibility(EligibilityStatus.SOLD);
    }
}
