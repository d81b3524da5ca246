package com.lxj.xpopup.util;

import android.content.Context;

/**
 * Stand-in for XPopup's screen utilities (not served).
 */
public class XPopupUtils {
    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
