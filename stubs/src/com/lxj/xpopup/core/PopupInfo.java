package com.lxj.xpopup.core;

/**
 * Stand-in for XPopup (not served): the options that XPopup.Builder hands to a popup.
 */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    /** Whether a confirm popup closes itself when one of its buttons is tapped. */
    public boolean autoDismiss = true;
}
