/*
 * Wraps the QQ Tencent SDK to share music, links and the app icon to QQ chats and Qzone.
 * initTencent must run before any share because it builds the static Tencent object; until then
 * every share method returns without doing anything. Each share fills a Bundle of SDK keys and
 * passes a new ShareListener, which only logs the outcome. Image shares use a copy of the launcher
 * icon kept in the cache directory, written on first use.
 */
package com.zenraren.songs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.blankj.utilcode.util.ImageUtils;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.common.utils.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class TencentShareManager {

    /**
     * Created on the first getInstance call; the Tencent object lives in a separate static field
     * set by initTencent.
     */
    private static TencentShareManager instance;
    private static  Tencent mTencent;

    public static TencentShareManager getInstance() {
        if (instance == null) {
            synchronized (TencentShareManager.class) {
                if(instance == null) {
                    instance = new TencentShareManager();
                }
            }
        }
        return instance;
    }



    public Tencent getTencent() {
        return mTencent;
    }

    public void initTencent(Context context) {
        // The SDK receives this authority, built from the package name, for sharing files through
        // a content provider.
        String authority = context.getPackageName() + ".PPFileProvider";
        // Replaces any previous instance and is given the application context rather than the
        // passed one.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext(), authority);
        LogUtils.e("----mTencent：" + mTencent);
    }

    public void shareMusicToQQ(Activity activity, String url, String title, String desc) {
        if (mTencent == null) return;
        Bundle params = new Bundle();
        // Uses the same req_type as shareLinkToQQ; this call differs only by also setting cflag to
        // 1.
        params.putInt("req_type", 2);
        params.putString("title", title);// 标题
        params.putString("summary", desc);// 摘要
        params.putString("targetUrl", url);// 内容地址
        params.putString("audio_url", url);//音频地址
        params.putString("appName", activity.getString(R.string.app_name));// 应用名称
        params.putInt("cflag", 1);
        mTencent.shareToQQ(activity, params, new ShareListener());
    }

    /**
     * Identical to shareMusicToQQ except that cflag is not set, so the SDK applies its own
     * handling for that key.
     */
    public void shareLinkToQQ(Activity activity, String url, String title, String desc) {
        if (mTencent == null) return;
        Bundle params = new Bundle();
        params.putInt("req_type", 2);
        params.putString("title", title);// 标题
        params.putString("summary", desc);// 摘要
        params.putString("targetUrl", url);// 内容地址
        params.putString("audio_url", url);//音频地址
        params.putString("appName", activity.getString(R.string.app_name));// 应用名称
        mTencent.shareToQQ(activity, params, new ShareListener());
    }

    /**
     * Both image shares use req_type 1. The title is the app name, and the caller's title becomes
     * the summary.
     */
    public void shareImageToQQ(Activity activity, String title, String targetUrl){
        if (mTencent == null) return;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", activity.getString(R.string.app_name));
        params.putString("summary", title);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putString("targetUrl", targetUrl);
        // imageUrl is a local file path from getShareIconPath, which may write the file first.
        params.putString("imageUrl", getShareIconPath(activity));
        mTencent.shareToQQ(activity, params, new ShareListener());
    }

    public void shareImageToQzone(Activity activity, String title, String targetUrl) {
        if (mTencent == null) return;
        // Qzone takes imageUrl as a list, here holding the single cached icon path; no appName is
        // sent.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(getShareIconPath(activity));
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", activity.getString(R.string.app_name));
        params.putString("summary", title);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(activity, params, new ShareListener());
    }

    /**
     * 返回缓存目录中的应用图标路径，不存在时先保存一份
     */
    private static String getShareIconPath(Context activity) {

        // The path is fixed, so the icon is written once and reused by later shares; whatever file
        // already sits at that path is used as is.
        String clientIconPath = StorageUtils.getCacheDir() + "ic_launcher.png";
        File file = new File(clientIconPath);
        if (file.exists()) {
            return clientIconPath;
        }
        // Decodes the launcher mipmap and saves it as PNG; the path is returned right after the
        // save call.
        ImageUtils.save(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher), file, Bitmap.CompressFormat.PNG);
        return clientIconPath;
    }


    /**
     * Every callback only logs, so share success, cancel or error never reaches the caller.
     */
    public static class ShareListener implements IUiListener {

        @Override
        public void onCancel() {
            LogUtils.e("---onCancel---");
        }

        @Override
        public void onComplete(Object response) {
            LogUtils.e("---onComplete---");
        }

        @Override
        public void onError(UiError e) {
            LogUtils.e("---onError:" + e.toString());
        }

        @Override
        public void onWarning(int code) {
            LogUtils.e("---onWarning---");
        }
    }

}
