/*
 * Keeps one lazily created WeChat API handle for the whole app and shares web pages through it.
 * init must run before shareApp or shareLink can send anything, since both stop with a toast and
 * return false while the handle is null. shareApp puts the app name in as the title and delegates
 * to shareLink, which wraps the URL in a webpage message and sends it to a single chat or to the
 * timeline.
 */
package com.ciyun.peipeisongs.wxapi;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.common.utils.TipsUtils;

/**
 * The app's WeChat link: registers the app id and shares web pages, scene 0 to a friend and 1 to
 * the timeline.
 */
public class WxApiHelper {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static WxApiHelper instance;
    private IWXAPI api;

    /**
     * synchronized so two threads calling at the same moment can't each create an instance.
     */
    public static synchronized WxApiHelper getInstance() {
        if (instance == null) {
            instance = new WxApiHelper();
        }
        return instance;
    }

    public void init(Application application) {
        api = WXAPIFactory.createWXAPI(application, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /**
     * Shares the app's download page under the app's name.
     */
    public boolean shareApp(Context context, String text, String url, int scene) {
        return shareLink(context, url, context.getString(R.string.app_name), text, scene);
    }

    public boolean shareLink(Context context, String url, String title, String text, int scene) {
        // This also covers init never having been called; false tells the caller nothing was sent.
        if (api == null || !api.isWXAppInstalled()) {
            TipsUtils.showToast("请先安装微信");
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request its own transaction string, e.g. webpage1700000000000.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only 1 picks the timeline; 0 and every other value go to a single chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
