/*
 * Drives SettingActivity logged out, logged in and through account cancellation. It checks what
 * each row shows and what each tap produces: the activity it starts and its extras, a dialog,
 * clipboard text or a toast. The logged-in tests log in first and read UserSession. A server order
 * marked paid gives the screen its VIP days, and a user saved to the session shows on the open
 * screen without a relaunch.
 */
package com.zenraren.songs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.bean.UserInfoBean;
import com.zenraren.songs.ui.DebugActivity;
import com.zenraren.songs.ui.ForgetPswActivity;
import com.zenraren.songs.ui.LoginActivity;
import com.zenraren.songs.ui.ModifyInfoActivity;
import com.zenraren.songs.ui.SettingActivity;
import com.zenraren.songs.ui.WebActivity;
import com.zenraren.songs.util.UserSession;
import com.zenraren.songs.util.debug.AppDebugSwitch;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings screen. */
public class SettingTest extends AppTestCase {

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Class name of the next started activity's component, for comparing with X.class.getName().
     */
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

        // The agreement and privacy rows open WebActivity on bundled asset pages passed in its url
        // extra.
        settings.findViewById(R.id.item_user_agreement).performClick();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/pp_yhxy.html", page.getStringExtra("url"));
        settings.findViewById(R.id.item_privacy_policy).performClick();
        assertEquals("file:///android_asset/pp_yszc.html", nextStarted().getStringExtra("url"));

        // The message row asks first; confirming copies the service address to the clipboard and
        // shows a toast.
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
        // Renewed: the cached user is expired, the server's is VIP again.
        server.markPaid(orderFor());
        UserSession.getUserInfo().setIs_vip(2);
        AppDebugSwitch.setDeveloperMode(true);
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_debug).getVisibility());
        // The name shown is a fixed prefix plus the phone number from its eighth character on.
        assertEquals("用户" + phone.substring(7), text(settings, R.id.tv_nick_name));
        // The VIP days come from the server, so the test waits until the row shows; the paid order
        // gives 30 days and keeps the gray flag hidden.
        waitUntil("the VIP days", () -> settings.findViewById(R.id.ll_vip_day).isShown());
        assertEquals("VIP会员剩余30天", text(settings, R.id.tv_vip_day));
        assertEquals(View.GONE, settings.findViewById(R.id.iv_vip_flag_gray).getVisibility());
        // The time runs out.
        UserInfoBean expired = UserSession.getUserInfo();
        expired.setIs_vip(2);
        UserSession.saveUserInfo(expired);
        // Saving the expired user updates the open screen at once: the days row hides and the
        // expired flag shows.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_vip_day).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_vip_expired_flag).getVisibility());

        settings.findViewById(R.id.iv_avatar).performClick();
        assertEquals(ModifyInfoActivity.class.getName(), startedClass());
        settings.findViewById(R.id.item_change_psd).performClick();
        Intent change = nextStarted();
        assertEquals(ForgetPswActivity.class.getName(), change.getComponent().getClassName());
        // Change password opens ForgetPswActivity with type 1 in its extras.
        assertEquals(1, change.getIntExtra("type", 0));

        settings.findViewById(R.id.btn_logout).performClick();
        // Cancelling the logout dialog keeps the session; confirming it logs out and returns the
        // screen to its logged-out state.
        clickText(settings, "取消");
        assertTrue(UserSession.isLoggedIn());
        settings.findViewById(R.id.btn_logout).performClick();
        clickText(settings, "确定");
        waitUntil("the logout", () -> !UserSession.isLoggedIn());
        assertEquals("登录/注册", text(settings, R.id.tv_nick_name));
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void accountCancellationRemovesTheUser() {
        login();
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.btn_account_cancellation).performClick();
        clickText(settings, "确定");
        // After the confirm the test waits for the toast; then the session is gone and the
        // cancellation button is hidden.
        waitUntil("the cancellation", () -> "账号注销成功".equals(toast()));
        assertFalse(UserSession.isLoggedIn());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_account_cancellation).getVisibility());
    }
}
