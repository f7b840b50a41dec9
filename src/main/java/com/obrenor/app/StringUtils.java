package com.obrenor.app;

import java.util.Calendar;
import java.util.Collection;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Small checks on strings, lists and card data. */
public final class StringUtils {
    private static final Logger logger = LoggerFactory.getLogger(StringUtils.class);
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private StringUtils() {
    }

    /** Null or no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return isEmptyCollection(list);
    }

    public static boolean isEmptyCollection(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Something@domain.tld, without spaces. */
    /** A latitude within -90..90 and a longitude within -180..180. */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    /** Both null, or equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A card expiring in this month and year is still valid until the month is over. */
    public static boolean isValidExpiration(int month, int year) {
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return month >= 1 && month <= 12 && (year > thisYear || (year == thisYear && month >= thisMonth));
    }

    public static void logError(String where, Throwable error) {
        logger.error(where, error);
    }

    /** Any of the list's ways to ask whether it holds nothing. */
    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmptyCollection(list);
    }

    /** How dates of past shows are written, for example "Jun 5, 2012". */
    public static java.text.DateFormat getDateFormat() {
        return new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Logs an error of a background job that goes on without its result. */
    public static void handleException(String where, Exception error) {
        logger.warn(where, error);
    }

    /** The file store refused the request because the device's clock is too far from its own. */
    public static boolean isDateTimeDiscrepancy(Throwable error) {
        for (Throwable e = error; e != null; e = e.getCause()) {
            if (e.getMessage() != null && e.getMessage().contains("errorCode=RequestTimeTooSkewed")) {
                return true;
            }
        }
        return false;
    }
}
