/*
 * Shows a clear icon in the right compound-drawable slot while the field has focus and holds text,
 * and updates it on focus changes and on every text change. A touch released over the icon's width
 * at the right edge empties the text and consumes the event; other touches go to EditText as
 * usual.
 */
package com.zenraren.songs.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear icon at its end while it has focus and text; tapping the icon clears
 * the text.
 */
public class CommonClearEditText extends AppCompatEditText {

    /**
     * A system icon, sized in the constructor to 1.2 times the text size, e.g. 48 px text gives a
     * 57 px square.
     */
    private final Drawable clearDrawable;

    public CommonClearEditText(Context context) {
        this(context, null);
    }

    public CommonClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look that a plain 0 would lose.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CommonClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        // setCompoundDrawables draws with the bounds as given, so they have to be set before the
        // icon is first shown.
        clearDrawable.setBounds(0, 0, size, size);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateDrawable(hasFocus && length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hasFocus is checked as well, so text set in code while unfocused shows no icon.
                updateDrawable(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts hidden, since the view has no focus yet.
        updateDrawable(false);
    }

    /**
     * Shows or hides the clear icon.
     */
    public void updateDrawable(boolean show) {
        // The order is left, top, right, bottom; only the right slot changes, the others are put
        // back as they were.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right slot means the icon is showing; the hit area runs from the icon's left
        // edge inside the right padding to the view's edge, e.g. width 600, padding 30 and icon 57
        // give x >= 513.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Clearing fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
