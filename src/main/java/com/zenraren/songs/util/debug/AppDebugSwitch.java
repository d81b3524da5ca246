package com.zenraren.songs.util.debug;

import com.zenraren.songs.common.cache.CacheUtils;

/**
 * Developer mode, switched in DebugActivity and kept in CacheUtils. Console logging, the HTTP
 * inspector and the settings' debug item follow it.
 */
public class AppDebugSwitch {

    private static final String KEY_DEVELOPER_MODE = "developer_mode";
    /** Taps in a row on the developer button that unlock it. */
    private static final int UNLOCK_TAPS = 5;
    /** Longest pause between two taps that still counts as in a row. */
    private static final long TAP_INTERVAL_MS = 1000;

    private static int taps;
    private static long lastTapTime;

    public static boolean isDeveloperMode() {
        return CacheUtils.getBoolean(KEY_DEVELOPER_MODE, false);
    }

    public static void setDeveloperMode(boolean open) {
        CacheUtils.putBoolean(KEY_DEVELOPER_MODE, open);
    }

    /** Console logging. */
    public static boolean isOpen() {
        return isDeveloperMode();
    }

    /** The HTTP inspector, added when the HTTP client is first built. */
    public static boolean isDebug() {
        return isDeveloperMode();
    }

    /** The settings' debug item. */
    public static boolean isDebugVisible() {
        return isDeveloperMode();
    }

    /**
     * Counts one tap on the developer button; true once it has been tapped enough times in a row.
     */
    public static boolean isDeveloperUnlocked() {
        long now = System.currentTimeMillis();
        taps = now - lastTapTime <= TAP_INTERVAL_MS ? taps + 1 : 1;
        lastTapTime = now;
        return taps >= UNLOCK_TAPS;
    }
}
