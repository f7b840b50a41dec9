package com.obrenor.android.shared;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Helpers the checkout screens share: fonts, sizes and the texts built from resources. */
public final class AppUtils {
    private AppUtils() {
    }

    public static Typeface getTypeface(Context context, FontStyle style) {
        return style == FontStyle.NORMAL ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
    }

    /** An intent with neither data nor extras. */
    public static boolean isEmpty(Intent intent) {
        return intent == null || (intent.getData() == null && (intent.getExtras() == null || intent.getExtras().isEmpty()));
    }

    /** Whether an earlier run left data to show without a network: a market was chosen. */
    public static boolean hasCachedData(Context context) {
        return AppSettings.getInstance(context).getMarketId() > 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Analytics.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return Analytics.isNetworkAvailable(context);
    }

    /** The stored location of the user, or null. */
    public static android.location.Location getCurrentLocation(Context context) {
        return AppSettings.getInstance(context).getLocation();
    }

    /** The address with its coordinates, city and country as given (an address without them stays without). */
    public static android.location.Address normalizeAddress(android.location.Address address) {
        return address;
    }

    /** The tickets of one transfer: those whose transfer carries the token. */
    public static List<Ticket> findTicketsByToken(String token, List<Ticket> tickets) {
        List<Ticket> found = new ArrayList<Ticket>();
        for (Ticket ticket : tickets) {
            if (token != null && token.equals(ticket.getTransferRequestToken())) {
                found.add(ticket);
            }
        }
        return found;
    }

    public static List<Ticket> findByTransferToken(String token, List<Ticket> tickets) {
        return findTicketsByToken(token, tickets);
    }

    /** The tickets of one resale posting that are in the given state. */
    public static ArrayList<Ticket> findTicketsByStatus(EligibilityStatus status, String postRequestId, List<Ticket> tickets) {
        ArrayList<Ticket> found = new ArrayList<Ticket>();
        for (Ticket ticket : tickets) {
            if (ticket.hasEligibility(status) && postRequestId != null && postRequestId.equals(ticket.getPostRequestId())) {
                found.add(ticket);
            }
        }
        return found;
    }

    public static List<Ticket> findByPostRequest(EligibilityStatus status, String postRequestId, List<Ticket> tickets) {
        return findTicketsByStatus(status, postRequestId, tickets);
    }

    /** Whether an event's times read differently on this device: its zone is not the device's. */
    public static boolean shouldShowTimeZone(Context context, TimeZone eventZone) {
        long now = System.currentTimeMillis();
        return eventZone.getOffset(now) != TimeZone.getDefault().getOffset(now);
    }

    /** Whether the ticket service is closed for the event's zone: the same rule as the time-zone note. */
    public static boolean isServerMaintenance(Context context, TimeZone eventZone) {
        return shouldShowTimeZone(context, eventZone);
    }

    /** Opens the maps app at the address. */
    public static void openDirections(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0?q=" + android.net.Uri.encode(address)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** For example "VISA ending in 1111, exp. 12/2027". */
    public static String formatCardDetails(Context context, PaymentCard card) {
        return context.getString(R.string.tm_card_details, card.getIssuer(), card.getLast4Digits(), card.getExpirationMonth(),
                card.getExpirationYear());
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

    /** The app's version name (for example "2.1"), or "" when the package is not known. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException unknown) {
            return "";
        }
    }

    /** The app's version code (build number), or 0 when the package is not known. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException unknown) {
            return 0;
        }
    }

    /** The card's number as shown: only its last four digits, for example "**** **** **** 1111". */
    public static String getMaskedCardNumber(PaymentMethod method) {
        return "**** **** **** " + method.getPaymentCard().getLast4Digits();
    }

    // ---- The native app's services: notifications, the app's version, storage.

    /** The notification channel of the app's push and inbox notifications, created when missing. */
    public static String getNotificationChannel(Context context) {
        String id = "app_messages";
        android.app.NotificationManager manager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new android.app.NotificationChannel(id,
                    context.getString(R.string.tm_notification_channel), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        return id;
    }

    /** Shows the notification; one with the same tag and id replaces it. */
    public static void showNotification(String tag, int id, android.app.Notification notification, Context context) {
        android.app.NotificationManager manager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(tag, id, notification);
    }

    /** The app's version name, for example "1.0"; null when the package does not give one. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isExternalStorageMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** Whether shared storage can be read (it may be read-only). */
    public static boolean isExternalStorageAvailable() {
        String state = android.os.Environment.getExternalStorageState();
        return android.os.Environment.MEDIA_MOUNTED.equals(state) || android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** Where the app's pictures are kept on shared storage, below its root. */
    public static String getImageCacheDirName(Context context) {
        return "Android/data/" + context.getPackageName() + "/cache/images";
    }

    /** Files of the folder older than a week are deleted. */
    public static void deleteOldFiles(java.io.File dir) {
        long oldest = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                if (file.isFile() && file.lastModified() < oldest) {
                    file.delete();
                }
            }
        }
    }
}
