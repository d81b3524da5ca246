/*
 * Starts a WeChat payment through the WeChat open SDK and maps its outcome onto PayCallback. The
 * IWXAPI is created and registered in the constructor. pay checks the API, the order, the
 * installed app and its API level, then copies the seven order fields into a PayReq and sends it.
 * pay only sends the request; the outcome is reported when onPayResult is called with the SDK's
 * error code, using the callback stored by the last pay call.
 */
package com.zenraren.songs.pay.wxpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.songs.bean.OrderCreateResultBean;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.pay.callback.PayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayManager {

    private static final String TAG = "WXPayManager";

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private Context context;
    /**
     * Double-checked singleton holder; only the Context from the first getInstance call is used to
     * build the API.
     */
    private static volatile WXPayManager instance;
    private IWXAPI api;
    private PayCallback callback;

    public WXPayManager(Context context) {
        this.context = context;
        registerApp();
    }

    public static WXPayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WXPayManager.class) {
                if (instance == null) {
                    instance = new WXPayManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Must follow a pay call, since it uses the callback that pay stored. errCode 0 calls
     * onSuccess, -2 shows a toast and then onCancel, and every other code goes to onFail. The
     * default label sits before case -2, but switch matching does not depend on that order.
     */
    public void onPayResult(int errCode, String msg){
        LogUtils.i(TAG, "微信支付结果resultCode-----> " + errCode);
        switch (errCode) {
            case 0:
                callback.onSuccess();
                break;
            default:
                callback.onFail();
                break;
            case -2:
                ToastUtils.showLong("取消支付");
                callback.onCancel();
                break;
        }
    }


    /**
     * Called from the constructor; each call replaces api with a new instance registered under
     * WX_APP_ID.
     */
    public void registerApp() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // 将该app注册到微信
        api.registerApp(WX_APP_ID);
    }

    /**
     * Passes an incoming intent to the SDK so it can dispatch responses to eventHandler; does
     * nothing while api is unset.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        if (api != null) {
            api.handleIntent(intent, eventHandler);
        }
    }

    public void pay(OrderCreateResultBean.WxOrderResult wxOrderResult, @NonNull PayCallback callback) {
        LogUtils.i(TAG, "-----> 开始微信支付");
        this.callback = callback;
        // Setup problems (no API, no order, WeChat missing or too old) report onPending rather
        // than onFail, each with its own toast.
        if (api == null || wxOrderResult == null) {
            ToastUtils.showShort("微信支付出现错误，请尝试其他支付方式");
            this.callback.onPending();
            return ;
        }
        // 检测是否安装微信。
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong("请先安装微信");
            this.callback.onPending();
            return;
        }
        // 检测微信是否支持支付
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            ToastUtils.showLong("暂不支持微信支付，请下载或更新微信");
            this.callback.onPending();
            return;
        }
        PayReq payReq = new PayReq();
        final String appId = wxOrderResult.getAppid();
        String partnerId = wxOrderResult.getPartnerid();
        String prepayId = wxOrderResult.getPrepayid();
        String packageValue = wxOrderResult.getPackagestr();
        String nonceStr = wxOrderResult.getNoncestr();
        String timeStamp = wxOrderResult.getTimestamp();
        String sign = wxOrderResult.getSign();
        // Any empty signed field fails the order before anything is sent.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId)
                || TextUtils.isEmpty(packageValue) || TextUtils.isEmpty(nonceStr)
                || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(sign)) {
            this.callback.onFail();
            ToastUtils.showShort("订单生成出错,请重试");
            return;
        }
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        // If sendReq returns false, onFail is called immediately. If it returns true, nothing more
        // happens here and the outcome arrives through onPayResult.
        boolean state = api.sendReq(payReq);
        if (!state) {
            this.callback.onFail();
        }
    }
}
