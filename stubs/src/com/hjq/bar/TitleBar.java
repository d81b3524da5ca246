package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for TitleBar (not served): a bar with a left button (返回 by default), a centred title,
 * a right button and a bottom line, with the setters the app calls.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final View lineView;
    private b listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = part(Gravity.START | Gravity.CENTER_VERTICAL, pad);
        leftView.setText("返回");
        titleView = part(Gravity.CENTER, pad);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView = part(Gravity.END | Gravity.CENTER_VERTICAL, pad);
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private TextView part(int gravity, int pad) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v == leftView) {
            listener.onLeftClick(this);
        } else if (v == titleView) {
            listener.onTitleClick(this);
        } else if (v == rightView) {
            listener.onRightClick(this);
        }
    }

    /** Sets the listener. */
    public TitleBar p(b listener) {
        this.listener = listener;
        return this;
    }

    /** Shows or hides the bottom line. */
    public TitleBar o(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    /** Left icon. */
    public TitleBar d(Drawable drawable) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /** Left icon from a resource. */
    public TitleBar c(int id) {
        return d(getContext().getDrawable(id));
    }

    /** Left text. */
    public TitleBar i(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    /** Right button background. */
    public TitleBar q(int id) {
        rightView.setBackgroundResource(id);
        return this;
    }

    /** Right icon from a resource. */
    public TitleBar s(int id) {
        return t(getContext().getDrawable(id));
    }

    /** Right icon. */
    public TitleBar t(Drawable drawable) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    /** Right text. */
    public TitleBar y(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    /** Right text colour. */
    public TitleBar z(int color) {
        rightView.setTextColor(color);
        return this;
    }

    /** Title. */
    public TitleBar D(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
