/*
 * Draws the image through a circular clip centred in the view, with the smaller side as its
 * diameter; CENTER_CROP, set in the constructor, makes the image cover the whole view.
 */
package com.zenraren.songs.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to a circle, with the image cropped to fill it.
 */
public class CommonCircleImageView extends AppCompatImageView {

    private final Path circle = new Path();

    public CommonCircleImageView(Context context) {
        this(context, null);
    }

    public CommonCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so it follows size changes; e.g. a 200x100 view gets radius 50 at
        // (100, 50).
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from spilling onto whatever the canvas draws after this
        // view.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
