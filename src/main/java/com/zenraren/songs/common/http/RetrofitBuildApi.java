/*
 * Builds Retrofit service proxies and caches one Retrofit per base URL, all sharing a single
 * lazily built OkHttpClient. The client gets fixed timeouts, then the logging and Chucker
 * interceptors in debug builds, then every interceptor registered through addInterceptor. Order
 * matters: the registered list is read only when the client is first built, so interceptors must
 * be added before the first getInterface call. Each cached Retrofit keeps the client it was built
 * with.
 */
package com.zenraren.songs.common.http;

import android.util.Log;

import com.zenraren.songs.common.base.CommonApplication;
import com.zenraren.songs.common.http.empty.EmptyApiService;
import com.zenraren.songs.util.debug.AppDebugSwitch;
import com.chuckerteam.chucker.api.ChuckerInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuildApi {
    /**
     * Null until the first getRetrofit call builds it or setOkHttpClient assigns it.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Keyed by the exact baseUrl string, so two spellings of one host get separate Retrofits.
     */
    private static Map<String, Retrofit> retrofitMap = new HashMap<>();
    /**
     * Applied in registration order, after the debug interceptors.
     */
    private static List<Interceptor> interceptors = new ArrayList<>();

    /**
     * Null is ignored. An interceptor added after the client exists never reaches it.
     */
    public static void addInterceptor(Interceptor subInterceptor) {
        if (subInterceptor != null) {
            interceptors.add(subInterceptor);
        }
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = getDefaultOkHttpClientBuilder().build();
        }
        return okHttpClient;
    }

    private static OkHttpClient.Builder getDefaultOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Write 30 s, read 20 s, connect 15 s.
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        if (AppDebugSwitch.isDebug()) {
            // Only in developer mode, since it logs bodies. Added first, so it wraps every later
            // interceptor and its timing includes them.
            builder.addInterceptor(RetrofitBuildApi.LoggingInterceptor);
            ChuckerInterceptor.Builder debugInterceptorProvider = new ChuckerInterceptor.Builder(CommonApplication.getApp());
            builder.addInterceptor(debugInterceptorProvider.build());
        }

        if (null != interceptors && !interceptors.isEmpty()){
            for (Interceptor subInterceptor : interceptors) {
                builder.addInterceptor(subInterceptor);
            }
        }
        return builder;
    }

    /**
     * 1024 × 1024 = 1,048,576 bytes; longer bodies are logged only up to this length.
     */
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    private static Interceptor LoggingInterceptor = new Interceptor() {
        @Override
        public Response intercept (Chain chain) throws IOException {
            Request request = chain.request();
            // The difference of the two nanoTime readings divided by 1e6 gives milliseconds, e.g.
            // 250,000,000 ns logs as 250.0.
            long t1 = System.nanoTime();//请求发起的时间
            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();//收到响应的时间
            // peekBody reads at most MAX_LOGGED_BODY bytes ahead without consuming them, so the
            // response goes on with its body whole and still streaming.
            String content = response.peekBody(MAX_LOGGED_BODY).string();

            Log.i("---OkhttpInterceptor---", "-----LoggingInterceptor----- :\n"
                    + "request url:" + request.url()+"\n"
                    + "time:" + (t2 - t1) / 1e6d + "\n"
                    + "body:" + content + "\n");
            return response;
        }
    };

    /**
     * Retrofit is reused per base URL, but create builds a new proxy on each call.
     */
    public static <T> T getInterface(String baseUrl, Class<T> tClass) {
        return getRetrofit(baseUrl).create(tClass);
    }

    private static Retrofit getRetrofit(String baseUrl) {
        if (retrofitMap.containsKey(baseUrl)) {
            return retrofitMap.get(baseUrl);
        }
        // The Retrofit captures the client current at this moment. After a later setOkHttpClient,
        // only base URLs not yet cached use the new client.
        retrofitMap.put(baseUrl,
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(getOkHttpClient())
                        .build());
        return retrofitMap.get(baseUrl);
    }

    /**
     * EmptyApiService declares no methods, so this proxy has nothing to call.
     */
    public static EmptyApiService getEmptyApiService() {
        return getInterface("https://baidu.com", EmptyApiService.class);
    }

    /**
     * A client set here bypasses the default builder. Its timeouts and interceptors are whatever
     * it was built with, and Retrofits already in the map keep the old client.
     */
    public static void setOkHttpClient(OkHttpClient newOkHttpClient) {
        okHttpClient = newOkHttpClient;
    }
}
