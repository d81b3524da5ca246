package com.zenraren.songs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.OrderCreateResultBean;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.ui.DebugActivity;
import com.zenraren.songs.ui.ForgetPswActivity;
import com.zenraren.songs.ui.LoginActivity;
import com.zenraren.songs.ui.ModifyInfoActivity;
import com.zenraren.songs.ui.SettingActivity;
import com.zenraren.songs.ui.WebActivity;
import com.zenraren.songs.util.UserSession;
import com.zenraren.songs.util.debug.AppDebugSwitch;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 9: the settings screen. */
public class SettingTest extends AppTestCase {

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void loggedOutOffersLoginAndThePagesAndTheServiceAddress() {
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("登录/注册", text(settings, R.id.tv_nick_name));
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.item_debug).getVisibility());
        settings.findViewById(R.id.tv_nick_name).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());

        settings.findViewById(R.id.item_user_agreement).performClick();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/pp_yhxy.html", page.getStringExtra("url"));
        settings.findViewById(R.id.item_privacy_policy).performClick();
        assertEquals("file:///android_asset/pp_yszc.html", nextStarted().getStringExtra("url"));

        settings.findViewById(R.id.item_message).performClick();
        clickText(settings, "确认");
        assertEquals("已复制到剪切板", toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@support.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        settings.findViewById(R.id.item_share).performClick();
        assertNotNull(find(settings, R.id.item_qq));

        // The developer button reveals the debug item after five taps in a row.
        for (int i = 0; i < 4; i++) settings.findViewById(R.id.btn_developer).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.item_debug).getVisibility());
        settings.findViewById(R.id.btn_developer).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_debug).getVisibility());
        settings.findViewById(R.id.item_debug).performClick();
        assertEquals(DebugActivity.class.getName(), startedClass());
    }

    @Test
    public void loggedInShowsTheUserAndLogsOutAfterTheConfirm() {
        String phone = login();
        AppDebugSwitch.setDeveloperMode(true);
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_debug).getVisibility());
        assertEquals("用户" + phone.substring(7), text(settings, R.id.tv_nick_name));
        assertEquals(View.GONE, settings.findViewById(R.id.ll_vip_day).getVisibility());

        server.markPaid(orderFor());
        UserSession.refreshUserInfo(settings, false);
        waitUntil("the VIP days", () -> settings.findViewById(R.id.ll_vip_day).isShown());
        assertEquals("VIP会员剩余30天", text(settings, R.id.tv_vip_day));

        settings.findViewById(R.id.iv_avatar).performClick();
        assertEquals(ModifyInfoActivity.class.getName(), startedClass());
        settings.findViewById(R.id.item_change_psd).performClick();
        Intent change = nextStarted();
        assertEquals(ForgetPswActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("type", 0));
        AppApplication.isChinaSimCard = false;
        settings.findViewById(R.id.item_change_psd).performClick();
        assertEquals(2, nextStarted().getIntExtra("type", 0));

        settings.findViewById(R.id.btn_logout).performClick();
        clickText(settings, "取消");
        assertTrue(UserSession.isLoggedIn());
        settings.findViewById(R.id.btn_logout).performClick();
        clickText(settings, "确定");
        waitUntil("the logout", () -> !UserSession.isLoggedIn());
        assertEquals("登录/注册", text(settings, R.id.tv_nick_name));
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());
    }

    /** An order for the first plan, made through the app's call. */
    private String orderFor() {
        Map<String, Object> params = new HashMap<>();
        params.put("activity_id", 101);
        params.put("activity_name", "连续包月");
        params.put("amount", 1800);
        params.put("pay_type", 1);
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
        return server.lastOrderNo();
    }

    @Test
    public void accountCancellationRemovesTheUser() {
        login();
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.btn_account_cancellation).performClick();
        clickText(settings, "确定");
        waitUntil("the cancellation", () -> "账号注销成功".equals(toast()));
        assertFalse(UserSession.isLoggedIn());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_account_cancellation).getVisibility());
    }
}
