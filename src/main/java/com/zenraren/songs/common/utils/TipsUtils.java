package com.zenraren.songs.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenraren.songs.common.base.CommonApplication;
import com.zenraren.songs.common.dialog.ProgressDialog;

/**
 * Toasts and the one progress dialog shown while a request runs.
 */
public class TipsUtils {

    private static ProgressDialog progressDialog;

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(CommonApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces a dialog that is still showing, so at most one is up.
     */
    public static void showProgress(Context context) {
        dismissProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        progressDialog = new ProgressDialog.Builder(context).create();
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
