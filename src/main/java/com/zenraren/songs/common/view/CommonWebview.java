package com.zenraren.songs.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The app's WebView, with JavaScript and DOM storage on. onDestroy releases it.
 */
public class CommonWebview extends WebView {

    public CommonWebview(Context context) {
        this(context, null);
    }

    public CommonWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Stops loading, detaches from the window and destroys the WebView; it can't be used after.
     */
    public void onDestroy() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
