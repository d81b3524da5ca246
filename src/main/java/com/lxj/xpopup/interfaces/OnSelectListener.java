/*
 * Implementers receive both the index and the String of the chosen entry.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    // 选中某一项的回调
    void onSelect(int position, String text);
}
