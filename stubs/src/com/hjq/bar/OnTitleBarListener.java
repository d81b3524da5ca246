package com.hjq.bar;

/**
 * Stand-in for TitleBar's listener (not served): told which part of the bar was tapped.
 */
public interface OnTitleBarListener {
    void onLeftClick(TitleBar titleBar);

    void onTitleClick(TitleBar titleBar);

    void onRightClick(TitleBar titleBar);
}
