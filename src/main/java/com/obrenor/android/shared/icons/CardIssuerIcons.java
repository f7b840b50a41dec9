package com.obrenor.android.shared.icons;

import com.obrenor.mobile.android.na.R;

/** The picture of a card issuer. */
public final class CardIssuerIcons {
    private CardIssuerIcons() {
    }

    /** Every issuer shows the one generic card picture bundled. */
    public static int getIcon(String issuer) {
        return R.drawable.tm_card_generic;
    }
}
