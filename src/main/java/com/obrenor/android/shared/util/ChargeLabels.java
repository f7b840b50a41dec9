package com.obrenor.android.shared.util;

import com.obrenor.mobile.android.na.R;

/** The label of a ticket charge type. */
public final class ChargeLabels {
    private ChargeLabels() {
    }

    /** String resource of the charge type; unknown types read as a fee. */
    public static int getLabel(String type) {
        if ("TICKET".equals(type)) {
            return R.string.tm_charge_ticket;
        }
        if ("FACILITY".equals(type)) {
            return R.string.tm_charge_facility;
        }
        return R.string.tm_charge_fee;
    }
}
