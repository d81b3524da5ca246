/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. A lifecycle listener registered on the Application updates the count. It fires
 * onAppFront when the count goes from 0 to 1 and onAppBackground when it drops back to 0. The
 * creation and destruction events pass straight through. isApplicationFront reads the same static
 * count, so it reflects activities only from the point registerActivityLifecycle was called.
 */
package com.zenraren.songs.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用工具类
 */
public class AppLifeUtils {

    private static final String TAG = "--AppLifeUtils--";
    /**
     * Started minus stopped activities; a value above 0 means at least one is visible.
     */
    private static int mActivityCount = 0;

    /**
     * 判断App是否在前台
     */
    public static boolean isApplicationFront() {
        return mActivityCount > 0;
    }

    /**
     *  监听Activity生命周期
     */
    public static void registerActivityLifecycle (Application application, final AppFrontBackgroundCallback appFrontBackgroundCallback) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated (Activity activity, Bundle savedInstanceState) {
                // A null callback is allowed: events are dropped, but counting still happens.
                if (appFrontBackgroundCallback != null) {
                    appFrontBackgroundCallback.onActivityCreated(activity);
                }
            }

            @Override
            public void onActivityDestroyed (Activity activity) {
                if (appFrontBackgroundCallback != null) {
                    appFrontBackgroundCallback.onActivityDestroyed(activity);
                }
            }

            @Override
            public void onActivityStarted (Activity activity) {
                // When A opens B, B starts before A stops, so the count goes 1→2→1 and no
                // background event fires in between.
                mActivityCount++;

                if (mActivityCount == 1) {
                    if (appFrontBackgroundCallback != null) {
                        appFrontBackgroundCallback.onAppFront(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed (Activity activity) { }

            @Override
            public void onActivityPaused (Activity activity) { }

            @Override
            public void onActivityStopped (Activity activity) {
                // Only the stop that brings the count to 0 reports background, passing the
                // activity that stopped last.
                mActivityCount--;

                if (mActivityCount == 0) {
                    if (appFrontBackgroundCallback != null) {
                        appFrontBackgroundCallback.onAppBackground(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState (Activity activity, Bundle outState) { }
        });
    }

    /**
     * Receives the events forwarded by the registered listener.
     */
    public interface AppFrontBackgroundCallback {

        void onActivityDestroyed (Activity activity);

        void onActivityCreated (Activity activity);

        void onAppFront (Activity activity);

        void onAppBackground (Activity activity);
    }
}
