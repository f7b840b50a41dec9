package com.obrenor.android.shared.format;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Money formats. Making a formatter sets the shared formats to its currency; the screens then
 * format through the static fields.
 */
public class CurrencyFormatter {
    public static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("#,##0.00");
    public static DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
    public static NumberFormat numberFormat = formatter;

    public CurrencyFormatter(String currencyCode) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
        if (currencyCode != null) {
            try {
                format.setCurrency(Currency.getInstance(currencyCode));
            } catch (IllegalArgumentException e) {
                // an unknown code keeps the default currency
            }
        }
        formatter = format;
        numberFormat = format;
    }
}
