package com.dranotix.presencesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

/**
 * Dates as the SDK's screens show them.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** An ISO 8601 date-time as the device shows a date with its time; "" for none, the text itself when it is no date. */
    public static String getFormattedDate(Context context, String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        try {
            long millis = OffsetDateTime.parse(dateTime).toInstant().toEpochMilli();
            return DateUtils.formatDateTime(context, millis,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
        } catch (DateTimeParseException e) {
            return dateTime;
        }
    }
}
