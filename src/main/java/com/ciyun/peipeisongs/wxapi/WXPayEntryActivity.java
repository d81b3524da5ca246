/*
 * Receives the Intent WeChat sends back after a payment, hands it to WXPayManager.handleIntent
 * with this activity as the event handler, then finishes at once. As handler, onResp passes only
 * pay responses on to WXPayManager.onPayResult with the error code and text, and onReq does
 * nothing.
 */
package com.ciyun.peipeisongs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenraren.songs.pay.wxpay.WXPayManager;

/**
 * Opened by WeChat with the answer to a payment: hands it to WXPayManager, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXPayManager.getInstance(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest Intent when this activity is reused
        // rather than recreated.
        setIntent(intent);
        WXPayManager.getInstance(this).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayManager.getInstance(this).onPayResult(resp.errCode, resp.errStr);
        }
    }
}
