/*
 * Asks for the phone-state permission and, once it is granted, opens a login screen chosen by SIM
 * region; a denial only shows a toast.
 */
package com.zenraren.songs.util;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.zenraren.songs.AppApplication;
import com.zenraren.songs.common.permission.PermissionManager;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.ui.ELoginActivity;
import com.zenraren.songs.ui.LoginActivity;

public class LoginPermissionHelper {

    //获取手机权限及登录
    public static void requestPhonePermissionAndLogin(final FragmentActivity activity) {
        PermissionManager
                .with(activity)
                .callback(new PermissionManager.OnPermissionCallback() {

                    @Override
                    public void onGranted() {
                        // isChinaSimCard selects phone-number login through LoginActivity;
                        // otherwise ELoginActivity starts. The flag is read when permission is
                        // granted, not when the request starts.
                        if(AppApplication.isChinaSimCard) {
                            LoginActivity.launchPhoneLogin(activity);
                        }else {
                            ELoginActivity.startLogin(activity);
                        }
                    }

                    @Override
                    public void onDenied(boolean never) {
                        // The never flag is ignored, so a permanent denial gets the same toast and
                        // no login screen.
                        TipsUtils.showToast("权限获取失败");
                    }
                })
                .request(Manifest.permission.READ_PHONE_STATE);
    }
}
