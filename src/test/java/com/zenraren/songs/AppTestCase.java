/*
 * A base for Robolectric tests that drive the app against one AppServer. Before each test it
 * points HttpConfig.baseUrl at that server, nulls the app's static singletons by reflection,
 * empties the session, play state and activity stack, and grants permissions; after each test it
 * stops and releases any player. Helpers pump the main looper in 10 ms slices while real threads
 * run, wait on conditions, launch activities, find and tap views by text, and sign in or order
 * through ApiClient, reading codes and order numbers back from the server.
 */
package com.zenraren.songs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.api.HttpConfig;
import com.zenraren.songs.bean.LoginBean;
import com.zenraren.songs.bean.OrderCreateResultBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.bean.VerificationCodeBean;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.utils.AppLifeUtils;
import com.zenraren.songs.common.utils.AppManager;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.pay.alipay.AliPayManager;
import com.zenraren.songs.pay.wxpay.WXPayManager;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement. Each test starts as a new
 * process would: the app's process-wide state is cleared, and storage and phone permissions are
 * granted (a test that wants a refusal denies them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-mdpi", shadows = PacedAudioTrack.class)
public abstract class AppTestCase {

    static {
        // As on a device: Retrofit and OkHttp take the VM's name to tell Android apart, and then
        // deliver Retrofit's callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** One server for the run: ApiClient binds HttpConfig.baseUrl once. */
    protected static AppServer server;
    /**
     * Static, so numbers stay unique across all tests of one run.
     */
    private static int phoneSeq = 1000;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        // Started on the first test only and not stopped here; later tests reuse it.
        if (server == null) server = AppServer.startDefault();
        HttpConfig.baseUrl = server.getBaseUrl();
        app = RuntimeEnvironment.getApplication();
        // Nulling these cached instances keeps state from an earlier test out of this one.
        setStatic(CacheUtils.class, "defaultMMKV", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(AliPayManager.class, "instance", null);
        setStatic(WXPayManager.class, "instance", null);
        setStatic(TipsUtils.class, "progressDialog", null);
        setStatic(AppLifeUtils.class, "mActivityCount", 0);
        UserSession.token = "";
        UserSession.userInfo = null;
        PlayerState.currentMusic = null;
        PlayerState.musicList = new ArrayList<>();
        PlayerState.playQueue = new ArrayList<>();
        // Activities from earlier tests would otherwise stay on the app's stack.
        AppManager.getAppManager().getStack().clear();
        // Granted by default so screens that ask for these proceed; deny overrides this within a
        // test.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void releasePlayer() throws Exception {
        // The private field is checked first, so stopping and releasing happen only when a player
        // exists.
        Field player = MusicPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        if (player.get(null) != null) {
            MusicPlayer.getInstance().stopProgressTimer();
            MusicPlayer.getInstance().getPlayer().release();
        }
        // Both fields are cleared so the next test starts with no player and no MusicPlayer
        // instance.
        player.set(null, null);
        setStatic(MusicPlayer.class, "instance", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    protected void deny(String... permissions) {
        shadowOf(app).denyPermissions(permissions);
    }

    /** Runs the main looper, letting background threads (OkHttp, the player) go on meanwhile. */
    protected static void idle(long millis) {
        // Each slice advances the looper's clock 10 ms and then sleeps 10 ms of real time for
        // OkHttp and player threads; idle(25) runs slices at 0, 10 and 20, so 30 ms in all.
        for (long waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The 15-second limit is real time; a condition already true returns at once without
        // running the looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // fail throws, so the loop ends here on timeout.
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt status for the caller instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the activity that the app last asked to start, as the system would. */
    protected <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        return launch(type, intent);
    }

    protected Intent nextStarted() {
        // Robolectric removes the intent from its queue as it returns it, and gives null when
        // nothing is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends View> T find(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** Taps the shown view whose text is exactly this, as a user would. */
    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        // Lets work that the click posted to the main looper run before the caller checks results.
        idle(10);
    }

    private static View findText(View view, String text) {
        // Only shown views whose whole text equals the given string match, so hidden views and
        // partial matches are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last to first, so of two matches the one drawn on top wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String newPhone() {
        // The first call gives 13800001000, an 11-digit number, and the next 13800001001.
        return "1380000" + (phoneSeq++);
    }

    /** Signs a new phone user in through the app's own calls; returns the phone. */
    protected String login() {
        String phone = newPhone();
        Map<String, Object> send = new HashMap<>();
        send.put("phone", phone);
        send.put("send_type", 1);
        final AtomicReference<Object> answer = new AtomicReference<>();
        ApiClient.sendVerificationCode(send, callback(answer));
        // Either a result or an error message ends the wait, so a refused send does not hang here.
        waitUntil("the code", () -> answer.get() != null);
        Map<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("login_way", 1);
        // The code is read from the server's record for this phone rather than from any message.
        login.put("verification_code", server.lastCode(phone));
        // Cleared so the next wait sees only the login's answer, not the code's.
        answer.set(null);
        ApiClient.login(login, new CommonHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                // Saved before refreshUser so its request carries the new token.
                UserSession.saveToken(result.getData().getToken());
                UserSession.savePhone(phone);
                answer.set(result);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                answer.set(errMsg);
            }
        });
        waitUntil("the login", () -> answer.get() != null);
        // Fills in the user as well, since a token alone does not count as logged in.
        refreshUser();
        return phone;
    }

    protected void refreshUser() {
        final AtomicReference<Object> answer = new AtomicReference<>();
        ApiClient.getUserInfo(new CommonHttpCallback<UserInforResultBean>() {
            @Override
            public void onSuccess(UserInforResultBean result) {
                UserSession.saveUserInfo(result.getData().getUser());
                answer.set(result);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                answer.set(errMsg);
            }
        });
        waitUntil("the user", () -> answer.get() != null);
    }

    /** An order for the first plan, made through the app's call; returns its number. */
    protected String orderFor() {
        Map<String, Object> params = new HashMap<>();
        params.put("activity_id", 101);
        params.put("activity_name", "连续包月");
        params.put("amount", 1800);
        params.put("pay_type", 1);
        // A one-element array, since the anonymous callback can only change a captured variable's
        // contents.
        final boolean[] done = {false};
        ApiClient.createOrder(params, new CommonHttpCallback<OrderCreateResultBean>() {
            @Override
            public void onSuccess(OrderCreateResultBean result) {
                done[0] = true;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                done[0] = true;
            }
        });
        waitUntil("the order", () -> done[0]);
        // The number comes from the server's record, not the callback, so it is returned whichever
        // way the order call ended.
        return server.lastOrderNo();
    }

    /**
     * Shared by the code request: success stores the bean, failure stores the message, so answer
     * is non-null either way.
     */
    private static CommonHttpCallback<VerificationCodeBean> callback(AtomicReference<Object> answer) {
        return new CommonHttpCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean result) {
                answer.set(result);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                answer.set(errMsg);
            }
        };
    }
}
