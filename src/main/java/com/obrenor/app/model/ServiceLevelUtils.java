package com.obrenor.app.model;

/** Rules on delivery service levels. */
public final class ServiceLevelUtils {
    private ServiceLevelUtils() {
    }

    /** Electronic tickets: delivered to the phone or to print, not by post or at the box office. */
    public static boolean isETicket(String serviceLevel) {
        return "ETICKET".equals(serviceLevel) || "MOBILE".equals(serviceLevel);
    }
}
