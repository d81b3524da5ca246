/*
 * Draws three bars side by side and, while running, redraws them every 120 ms from a Runnable that
 * advances a shared step counter and reposts itself. startAnim starts that loop once; stopAnim
 * drops the pending frame, resets the step and draws every bar at half height.
 */
package com.zenraren.songs.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "now playing" mark: three bars that rise and fall between startAnim and stopAnim.
 */
public class VoisePlayingIcon extends View {

    private static final int BARS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int step;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            // Reposting only while running lets stopAnim end the loop even when it lands during
            // this frame.
            if (running) postDelayed(this, 120);
        }
    };

    public VoisePlayingIcon(Context context) {
        this(context, null);
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF8AA7"));
    }

    public void startAnim() {
        if (running) return;
        running = true;
        post(frame);
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(frame);
        step = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // Each bar cycles through four heights, out of step with its neighbours.
            float level = running ? 0.25f + 0.25f * ((step + i * 2) % 4) : 0.5f;
            // Each slot keeps a fifth of its width clear on both sides; at step 1, bar 0 reaches
            // half height and bar 1 the full height.
            canvas.drawRect(i * slot + slot * 0.2f, getHeight() * (1 - level), (i + 1) * slot - slot * 0.2f, getHeight(), paint);
        }
    }
}
