/*
 * Draws a rectangle from the left edge whose width is progress percent of the view's width.
 * startProgress shows the view and animates progress from its current value to 90 over 3 seconds,
 * cancelling any earlier animation. finishProgress cancels, sets progress to 100 and hides the
 * view.
 */
package com.zenraren.songs.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin loading bar over a web page: startProgress() runs it towards 90 percent while the page
 * loads, finishProgress() fills it to 100 and hides it.
 */
public class WebViewProgressBar extends View {

    private final Paint paint = new Paint();
    private ValueAnimator animator;
    private float progress;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF8AA7"));
    }

    public void startProgress() {
        setVisibility(VISIBLE);
        if (animator != null) animator.cancel();
        // Starting from the current value lets a restart carry on rather than jump back, e.g. from
        // 40 it runs 40 to 90.
        animator = ValueAnimator.ofFloat(progress, 90).setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void finishProgress() {
        if (animator != null) animator.cancel();
        // Set to 100 even though the view is hidden at once, so getProgress reports a finished
        // load.
        progress = 100;
        setVisibility(GONE);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // e.g. progress 50 on a 1080 px wide view fills 540 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
