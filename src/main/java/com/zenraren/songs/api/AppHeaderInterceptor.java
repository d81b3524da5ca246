/*
 * OkHttp interceptor that copies every outgoing request and adds device, app version, platform,
 * token and channel headers before passing it down the chain. The nested HeaderInfo singleton
 * supplies these values: it works out the device and version strings once and caches them, while
 * the token is looked up again on every request.
 */
package com.zenraren.songs.api;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.zenraren.songs.AppApplication;
import com.zenraren.songs.util.ChannelUtils;
import com.zenraren.songs.util.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppHeaderInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name already on the request, so these values
        // override headers the caller set.
        Request.Builder headerBuilder = chain.request().newBuilder()
                .header("model", HeaderInfo.getInstance().getDeviceModel())
                .header("osVersion", HeaderInfo.getInstance().getOsVersion())
                .header("appVersion", HeaderInfo.getInstance().getAppVersion())
                .header("platform", HeaderInfo.getInstance().getPlatform())
                .header("x-token", HeaderInfo.getInstance().getToken())
                .header("channel", ChannelUtils.getChannel(AppApplication.getInstance()));
        return chain.proceed(headerBuilder.build());
    }

    public static class HeaderInfo {
        /**
         * Created lazily by getInstance and then shared by all requests.
         */
        private static HeaderInfo instance;

        private String deviceModel;
        private String osVersion;
        private String appVersion;
        private String platform = "2";

        public static HeaderInfo getInstance() {
            if (instance == null) {
                synchronized (HeaderInfo.class) {
                    instance = new HeaderInfo();
                }
            }
            return instance;
        }

        public String getDeviceModel() {
            if (TextUtils.isEmpty(deviceModel)) {
                // Brand and model are joined by one space, so brand acme and model X1 give "acme
                // X1"; the result is cached once it is non-empty.
                deviceModel = Build.BRAND + " " + Build.MODEL;
            }
            return deviceModel;
        }

        public String getOsVersion() {
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = Build.VERSION.RELEASE;
            }
            return osVersion;
        }

        public String getAppVersion() {
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = AppUtils.getAppVersionName();
            }
            return appVersion;
        }

        public String getPlatform() {
            return platform;
        }

        /**
         * Not cached, so a login or logout takes effect on the next request.
         */
        public String getToken() {
            return UserSession.getToken();
        }
    }
}
