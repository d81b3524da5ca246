package com.lxj.xpopup.util;

import android.content.Context;

/**
 * Stand-in for XPopup's screen utilities (not served).
 */
public class d_2 {
    /** The screen height in pixels. */
    public static int s(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
