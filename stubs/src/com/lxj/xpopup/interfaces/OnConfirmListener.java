package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup (not served): told when a confirm popup's confirm button is tapped.
 */
public interface OnConfirmListener {
    void onConfirm();
}
