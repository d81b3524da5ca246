/*
 * A FrameLayout with three tappable TextViews and a 1px bottom line; each tap is routed through
 * onClick to the one OnTitleBarListener set on the bar.
 */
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
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // The AttributeSet goes only to FrameLayout, so no title, left or right text or icon is
        // read from layout XML, unlike the library's TitleBar, which reads these attributes; such
        // values must come through the setters.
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
    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows or hides the bottom line. */
    public TitleBar setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    /** Left icon. */
    public TitleBar setLeftIcon(Drawable drawable) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /** Left icon from a resource. */
    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(getContext().getDrawable(id));
    }

    /** Left text. */
    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    /** Right button background. */
    public TitleBar setRightBackground(int id) {
        rightView.setBackgroundResource(id);
        return this;
    }

    /** Right icon from a resource. */
    public TitleBar setRightIcon(int id) {
        return setRightIcon(getContext().getDrawable(id));
    }

    /** Right icon. */
    public TitleBar setRightIcon(Drawable drawable) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    /** Right text. */
    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    /** Right text colour. */
    public TitleBar setRightTitleColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    /** Title. */
    public TitleBar setTitle(CharSequence text) {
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
