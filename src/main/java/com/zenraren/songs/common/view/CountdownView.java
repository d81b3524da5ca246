/*
 * start saves the current text, disables the view and runs tick, which reposts itself every second
 * on the view; when secondsLeft reaches 0 it puts back the text and enables the view. Detaching
 * removes a pending tick.
 */
package com.zenraren.songs.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The send-code button: start() counts down the seconds on the button, which stays disabled until
 * the count ends and its own text returns.
 */
public class CountdownView extends AppCompatTextView {

    private static final int TOTAL_SECONDS = 60;
    private CharSequence originalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With 60 seconds this shows 60s down to 1s, then restores the text about 60 seconds
            // after start.
            if (secondsLeft <= 0) {
                setText(originalText);
                setEnabled(true);
                return;
            }
            setText(secondsLeft + "s");
            secondsLeft--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A running countdown has the view disabled, so a second start is ignored; so is a start
        // on a view disabled for any other reason.
        if (!isEnabled()) return;
        originalText = getText();
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the tick would keep reposting itself on a view that is no longer attached.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
