/*
 * Waiting dialog made by its Builder. create() inflates the progress layout, shows or hides the
 * message line, applies the cancel settings, and clears the window background and dimming. The
 * dialog comes back unshown, so the caller must call show() and later dismiss().
 */
package com.zenraren.songs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ciyun.peipeisongs.R;

/**
 * description '等待对话框'
 */
public class ProgressDialog extends Dialog{

    public ProgressDialog(@NonNull Context context) {
        super(context);
    }

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {

        private Context context;
        private String message;
        /**
         * Both default to false, so unless changed, neither the back key nor a touch outside
         * closes the dialog.
         */
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public ProgressDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_progress, null);
            ProgressDialog dialog = new ProgressDialog(context, R.style.CommonProgressDialog);
            TextView tvShow = view.findViewById(R.id.tv_show);
            // A null or empty message hides the text view and leaves only the rest of the progress
            // layout.
            if (!TextUtils.isEmpty(message)) {
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText(message);
            } else {
                tvShow.setVisibility(View.GONE);
            }
            dialog.setContentView(view);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            // getWindow() can return null, so the transparent background and zero dim are applied
            // only when a window exists; with a dim of 0 the screen behind is not darkened.
            Window window = dialog.getWindow();
            if (window != null){
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setDimAmount(0f);
            }
            return dialog;
        }

        public Builder setMessage(String txt) {
            this.message = txt;
            return this;
        }

        public Builder setCancelable(boolean b) {
            this.isCancelable = b;
            return this;
        }

        public Builder setCancelOutside(boolean b) {
            this.isCancelOutside = b;
            return this;
        }
    }
}
