package com.dranotix.presencesdk.util;

/**
 * Whether the game-day flow (the screen shown on the day of an event) is in front.
 */
public final class GameDayHelper {

    private static boolean gameDayFlowInForeground;

    private GameDayHelper() {
    }

    public static synchronized boolean isGameDayFlowInForeground() {
        return gameDayFlowInForeground;
    }

    /** The game-day flow was left: the tickets screen is in front again. */
    public static synchronized void gameDayFlowIsDismissed() {
        gameDayFlowInForeground = false;
    }
}
