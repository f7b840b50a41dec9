/*
 * Holds one shared US-locale currency format, so 1234.5 prints as "$1,234.50".
 */
package com.obrenor.android.shared.format;

import java.text.NumberFormat;
import java.util.Locale;

/** Fixed price formats. */
public final class PriceFormat {
    public static final NumberFormat CURRENCY = NumberFormat.getCurrencyInstance(Locale.US);

    private PriceFormat() {
    }
}
