/*
 * Drives the login screens the way a user would: typing into fields, ticking the agreement box,
 * tapping views, then waiting on toast text or on the activity finishing. Each screen's mode comes
 * from the type extra, and codes are read from AppServer's record for the phone or address. The
 * flows run through phone code login, setting a first password, password login, email registration
 * and login, and resetting or changing a password by phone or email.
 */
package com.zenraren.songs;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.common.view.CountdownView;
import com.zenraren.songs.ui.ELoginActivity;
import com.zenraren.songs.ui.ForgetPswActivity;
import com.zenraren.songs.ui.LoginActivity;
import com.zenraren.songs.ui.MainActivity;
import com.zenraren.songs.ui.SettingActivity;
import com.zenraren.songs.util.UserSession;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Phone login, email login and register, forgotten or changed password. */
public class LoginTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each tap is followed by a short looper run so that posted work and toasts appear before
        // the next check.
        idle(10);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LoginActivity phoneLogin(int type, String phone) {
        // The type extra picks the mode: 1 opens phone code login, as the button text checked
        // below shows.
        return launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", type).putExtra("phone", phone));
    }

    /** Sends a code from the screen and returns it as the SMS or mail stand-in got it. */
    private String sendCode(Activity activity, String target) {
        click(activity, R.id.tv_get_code);
        // Waits on the toast, since the reply arrives asynchronously; the countdown is disabled
        // once the code has been sent.
        waitUntil("the code", () -> "验证码发送成功".equals(toast()));
        CountdownView countdown = activity.findViewById(R.id.tv_get_code);
        assertFalse(countdown.isEnabled());
        return server.lastCode(target);
    }

    @Test
    public void codeLoginThenFirstPasswordThenPasswordLogin() {
        LoginActivity login = phoneLogin(1, null);
        assertEquals("手机号登录", text(login, R.id.tv_confirm));
        // A 10-digit number starting with 2 is refused on the screen, and the countdown stays
        // enabled.
        type(login, R.id.et_phone, "2380000111");
        click(login, R.id.tv_get_code);
        assertEquals("请输入正确手机号码", toast());
        assertTrue(((CountdownView) login.findViewById(R.id.tv_get_code)).isEnabled());

        String phone = newPhone();
        type(login, R.id.et_phone, phone);
        String code = sendCode(login, phone);
        click(login, R.id.tv_confirm);
        // The agreement box is checked before the code, so an unticked box wins even with the code
        // field empty.
        assertEquals("请先勾选《沛沛儿歌服务协议》", toast());
        ((CheckBox) login.findViewById(R.id.cb_privacy_agreement)).setChecked(true);
        click(login, R.id.tv_confirm);
        assertEquals("验证码不能为空", toast());
        type(login, R.id.et_code, code);
        click(login, R.id.tv_confirm);
        // The login screen finishes itself on success, having queued the next screen.
        waitUntil("the login", login::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(phone, UserSession.getPhone());

        // A first login has no password: the set-password screen follows.
        LoginActivity setPassword = launchNext(LoginActivity.class);
        // Type 4 is the set-password mode.
        assertEquals(4, setPassword.getIntent().getIntExtra("type", 0));
        assertEquals("设置密码", text(setPassword, R.id.tv_title));
        ((CheckBox) setPassword.findViewById(R.id.cb_privacy_agreement)).setChecked(true);
        type(setPassword, R.id.et_set_psw, "secret1");
        type(setPassword, R.id.et_set_psw2, "secret2");
        click(setPassword, R.id.tv_confirm);
        // Mismatched entries are refused on the spot, with no wait needed for the toast.
        assertEquals("两次密码不一致", toast());
        type(setPassword, R.id.et_set_psw2, "secret1");
        click(setPassword, R.id.tv_confirm);
        waitUntil("the password", setPassword::isFinishing);
        assertEquals("设置密码成功", toast());
        // The progress dialog shown for the request must be gone once the screen closes.
        assertFalse("the progress is dismissed", ShadowDialog.getLatestDialog().isShowing());

        // Switching to password login keeps the phone.
        LoginActivity again = phoneLogin(1, phone);
        // The other-login-type link opens type 2, password login, with the phone carried over.
        click(again, R.id.tv_other_logintype);
        LoginActivity byPassword = launchNext(LoginActivity.class);
        assertEquals(2, byPassword.getIntent().getIntExtra("type", 0));
        assertEquals(phone, text(byPassword, R.id.et_phone));
        ((CheckBox) byPassword.findViewById(R.id.cb_privacy_agreement)).setChecked(true);
        type(byPassword, R.id.et_psw, "wrong");
        click(byPassword, R.id.tv_confirm);
        // The server's refusal arrives asynchronously, so the wrong password is awaited by its
        // toast rather than checked at once.
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        type(byPassword, R.id.et_psw, "secret1");
        click(byPassword, R.id.tv_confirm);
        waitUntil("the login", () -> "登录成功".equals(toast()));
        assertTrue(byPassword.isFinishing());

        click(byPassword, R.id.tv_forget_psw);
        Intent forget = nextStarted();
        assertEquals(ForgetPswActivity.class.getName(), forget.getComponent().getClassName());
        // From password login the forgotten-password link opens ForgetPswActivity in type 0.
        assertEquals(0, forget.getIntExtra("type", -1));
    }

    @Test
    @Config(qualifiers = "mcc310-w360dp-h720dp-mdpi")
    public void emailRegisterThenLoginAndTheLinksSwitchModes() {
        // A SIM of another country: a logged-out tap on a song opens the email login.
        RecyclerView list = launch(MainActivity.class).findViewById(R.id.recyclerView);
        // The list must hold more than one item, since the row at position 1 is tapped below.
        waitUntil("the songs", () -> list.getAdapter().getItemCount() > 1);
        idle(1500);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.rl_root).performClick();
        ELoginActivity login = launchNext(ELoginActivity.class);
        // The email login hides the code row, so it logs in by password only.
        assertEquals(View.GONE, login.findViewById(R.id.ll_code_item).getVisibility());
        TextView register = login.findViewById(R.id.tv_register);
        ((ClickableSpan[]) ((Spanned) register.getText()).getSpans(0, register.length(), ClickableSpan.class))[0].onClick(register);
        // Following the register link closes this screen and starts a new one in register mode.
        assertTrue(login.isFinishing());
        ELoginActivity signUp = launchNext(ELoginActivity.class);
        assertEquals("注册沛沛儿歌", text(signUp, R.id.tv_title));

        type(signUp, R.id.et_email, "not-an-email");
        ((CheckBox) signUp.findViewById(R.id.cb_privacy_agreement)).setChecked(true);
        click(signUp, R.id.tv_get_code);
        // A malformed address is refused at once, with no wait for a reply.
        assertEquals("请填写正确的邮箱", toast());
        // Built from newPhone so every run uses a fresh address.
        String email = "kid" + newPhone() + "@example.com";
        type(signUp, R.id.et_email, email);
        String code = sendCode(signUp, email);
        type(signUp, R.id.et_code, code);
        type(signUp, R.id.et_psw, "mailpass");
        click(signUp, R.id.tv_confirm);
        // A registered account has its password, so the screen just closes.
        waitUntil("the registration", () -> "登录成功".equals(toast()));
        assertEquals(email, UserSession.getEmail());
        assertTrue(UserSession.isLoggedIn());

        // Logging out first means the login below starts from a logged-out session.
        UserSession.logout();
        TextView goLogin = signUp.findViewById(R.id.tv_go_login);
        ((ClickableSpan[]) ((Spanned) goLogin.getText()).getSpans(0, goLogin.length(), ClickableSpan.class))[0].onClick(goLogin);
        ELoginActivity back = launchNext(ELoginActivity.class);
        assertEquals("登录沛沛儿歌", text(back, R.id.tv_title));
        // Forgotten: reset by a mail code to the typed address.
        click(back, R.id.tv_forget_psw);
        ForgetPswActivity forget = launchNext(ForgetPswActivity.class);
        // In the email reset the phone field is hidden and the code goes to the typed address.
        assertEquals(View.GONE, forget.findViewById(R.id.et_phone).getVisibility());
        type(forget, R.id.et_email, email);
        type(forget, R.id.et_code, sendCode(forget, email));
        type(forget, R.id.et_psd_new, "newmail");
        click(forget, R.id.tv_confirm);
        waitUntil("the reset", forget::isFinishing);
        // The earlier login screen is still driven here after the reset screen has finished.
        type(back, R.id.et_email, email);
        type(back, R.id.et_psw, "newmail");
        click(back, R.id.tv_confirm);
        // The agreement box on this new screen starts unticked, so the first try is refused.
        assertEquals("请先勾选《沛沛儿歌服务协议》", toast());
        ((CheckBox) back.findViewById(R.id.cb_privacy_agreement)).setChecked(true);
        click(back, R.id.tv_confirm);
        waitUntil("the login", back::isFinishing);
        assertTrue(UserSession.isLoggedIn());

        launch(SettingActivity.class).findViewById(R.id.item_change_psd).performClick();
        // The change-password item from settings opens the reset screen with the session's email
        // already filled in.
        assertEquals(email, text(launchNext(ForgetPswActivity.class), R.id.et_email));
    }

    @Test
    public void forgottenPasswordByPhoneAndChangedPassword() {
        String phone = login();
        // Type 0 opens the forgotten-password mode with an editable phone.
        ForgetPswActivity forget = launch(ForgetPswActivity.class, new Intent(app, ForgetPswActivity.class).putExtra("type", 0));
        assertEquals("忘记密码", text(forget, R.id.tv_title));
        type(forget, R.id.et_phone, phone);
        // Checks run in order: the code first, then the new password.
        click(forget, R.id.tv_confirm);
        assertEquals("验证码不能为空", toast());
        String code = sendCode(forget, phone);
        type(forget, R.id.et_code, code);
        click(forget, R.id.tv_confirm);
        assertEquals("密码不能为空", toast());
        type(forget, R.id.et_psd_new, "newpass");
        click(forget, R.id.tv_confirm);
        waitUntil("the reset", forget::isFinishing);
        assertEquals("密码修改成功", toast());

        // Change: the phone is the session's and can't be edited.
        ForgetPswActivity change = launch(ForgetPswActivity.class, new Intent(app, ForgetPswActivity.class).putExtra("type", 1));
        // Type 1 fills in the session's phone and disables the field.
        assertEquals(phone, text(change, R.id.et_phone));
        assertFalse(change.findViewById(R.id.et_phone).isEnabled());
        // A code the server never sent is refused by its toast and the screen stays open.
        type(change, R.id.et_code, "000000");
        type(change, R.id.et_psd_new, "other");
        click(change, R.id.tv_confirm);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(change.isFinishing());
    }
}
