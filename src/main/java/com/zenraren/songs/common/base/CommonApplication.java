/*
 * Sets up shared services: init keeps the given application in a static field for getApp, starts
 * MMKV storage, configures the refresh layout and installs a log filter. getHandler returns a
 * handler bound to the main thread.
 */
package com.zenraren.songs.common.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.zenraren.songs.common.refresh.CommonRefreshLayout;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.util.debug.AppDebugSwitch;
import com.tencent.mmkv.MMKV;

public class CommonApplication extends AbsBaseApplication {


    private static Application mApplication;
    private static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static Application getApp() {
        return mApplication;
    }

    public static Handler getHandler() {
        return UIHandler;
    }

    @Override
    public void init(final Application mApplication) {
        Log.i("---zenraren---", "---CommonApplication--init--");
        this.mApplication = mApplication;
        MMKV.initialize(mApplication);
        CommonRefreshLayout.initRefresh();


        LogUtils.init(new LogUtils.LoggerInterceptor() {
            @Override
            public boolean isLoggable() {
                // Logging is allowed when the in-app debug switch is on or the installed build is
                // debuggable.
                return AppDebugSwitch.isOpen() || AppUtils.isAppDebug();
            }
        });


    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs init with itself when Android creates this class as the process application; when
        // CommonAppConfig builds it, init gets the host application instead.
        init(this);
    }

}
