/*
 * Builds and shows a confirm dialog with up to two buttons from the settings gathered in its
 * Builder. build() passes the Builder to the constructor, which shows the dialog at once, so every
 * setter must run before build(). show() picks one of two layouts and fills in the title, body and
 * buttons. It hides empty parts and the divider between the buttons. Both buttons dismiss the
 * dialog and then notify the optional OnDialogListener.
 */
package com.zenraren.songs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;

/**
 * description '带有确定/取消的对话框,允许自定定义按钮字体颜色、顶部标题和中间内容 '
 */
public class ConfirmDialog{

    private Builder builder;

    public ConfirmDialog(Builder builder) {
        this.builder = builder;
        show();
    }

    private void show() {

        final Dialog dialog = new Dialog(builder.getContext(), R.style.CommonProgressDialog);
        dialog.setContentView(builder.isIosStyle() ? R.layout.common_dialog_confirm_ios : R.layout.common_dialog_confirm);
        // The back key never closes the dialog. Touching outside closes it only when enabled, and
        // that path calls neither listener method. Enabling it makes the dialog cancelable again,
        // so the back key is consumed here.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Keys other than back are not consumed and go on to the dialog's default
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        //按钮
        TextView tvCancel = dialog.findViewById(R.id.tv_cancle);
        TextView tvOk = dialog.findViewById(R.id.tv_confirm);
        //标题、内容
        TextView tvTitle = dialog.findViewById(R.id.title);
        TextView tvShow = dialog.findViewById(R.id.center);
        //底部分割线
        TextView lineBtn = dialog.findViewById(R.id.line_btn);

        // An empty cancel text hides the cancel button and leaves only the confirm button;
        // otherwise the default text is shown unless the caller replaces it.
        if (TextUtils.isEmpty(builder.getCancelText())) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setText(builder.getCancelText());
        if (!TextUtils.isEmpty(builder.getCancelColor())) {
            // Colors are strings for Color.parseColor, such as "#FF0000", and a string it cannot
            // parse throws IllegalArgumentException here. A null or empty color keeps the color
            // from the layout.
            tvCancel.setTextColor(Color.parseColor(builder.getCancelColor()));
        }
        tvOk.setText(builder.getEnsureText());
        if (!TextUtils.isEmpty(builder.getEnsureColor())) {
            tvOk.setTextColor(Color.parseColor(builder.getEnsureColor()));
        }
        //标题和内容
        if (!TextUtils.isEmpty(builder.getTitleText())){
            tvTitle.setText(builder.getTitleText());
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.getCenterText())) {
            tvShow.setText(builder.getCenterText());
            tvShow.setVisibility(View.VISIBLE);
        }else {
            tvShow.setVisibility(View.GONE);
        }

        // If the chosen layout has no divider view, findViewById gives null and this step is
        // skipped; otherwise the divider shows only when both buttons are visible.
        if (lineBtn != null) {
            if (tvCancel.getVisibility() == View.GONE || tvOk.getVisibility() == View.GONE) {
                lineBtn.setVisibility(View.GONE);
            } else {
                lineBtn.setVisibility(View.VISIBLE);
            }
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no listener is set; the listener is called
                // only after dismissal.
                dialog.dismiss();
                if (builder.getDialogListener() != null) {
                    builder.getDialogListener().cancel();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.getDialogListener() != null) {
                    builder.getDialogListener().ok();
                }
            }
        });
        dialog.show();
    }

    /**
     * Holds the dialog's settings; show() reads them through the getters.
     */
    public static class Builder {

        private Context context;
        private String titleText = "";
        private String centerText = "";
        private String cancelText = "取消";
        private String ensureText = "确认";

        private String cancelColor;
        private String ensureColor;

        private boolean isIosStyle;
        /**
         * True by default; pass false to keep the dialog open until a button is pressed.
         */
        private boolean canceledOnTouchOutside = true;

        private OnDialogListener onDialogListener;

        /**
         * The dialog is created with this context, so it must be set before build().
         */
        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setTitleText(String titleTextStr){
            this.titleText = titleTextStr;
            return this;
        }

        public Builder setCenterText(String centerTextStr){
            this.centerText = centerTextStr;
            return this;
        }

        public Builder setCancelText(String cancelTextStr){
            this.cancelText = cancelTextStr;
            return this;
        }

        public Builder setCancelColor(String cancelColor){
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setEnsureText(String ensureTextStr){
            this.ensureText = ensureTextStr;
            return this;
        }

        public Builder setEnsureColor(String ensureColor){
            this.ensureColor = ensureColor;
            return this;
        }

        /**
         * True selects the iOS-style layout, false the default one.
         */
        public Builder setIosStyle(boolean styleIos){
            this.isIosStyle = styleIos;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel){
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setDialogListener(OnDialogListener listener){
            this.onDialogListener = listener;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }

        public String getTitleText() {
            return titleText;
        }

        public String getCenterText() {
            return centerText;
        }

        public String getCancelText() {
            return cancelText;
        }

        public String getEnsureText() {
            return ensureText;
        }

        public String getCancelColor() {
            return cancelColor;
        }

        public String getEnsureColor() {
            return ensureColor;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public boolean isIosStyle() {
            return isIosStyle;
        }

        public Context getContext() {
            return context;
        }

        public OnDialogListener getDialogListener() {
            return onDialogListener;
        }
    }

    /**
     * Tells which button closed the dialog: cancel() for the cancel button and ok() for the
     * confirm button, each called after the dialog is dismissed.
     */
    public interface OnDialogListener {

        void cancel();

        void ok();
    }

}
