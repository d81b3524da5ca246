/*
 * The Builder keeps its options in one PopupInfo, which asCustom hands to each popup it builds;
 * the confirm and list popups build their TextViews in code in addInnerContent, which
 * BasePopupView runs on the first show().
 */
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup (not served): the builder that the app calls, with the confirm popup and
 * the centre and bottom lists drawn in plain views.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the back key dismisses the popup. */
        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** Whether a touch outside the content dismisses the popup. */
        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Whether a confirm popup closes itself when a button is tapped. */
        public Builder autoDismiss(boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                       CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            return asCustom(new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText,
                    confirmListener, cancelListener, isHideCancel));
        }

        /** A list in the middle of the screen. */
        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return asCustom(new ListPopupView(context, false, title, data, selectListener));
        }

        /** A list along the bottom of the screen. */
        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return asCustom(new ListPopupView(context, true, title, data, selectListener));
        }
    }

    static TextView text(Context context, CharSequence text, float sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 14);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    static class ConfirmPopupView extends CenterPopupView {
        private final CharSequence title, content, cancelText, confirmText;
        private final OnConfirmListener confirmListener;
        private final OnCancelListener cancelListener;
        private final boolean hideCancel;

        ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                         CharSequence confirmText, OnConfirmListener confirmListener,
                         OnCancelListener cancelListener, boolean hideCancel) {
            super(context);
            this.title = title;
            this.content = content;
            this.cancelText = TextUtils.isEmpty(cancelText) ? "取消" : cancelText;
            this.confirmText = TextUtils.isEmpty(confirmText) ? "确定" : confirmText;
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
            this.hideCancel = hideCancel;
        }

        @Override
        protected void addInnerContent(ViewGroup container) {
            Context context = getContext();
            LinearLayout layout = column(context);
            layout.setMinimumWidth(dp(context, 280));
            if (!TextUtils.isEmpty(title)) layout.addView(text(context, title, 17, Color.BLACK));
            layout.addView(text(context, content, 15, Color.DKGRAY));
            LinearLayout buttons = new LinearLayout(context);
            TextView cancel = text(context, cancelText, 16, Color.GRAY);
            TextView confirm = text(context, confirmText, 16, Color.parseColor("#2196F3"));
            LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (!hideCancel) buttons.addView(cancel, half);
            buttons.addView(confirm, new LinearLayout.LayoutParams(half));
            layout.addView(buttons);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) cancelListener.onCancel();
                    if (popupInfo.autoDismiss) dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) confirmListener.onConfirm();
                    if (popupInfo.autoDismiss) dismiss();
                }
            });
            container.addView(layout);
        }
    }

    static class ListPopupView extends BottomPopupView {
        private final CharSequence title;
        private final String[] data;
        private final OnSelectListener selectListener;

        ListPopupView(Context context, boolean bottom, CharSequence title, String[] data, OnSelectListener selectListener) {
            super(context);
            this.title = title;
            this.data = data;
            this.selectListener = selectListener;
            // A centre list only re-anchors the content container to the middle at 280dp wide, and
            // the view is still a BottomPopupView; the library's asCenterList gives a
            // CenterListPopupView, which is a CenterPopupView.
            if (!bottom) {
                ((LayoutParams) getChildAt(0).getLayoutParams()).gravity = Gravity.CENTER;
                getChildAt(0).getLayoutParams().width = dp(context, 280);
            }
        }

        @Override
        protected void addInnerContent(ViewGroup container) {
            Context context = getContext();
            LinearLayout layout = column(context);
            if (!TextUtils.isEmpty(title)) layout.addView(text(context, title, 17, Color.BLACK));
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView item = text(context, data[i], 16, Color.DKGRAY);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list always dismisses itself, before telling the listener, and
                        // ignores autoDismiss; the library calls onSelect first and dismisses only
                        // when autoDismiss is set.
                        dismiss();
                        if (selectListener != null) selectListener.onSelect(position, data[position]);
                    }
                });
                layout.addView(item);
            }
            container.addView(layout);
        }
    }
}
