package com.obrenor.android.shared;

import android.content.Context;
import android.graphics.Typeface;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.mobile.android.na.R;

import java.util.Locale;

/** Helpers the checkout screens share: fonts, sizes and the texts built from resources. */
public final class AppUtils {
    private AppUtils() {
    }

    public static Typeface getTypeface(Context context, FontStyle style) {
        return style == FontStyle.NORMAL ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** For example "VISA **** 1111, exp. 12/2027". */
    public static String formatCard(Context context, PaymentCard card) {
        return context.getString(R.string.tm_card_summary, card.getIssuer(), card.getLast4Digits(),
                card.getExpirationMonth(), card.getExpirationYear());
    }

    /** Digits of a phone number grouped as 1-800-555-0100; other text is returned as it is. */
    public static String formatNumber(String number) {
        if (StringUtils.isEmpty(number) || !number.matches("\\d{10,11}")) {
            return number;
        }
        String digits = number.length() == 11 ? number.substring(1) : number;
        String prefix = number.length() == 11 ? number.substring(0, 1) + "-" : "";
        return String.format(Locale.US, "%s%s-%s-%s", prefix, digits.substring(0, 3), digits.substring(3, 6), digits.substring(6));
    }

    public static String getMobileEntryMessage(Context context) {
        return context.getString(R.string.tm_mobile_entry_message);
    }

    public static String getMobileEntryBackground(Context context) {
        return context.getString(R.string.tm_mobile_entry_background_url);
    }

    /** The phone number buyers call to sort out an order the service holds back. */
    public static String getRemediationNumber(Context context) {
        return context.getString(R.string.tm_remediation_number);
    }

    public static Object getSystemService(String name, Context context) {
        return context.getSystemService(name);
    }
}
