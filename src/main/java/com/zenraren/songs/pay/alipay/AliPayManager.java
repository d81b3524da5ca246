/*
 * Runs an Alipay payment for a signed order string and maps the SDK result onto one of four
 * PayCallback outcomes. pay stores the callback and hands the blocking payV2 call to a pool
 * thread. That thread posts the raw result map to a Handler, whose handleMessage reads
 * resultStatus and calls onSuccess, onCancel, onPending or onFail. The callback field is shared
 * state: each pay call replaces it, and the handler reports to whichever callback is stored when
 * the result arrives.
 */
package com.zenraren.songs.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.common.utils.ThreadPoolUtils;
import com.zenraren.songs.pay.callback.PayCallback;

import java.util.Map;

public class AliPayManager {

    private static final String TAG =  "AliPayManager";

    private Activity activity;
    private PayCallback callback;

    /**
     * Holds the single manager; it is volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile AliPayManager instance;

    private AliPayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the Activity passed on the very first call is kept, and later arguments are ignored
     * once the instance exists.
     */
    public static AliPayManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AliPayManager.class) {
                if (instance == null) {
                    instance = new AliPayManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 支付宝支付业务
     * orderInfo:加签后的支付请求参数字符串，主要包含商户的订单信息
     */
    public void pay(final String orderInfo, @NonNull PayCallback callback) {
        LogUtils.i(TAG, "-----> 开始支付宝支付");
        this.callback = callback;
        // A null or empty order string fails at once, without starting the SDK.
        if (TextUtils.isEmpty(orderInfo)) {
            this.callback.onFail();
            return;
        }
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, so it runs on a pool thread rather
                // than on the caller's thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message message = new Message();
                // 17 is only a tag that must match the case in handleMessage, so both must change
                // together.
                message.what = 17;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        ThreadPoolUtils.execute(payRunnable);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 17:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.i(TAG, "支付宝支付结果resultStatus-----> " + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback.onSuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        callback.onCancel();
                        ToastUtils.showLong("取消支付");
                    } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        callback.onPending();
                    } else {
                        // 其他结果均为支付失败
                        callback.onFail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
