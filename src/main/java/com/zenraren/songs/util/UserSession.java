/*
 * Keeps the login token and user profile in static fields backed by CacheUtils, reading the cache
 * only when a field is empty. Saves write both the field and the cache. logout clears both and
 * posts an OrderParams event, while saveUserInfo posts a UserParams event carrying the new
 * profile. refreshUserInfo fetches the profile from ApiClient when logged in and stores it through
 * saveUserInfo.
 */
package com.zenraren.songs.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenraren.songs.params.OrderParams;
import com.zenraren.songs.params.UserParams;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.UserInfoBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.utils.TipsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 基于缓存的用户会话数据
 */
public class UserSession {

    public static String token = "";

    public static UserInfoBean userInfo;

    public static String getEmail() {
        return CacheUtils.getString("KEY_EMAIL");
    }

    public static String getPhone() {
        return CacheUtils.getString("KEY_PHONE");
    }

    public static String getToken() {
        // The in-memory token wins. After a restart the field starts empty, so the cached TOKEN is
        // returned.
        if (!TextUtils.isEmpty(token)) return token;
        return CacheUtils.getString("TOKEN");
    }

    public static String getUserId() {
        // getUserInfo returns an empty UserInfoBean when nothing is cached, so this does not throw
        // on a missing profile and reads the uuid from that empty bean.
        return getUserInfo().getUuid();
    }

    public static UserInfoBean getUserInfo() {
        if (userInfo != null) return userInfo;
        userInfo = CacheUtils.getObject("USER_INFO", UserInfoBean.class);
        // The empty bean stays in the field, so later calls skip the cache until logout or
        // saveUserInfo replaces it.
        if (userInfo == null) userInfo = new UserInfoBean();
        return userInfo;
    }

    /**
     * 是否已经登录了
     */
    public static boolean isLoggedIn() {
        // Both a token and a non-empty user id are required.
        if (TextUtils.isEmpty(getToken())) return false;
        String userId = getUserId();
        return !TextUtils.isEmpty(userId);
    }

    /**
     * 清空账户登录信息相关缓存
     */
    public static void logout() {
        CacheUtils.remove("TOKEN");
        token = "";
        CacheUtils.remove("USER_INFO");
        userInfo = null;
        // Subscribers to OrderParams are notified only after the session fields are cleared.
        EventBus.getDefault().post(new OrderParams());
    }

    public static void saveEmail(String emailAddress) {
        CacheUtils.putString("KEY_EMAIL", emailAddress);
    }

    public static void savePhone(String phoneNo) {
        CacheUtils.putString("KEY_PHONE", phoneNo);
    }

    public static void saveToken(String accessToken) {
        CacheUtils.putString("TOKEN", accessToken);
        token = accessToken;
    }

    public static void saveUserInfo(UserInfoBean info) {
        // Field and cache are updated before the UserParams event, so subscribers that read
        // UserSession already see the new profile.
        userInfo = info;
        CacheUtils.putObject("USER_INFO", info);

        EventBus.getDefault().post(new UserParams(info));
    }


    public static void refreshUserInfo(Context context, boolean show) {
        // Does nothing unless logged in; show controls the progress dialog, which is dismissed on
        // both success and failure.
        if (!isLoggedIn()) return;
        if (show) TipsUtils.showProgress(context);
        ApiClient.getUserInfo(new CommonHttpCallback<UserInforResultBean>() {
            @Override
            public void onSuccess(UserInforResultBean result) {
                if (show) {
                    TipsUtils.dismissProgress();
                }
                UserSession.saveUserInfo(result.getData().getUser());
            }

            @Override
            public void onFail(int code, String msg) {
                if (show) TipsUtils.dismissProgress();
                // On failure the stored profile is left untouched and the server message is shown
                // as a toast.
                TipsUtils.showToast(msg);
            }
        });
    }

}
