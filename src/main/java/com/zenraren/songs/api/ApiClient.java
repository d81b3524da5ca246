/*
 * Static facade over the Retrofit service: each method forwards its arguments to the matching
 * RetrofitApi call and enqueues it, so the request runs asynchronously and its outcome reaches the
 * given CommonHttpCallback. Callers build the parameter maps themselves and the class adds nothing
 * to them; headers such as the token are not set here.
 */
package com.zenraren.songs.api;

import com.zenraren.songs.bean.ActivityListResultBean;
import com.zenraren.songs.bean.LoginBean;
import com.zenraren.songs.bean.MusicInforResultBean;
import com.zenraren.songs.bean.OrderCreateResultBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.bean.VerificationCodeBean;
import com.zenraren.songs.common.bean.BaseBean;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.http.RetrofitBuildApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiClient {

    /**
     * Built once, when the class first loads, from the baseUrl in effect at that moment; a later
     * HttpConfig.setHttpEnv does not rebuild it, so the environment has to be chosen before this
     * class loads.
     */
    private static RetrofitApi apiInterface = RetrofitBuildApi.getInterface(HttpConfig.baseUrl, RetrofitApi.class);


    /**
     * Sends no parameters, so the account is identified only by what the request headers carry.
     */
    public static void cancelAccount(CommonHttpCallback<BaseBean> callback) {
        apiInterface.cancelAccount().enqueue(callback);
    }

    public static void changePassword(Map<String, Object> params, CommonHttpCallback<BaseBean> callback) {
        apiInterface.changePassword(params).enqueue(callback);
    }

    public static void changeEmailPassword(Map<String, Object> params, CommonHttpCallback<BaseBean> callback) {
        apiInterface.changeEmailPassword(params).enqueue(callback);
    }

    public static void emailLogin(Map<String, Object> params, CommonHttpCallback<LoginBean> callback) {
        apiInterface.emailLogin(params).enqueue(callback);
    }

    public static void emailRegister(Map<String, Object> params, CommonHttpCallback<LoginBean> callback) {
        apiInterface.emailRegister(params).enqueue(callback);
    }

    public static void getActivityList(Map<String, Object> params, CommonHttpCallback<ActivityListResultBean> callback) {
        apiInterface.getActivityList(params).enqueue(callback);
    }

    public static void sendVerificationCode(Map<String, Object> params, CommonHttpCallback<VerificationCodeBean> callback) {
        apiInterface.sendVerificationCode(params).enqueue(callback);
    }

    /**
     * Named getMusicList here but maps to getSongList, a GET whose map entries become query
     * parameters rather than a body.
     */
    public static void getMusicList(Map<String, Object> params, CommonHttpCallback<MusicInforResultBean> callback) {
        apiInterface.getSongList(params).enqueue(callback);
    }

    public static void getUserInfo(CommonHttpCallback<UserInforResultBean> callback) {
        apiInterface.getUserInfo().enqueue(callback);
    }

    public static void login(Map<String, Object> params, CommonHttpCallback<LoginBean> callback) {
        apiInterface.login(params).enqueue(callback);
    }

    public static void logout(CommonHttpCallback<BaseBean> callback) {
        apiInterface.logout().enqueue(callback);
    }


    public static void createOrder(Map<String, Object> params, CommonHttpCallback<OrderCreateResultBean> callback) {
        apiInterface.createOrder(params).enqueue(callback);
    }

    /**
     * Wraps the file at path as a single multipart part named file, using the file's own name;
     * nothing here checks that the path exists or is readable.
     */
    public static void uploadHeaderImage(String path, CommonHttpCallback<UserInforResultBean> callback) {
        File file = new File(path);
        // The part's own content type is multipart/form-data rather than an image type, whatever
        // the file holds.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(multipartBody);
        apiInterface.uploadHeaderImage(parts).enqueue(callback);
    }

    public static void setPassword(Map<String, Object> params, CommonHttpCallback<BaseBean> callback) {
        apiInterface.setPassword(params).enqueue(callback);
    }

    public static void setUserInfo(Map<String, Object> params, CommonHttpCallback<UserInforResultBean> callback) {
        apiInterface.setUserInfo(params).enqueue(callback);
    }

    /**
     * Posts params as the body and gets back only a BaseBean, so this call returns no song data.
     */
    public static void playSong(Map<String, Object> params, CommonHttpCallback<BaseBean> callback) {
        apiInterface.playSong(params).enqueue(callback);
    }


}
