/*
 * Holds the current server environment and the URLs that follow from it, all in mutable static
 * fields. setHttpEnv, called directly or through setDefaultHttpEnv, is the only path that changes
 * those URLs; saveHttpEnv and getHttpEnv only write and read a cached string and leave the live
 * values alone.
 */
package com.zenraren.songs.api;

import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.utils.LogUtils;

public class HttpConfig {
    public enum HttpEnv {
        RELEASE("RELEASE"),
        DEBUG("DEBUG");

        private String value = "";

        HttpEnv(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public static HttpEnv httpEnv = HttpEnv.RELEASE;
    public static String baseUrl = "https://app.example";
    public static String shareBaseUrl = "https://app.example/h5/share/";
    public static String appDownloadUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.ciyun.peipeisongs";

    public static HttpEnv getHttpEnv() {
        // When nothing is stored the default is DEBUG, and any stored string other than DEBUG,
        // even a malformed one, yields RELEASE.
        String httpEnv = CacheUtils.getString("ConfigHttpEnv", HttpEnv.DEBUG.value());
        if (HttpEnv.DEBUG.value().equals(httpEnv)) {
            return HttpEnv.DEBUG;
        } else {
            LogUtils.i("HttpConfig---" + "ConfigHttpEnv：" + httpEnv);
            return HttpEnv.RELEASE;
        }
    }

    /**
     * Always chooses RELEASE and ignores any value saved by saveHttpEnv.
     */
    public static void setDefaultHttpEnv() {
        setHttpEnv(HttpEnv.RELEASE);
    }

    public static void saveHttpEnv(HttpEnv httpEnv) {
        CacheUtils.putString("ConfigHttpEnv", httpEnv.value());
    }

    public static void setHttpEnv(HttpEnv httpEnv) {
        LogUtils.i("HttpConfig---" + "setHttpEnv：" + httpEnv.value());
        HttpConfig.httpEnv = httpEnv;
        if (httpEnv == HttpEnv.DEBUG) {
            baseUrl = "https://dev.example";
            shareBaseUrl = "http://203.0.113.10/zenraren-share/";
        } else {
            baseUrl = "https://app.example";
            shareBaseUrl = "https://app.example/h5/share/";
        }
        LogUtils.i("HttpConfig---BaseUrl：" + baseUrl);
    }
}
