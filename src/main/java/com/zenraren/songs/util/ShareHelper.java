/*
 * Supplies the app's fixed promotional text to QQ, Qzone and WeChat share calls, so callers only
 * pass a context and, for links, a URL and title. App shares point at HttpConfig.appDownloadUrl.
 * QQ calls go through TencentShareManager and WeChat calls through WxApiHelper.
 */
package com.zenraren.songs.util;

import android.app.Activity;
import android.content.Context;

import com.ciyun.peipeisongs.wxapi.WxApiHelper;
import com.zenraren.songs.api.HttpConfig;

/**
 * 分享帮助类
 */

public class ShareHelper {

    /**
     * Used as the summary or description of every share made here.
     */
    private static String shareText = "亲，给你推荐一个特别好的儿歌专辑！我家宝宝也在听~";

    public static void shareImageToQQ(Activity mContext) {
        TencentShareManager.getInstance().shareImageToQQ(mContext, shareText, HttpConfig.appDownloadUrl);
    }

    public static void shareLinkToQQ(Activity mContext, String url, String title) {
        TencentShareManager.getInstance().shareLinkToQQ(mContext, url, title, shareText);
    }

    public static void shareImageToQzone(Activity mContext) {
        TencentShareManager.getInstance().shareImageToQzone(mContext, shareText, HttpConfig.appDownloadUrl);
    }

    /**
     * TencentShareManager puts this url into both the page and the audio fields.
     */
    public static void shareMusicToQQ(Activity mContext, String url, String title) {
        TencentShareManager.getInstance().shareMusicToQQ(mContext, url, title, shareText);
    }

    public static void shareToWeChatFriend(Context mContext) {
        // The trailing 0 here, against 1 in the timeline methods, is the only difference between
        // friend and timeline shares.
        WxApiHelper.getInstance().shareApp(mContext, shareText, HttpConfig.appDownloadUrl, 0);
    }

    public static void shareLinkToWeChatFriend(Context mContext, String url, String title) {
        WxApiHelper.getInstance().shareLink(mContext, url, title, shareText, 0);
    }
    public static void shareLinkToWeChatTimeline(Context mContext, String url, String title) {
        WxApiHelper.getInstance().shareLink(mContext, url, title, shareText, 1);
    }

    public static void shareToWeChatTimeline(Context mContext) {
        WxApiHelper.getInstance().shareApp(mContext, shareText, HttpConfig.appDownloadUrl, 1);
    }


}
