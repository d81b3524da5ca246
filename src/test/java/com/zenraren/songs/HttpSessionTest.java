/*
 * Checks the HTTP layer without a device network. The header test builds an OkHttpClient whose
 * second interceptor records the request it gets and answers an empty 200 itself. The callback
 * test feeds CommonHttpCallback hand-made Retrofit responses and failures with FakeCall, recording
 * the order of onFinish, onSuccess and onFail. The session test logs in through AppTestCase, then
 * lets the server refuse an unknown token and checks the logout that follows.
 */
package com.zenraren.songs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenraren.songs.api.AppHeaderInterceptor;
import com.zenraren.songs.bean.UserInfoBean;
import com.zenraren.songs.common.bean.BaseBean;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.params.OrderParams;
import com.zenraren.songs.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The HTTP rules and the session. */
public class HttpSessionTest extends AppTestCase {

    @Test
    public void everyRequestCarriesTheAppHeaders() throws Exception {
        UserSession.saveToken("token-1");
        AtomicReference<Request> sent = new AtomicReference<>();
        // AppHeaderInterceptor is added first, so the recorder sees the request after the headers
        // were set.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AppHeaderInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                }).build();
        // A stale x-token is sent so the assertion below can show the interceptor replaces it with
        // the session's token.
        client.newCall(new Request.Builder().url("http://127.0.0.1/v1/app/user/info")
                .header("x-token", "stale").build()).execute();
        Request request = sent.get();
        assertEquals("token-1", request.header("x-token"));
        assertEquals("2", request.header("platform"));
        assertEquals("official", request.header("channel"));
        assertEquals("1.0.0", request.header("appVersion"));
        assertEquals(android.os.Build.VERSION.RELEASE, request.header("osVersion"));
        assertEquals(android.os.Build.BRAND + " " + android.os.Build.MODEL, request.header("model"));
    }

    /** Records what a callback was told. */
    static class Recorder extends CommonHttpCallback<BaseBean> {
        final List<String> calls = new ArrayList<>();

        Recorder(boolean toast) {
            // The flag decides whether a failure also shows a toast, as the quiet and loud cases
            // below show.
            super(toast);
        }

        @Override
        public void onFinish() {
            // Recorded first in every case below, before success or failure.
            calls.add("finish");
        }

        @Override
        public void onSuccess(BaseBean result) {
            calls.add("success");
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            calls.add("fail " + errCode + " " + errMsg);
        }
    }

    /**
     * Built through Gson from a JSON object with code and msg, as a server reply is parsed.
     */
    private static BaseBean bean(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return new Gson().fromJson(json, BaseBean.class);
    }

    @Test
    public void callbackSortsCodesStatusesAndFailures() {
        Recorder ok = new Recorder(false);
        // Code 0 counts as success.
        ok.onResponse(new FakeCall(false), Response.success(bean(0, "success")));
        assertEquals(List.of("finish", "success"), ok.calls);

        Recorder quiet = new Recorder(false);
        // Code 1003 goes to onFail with the server's code and message; without the flag no toast
        // appears.
        quiet.onResponse(new FakeCall(false), Response.success(bean(1003, "账号或密码错误")));
        assertEquals(List.of("finish", "fail 1003 账号或密码错误"), quiet.calls);
        assertNull(ShadowToast.getTextOfLatestToast());

        Recorder loud = new Recorder(true);
        loud.onResponse(new FakeCall(false), Response.success(bean(1003, "账号或密码错误")));
        assertEquals("账号或密码错误", toast());

        Recorder notOk = new Recorder(true);
        // A non-2xx status is reported with the status itself as errCode and a fixed message, and
        // toasted.
        notOk.onResponse(new FakeCall(false), Response.error(502, ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals(List.of("finish", "fail 502 网络通讯异常，请稍后再试"), notOk.calls);
        assertEquals("网络通讯异常，请稍后再试", toast());

        Recorder down = new Recorder(false);
        // Both network failures report code 9000; a ConnectException gets its own message, other
        // IOExceptions the generic one.
        down.onFailure(new FakeCall(false), new ConnectException("refused"));
        assertEquals(List.of("finish", "fail 9000 网络连接失败,请检查网络设置"), down.calls);
        Recorder other = new Recorder(false);
        other.onFailure(new FakeCall(false), new IOException("reset"));
        assertEquals(List.of("finish", "fail 9000 网络通讯异常，请稍后再试"), other.calls);

        Recorder cancelled = new Recorder(true);
        // A cancelled call gets only onFinish, with no onFail even though the flag is on.
        cancelled.onFailure(new FakeCall(true), new IOException("Canceled"));
        assertEquals(List.of("finish"), cancelled.calls);
    }

    /**
     * Collects OrderParams events while this test is registered on EventBus; the expired-token
     * logout must post exactly one.
     */
    private final List<OrderParams> logouts = new ArrayList<>();

    @Subscribe
    public void onLogout(OrderParams params) {
        logouts.add(params);
    }

    @Test
    public void sessionNeedsTokenAndUserAndAnExpiredTokenLogsOut() {
        assertFalse(UserSession.isLoggedIn());
        UserSession.saveToken("only-a-token");
        assertFalse(UserSession.isLoggedIn());
        String phone = login();
        assertTrue(UserSession.isLoggedIn());

        // Registered only after login, so only events from the expiry path are counted.
        EventBus.getDefault().register(this);
        // The server no longer knows this token: code 4008 shows its message and logs out.
        UserSession.saveToken("expired");
        // Sends the user-info request with the now-unknown token; the reply comes on the main
        // looper that waitUntil runs.
        UserSession.refreshUserInfo(app, false);
        waitUntil("the logout", () -> !UserSession.isLoggedIn());
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(1, logouts.size());
        assertEquals("", UserSession.getToken());
        // Logout leaves an empty user object rather than null, as getUuid below is called on it.
        UserInfoBean user = UserSession.getUserInfo();
        assertNull(user.getUuid());
        assertEquals("the phone stays for the next login", phone, UserSession.getPhone());
    }

    /** A call that is done, cancelled or not as asked. */
    static class FakeCall implements Call<BaseBean> {
        private final boolean cancelled;

        FakeCall(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean isCanceled() {
            return cancelled;
        }

        @Override
        public Response<BaseBean> execute() {
            // Throwing here makes the test fail if the callback tries to send the call again.
            throw new UnsupportedOperationException();
        }

        @Override
        public void enqueue(Callback<BaseBean> callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isExecuted() {
            return true;
        }

        @Override
        public void cancel() {
        }

        @Override
        public Call<BaseBean> clone() {
            return new FakeCall(cancelled);
        }

        @Override
        public Request request() {
            // A placeholder request built fresh on each call.
            return new Request.Builder().url("http://127.0.0.1/").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
