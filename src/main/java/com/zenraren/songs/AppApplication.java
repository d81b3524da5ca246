/*
 * Application entry point that, on creation, stores itself as a static singleton and sets up
 * shared config. It then picks the HTTP environment, registers the header interceptor, initialises
 * WxApiHelper and records whether the SIM's country code counts as China. Activity tracking and
 * the background startup task run only when ProcessUtils reports the main process; everything else
 * runs in every process.
 */
package com.zenraren.songs;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ProcessUtils;
import com.ciyun.peipeisongs.wxapi.WxApiHelper;
import com.zenraren.songs.api.AppHeaderInterceptor;
import com.zenraren.songs.api.HttpConfig;
import com.zenraren.songs.common.base.AbsBaseApplication;
import com.zenraren.songs.common.base.CommonAppConfig;
import com.zenraren.songs.common.http.RetrofitBuildApi;
import com.zenraren.songs.common.utils.AppLifeUtils;
import com.zenraren.songs.common.utils.AppManager;
import com.zenraren.songs.common.utils.ThreadPoolUtils;

public class AppApplication extends AbsBaseApplication {
    private static AppApplication instance;
    /**
     * Created at class load and bound to the main looper, so anything posted to it runs on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays true until init reads the configuration's mcc, so code that reads it before onCreate
     * sees the default.
     */
    public static boolean isChinaSimCard = true;

    public static AppApplication getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Keeps AppManager's activity list in step with activity creation and destruction; the front
     * and background hooks do nothing.
     */
    private void registerActivityCallbacks() {
        AppLifeUtils.registerActivityLifecycle(this, new AppLifeUtils.AppFrontBackgroundCallback() {
            @Override
            public void onAppFront(Activity activity) {

            }

            @Override
            public void onAppBackground(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }
        });
    }

    private void initHttpEnv() {
        HttpConfig.setDefaultHttpEnv();
    }

    private void addHttpInterceptor() {
        RetrofitBuildApi.addInterceptor(new AppHeaderInterceptor());
    }

    private void runStartupTask() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void init(Application context) {
        boolean appProcess = ProcessUtils.isMainProcess();
        CommonAppConfig.init(this);
        // The SIM's country code: 460 is China; 0 (no SIM) counts as China too.
        int mcc = getResources().getConfiguration().mcc;
        // For example, mcc 310 gives false, while 460 or 0 gives true.
        isChinaSimCard = mcc == 0 || mcc == 460;
        Log.i("---zenraren---","chinaSimCard---->"+isChinaSimCard);
        // Sets HttpConfig.baseUrl before any request; ApiClient reads baseUrl only once, when its
        // class first loads, so this must run before that.
        initHttpEnv();
        addHttpInterceptor();
        WxApiHelper.getInstance().init(this);
        if (appProcess) {
            registerActivityCallbacks();
            runStartupTask();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init, so getInstance is non-null for anything that init starts.
        instance = this;
        init(this);
    }
}
