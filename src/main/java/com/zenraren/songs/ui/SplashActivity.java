/*
 * Launch screen that routes to MainActivity: when a cached flag shows the privacy policy has not
 * been accepted, it shows the policy popup and navigates as soon as the user agrees; otherwise it
 * navigates after a short delay.
 */
package com.zenraren.songs.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.AppApplication;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.utils.StatusBarUtil;
import com.zenraren.songs.ui.popup.PrivacyPoliciesPop;

public class SplashActivity extends CommonBaseActivity {

    private final Runnable goToMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }
    };

    /**
     * Posted on the main handler and removed in onDestroy, so leaving the splash cancels it.
     * finish() keeps back navigation from returning to the splash.
     */
    private void goToMainDelayed(int delayMillis) {
        AppApplication.getMainHandler().postDelayed(goToMain, delayMillis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.setTransparentForWindow(mActivity);
        // A missing flag reads as false, so the popup appears on first launch.
        final boolean isAgreePrivacyPolicies = CacheUtils.getBoolean("PrivacyPoliciesPop", false);
        if (!isAgreePrivacyPolicies) {
            PrivacyPoliciesPop.show(mContext).setOnAgreeCallback(new PrivacyPoliciesPop.OnAgreeCallback() {
                @Override
                public void onAgree() {
                    // Even zero delay goes through the handler, so onDestroy can cancel it just
                    // like the timed path.
                    goToMainDelayed(0);
                }
            });
        } else {
            // 1500 ms splash pause when the policy was already accepted.
            goToMainDelayed(1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getMainHandler().removeCallbacks(goToMain);
    }
}
