/*
 * Rejects taps that come within a time window of the last accepted one, keeping one static
 * timestamp shared by every caller. Only an accepted tap moves the timestamp, so rapid repeats
 * don't extend the window.
 */
package com.zenraren.songs.common.utils;

/**
 * 防快速点击
 */
public class FastClickUtils {
    private static long lastClickTime;
    private static int spaceTime = 400;

    public static void cleanLastClickTime() {
        lastClickTime = 0;
    }

    public static boolean isFastClick() {
        // Reset on each call because isFastClick(int) overwrites this shared field.
        spaceTime = 400;
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastClickTime;
        if ( time <= spaceTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastClick(int space) {
        spaceTime = space;
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastClickTime;
        if ( time <= spaceTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
