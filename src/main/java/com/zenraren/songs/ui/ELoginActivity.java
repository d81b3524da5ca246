/*
 * Email login and registration share one screen, which is chosen by the "type" intent extra: -1
 * means login, and any other value means registration. onCreate finds the views, reads the type
 * and shows or hides the matching views. The confirm button checks the agreement box and the email
 * format, then calls emailLogin or emailRegister. On success both save the token and email, then
 * getUserInfo fetches and saves the profile and finishes the screen. The progress dialog opened
 * before each request is dismissed in every callback path. The inline links finish this screen and
 * relaunch it in the other mode.
 */
package com.zenraren.songs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.RegexUtils;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.LoginBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.bean.VerificationCodeBean;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonClearEditText;
import com.zenraren.songs.common.view.CountdownView;
import com.zenraren.songs.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ELoginActivity extends CommonBaseActivity implements View.OnClickListener {
    private ImageView closeView;
    private TextView titleView;
    private CommonClearEditText emailView;
    private CommonClearEditText passView;
    private TextView forgetPswView;
    private CheckBox agreementCheckView;
    private TextView agreementView;
    private TextView loginView;
    private TextView goLoginView;
    private TextView registerView;
    /**
     * Holds -1 for login; -2 comes from the register link, and any value other than -1 is treated
     * as registration.
     */
    private int loginType;
    private RelativeLayout codeItem;
    private CommonClearEditText codeView;
    /**
     * Countdown button for requesting a verification code; it is started only after a send
     * succeeds.
     */
    private CountdownView getCodeView;


    /****************
     *
     * 发起请求获取用户信息
     *
     **************/
    private void getUserInfo(boolean isLogin) {
        // isLogin is the is_set_pwd flag from the login or register response. True shows the login
        // toast; false opens LoginActivity with 4. The screen finishes in both cases.
        ApiClient.getUserInfo(new CommonHttpCallback<UserInforResultBean>() {
            @Override
            public void onSuccess(UserInforResultBean bean) {
                // The callers leave their progress dialog open on success, so it is closed here on
                // both success and failure.
                TipsUtils.dismissProgress();
                UserSession.saveUserInfo(bean.getData().getUser()); //保存用户信息
                if (isLogin) {
                    TipsUtils.showToast("登录成功");
                } else {
                    //进入设置密码页面
                    LoginActivity.launch(mActivity, 4);

                }
                finish();
            }

            @Override
            public void onFail(int errCode, String errStr) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(errStr);
            }
        });
    }

    /****************
     *
     * 读取登陆类型
     *
     *************/
    private void readLoginType() {
        // Without an extra the screen opens in login mode. Any other value switches isLoginMode
        // and onClick to the registration path.
        loginType = getIntent().getIntExtra("type", -1); // 默认为登陆
    }

    /**********************
     *
     * 设置点击登陆部分
     *
     ***********************/
    private void loginSpanSetting() {

        String data = goLoginView.getText().toString();
        // Only the first "登录" in the layout text becomes a link, covering its two characters. If
        // the text lacks it, beg is -1 and setSpan throws on the negative start.
        int beg = data.indexOf("登录");
        int end = beg + 2;

        SpannableString ss = new SpannableString(data);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override

            public void onClick(@NonNull View view) {
                // Finishing first and then relaunching with -1 replaces this screen with a login
                // one instead of stacking both.
                finish();
                ELoginActivity.startWithType(mActivity, -1);
            }

            @Override

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link text and removes the default underline.
                ds.setColor(Color.parseColor("#87BFFF"));
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(clickSpan, beg, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps reach the span only because initViews set LinkMovementMethod on goLoginView before
        // this call.
        goLoginView.setText(ss);
    }

    private void registerSpanSetting() {
        // 关键代码，不然点击响应不了
        registerView.setMovementMethod(LinkMovementMethod.getInstance());
        String data = registerView.getText().toString();
        // Same rule as the login link: "注册" must appear in the text or setSpan fails on a negative
        // index.
        int beg = data.indexOf("注册");
        int end = beg + 2;

        SpannableString ss = new SpannableString(data);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override

            public void onClick(@NonNull View view) {
                finish();
                // Relaunches in registration mode with -2.
                ELoginActivity.startWithType(mActivity, -2);
            }

            @Override

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#87BFFF"));
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(clickSpan, beg, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerView.setText(ss);
    }

    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        emailView = findViewById(R.id.et_email);
        passView = findViewById(R.id.et_psw);
        forgetPswView = findViewById(R.id.tv_forget_psw);
        agreementCheckView = findViewById(R.id.cb_privacy_agreement);
        agreementView = findViewById(R.id.tv_privacy_agreement);
        loginView = findViewById(R.id.tv_confirm);
        goLoginView = findViewById(R.id.tv_go_login);

        forgetPswView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        // Without this movement method the ClickableSpan set just below would not receive taps.
        goLoginView.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置点击登录部分
        loginSpanSetting();


        // Must be assigned before registerSpanSetting, which dereferences registerView.
        registerView = findViewById(R.id.tv_register);

        registerSpanSetting();

        //注册
        codeItem = findViewById(R.id.ll_code_item);
        // These views are needed by isLoginMode, which onCreate calls after initViews.
        codeView = findViewById(R.id.et_code);
        getCodeView = findViewById(R.id.tv_get_code);

        //获取验证码
        getCodeView.setOnClickListener(this);
    }

    /*******************
     *
     * 邮箱登录接口请求调用
     *
     *******************/
    private void emailLogin() {
        // The email format was already checked in onClick, so only an empty password is rejected
        // here.
        String email = emailView.getText().toString();
        String pass = passView.getText().toString();

        if (TextUtils.isEmpty(pass)) {
            TipsUtils.showToast("密码不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", pass);
        // The dialog stays up through getUserInfo, which dismisses it.
        TipsUtils.showProgress(mContext);
        ApiClient.emailLogin(params, new CommonHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {

                // The token and email are saved before the profile request is made.
                UserSession.saveToken(bean.getData().getToken());
                //同时保存邮箱
                UserSession.saveEmail(email);

                // The server's is_set_pwd flag decides whether getUserInfo shows the login toast
                // or opens the password-setting screen.
                getUserInfo(bean.getData().isIs_set_pwd()); //请求后续接口

            }

            @Override
            public void onFail(int errCode, String errStr) {
                // On failure the server message is shown and the screen stays open for another
                // try.
                TipsUtils.dismissProgress();
                TipsUtils.showToast(errStr);
            }
        });


    }

    /*****************************
     *
     * 本界面的启动入口
     *
     ******************************/

    public static void startLogin(Context context) {
        ELoginActivity.startWithType(context, -1);
    }


    /**
     * 界面入口，登陆请调用startLogin();
     * -1 ，登陆
     * -2，注册
     */
    public static void startWithType(Context context, int loginType) {
        // The "type" extra is what readLoginType reads back when the new screen is created.
        Intent intent = new Intent(context, ELoginActivity.class);
        intent.putExtra("type", loginType);
        context.startActivity(intent);
    }

    /*****************************
     *
     * 开关登陆与注册按钮
     *
     ******************************/

    private void isLoginMode() {
        // Only -1 gives login mode. Login shows the forgot-password and register entries, and
        // registration shows the go-to-login link and the code row instead.
        if (loginType == -1) {
            titleView.setText("登录沛沛儿歌");
            loginView.setText("登录");
            forgetPswView.setVisibility(View.VISIBLE);
            registerView.setVisibility(View.VISIBLE);
            goLoginView.setVisibility(View.GONE);
            //验证码
            codeItem.setVisibility(View.GONE);

        } else {
            titleView.setText("注册沛沛儿歌");
            loginView.setText("注册");
            forgetPswView.setVisibility(View.GONE);
            registerView.setVisibility(View.GONE);
            goLoginView.setVisibility(View.VISIBLE);

            // The verification code row appears only in registration, matching emailRegister's
            // need for a code.
            codeItem.setVisibility(View.VISIBLE);
        }
    }

    /**************
     *
     * 邮箱注册接口的请求
     *
     **************/

    private void emailRegister() {
        String email = emailView.getText().toString();
        String emailCode = codeView.getText().toString();
        String pass = passView.getText().toString();

        // The code is checked before the password, so with both empty only the code message
        // appears.
        if (TextUtils.isEmpty(emailCode)) {
            TipsUtils.showToast("验证码不能为空");
            return;
        }

        if (TextUtils.isEmpty(pass)) {
            TipsUtils.showToast("密码不能为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", pass);
        // Registration sends the same fields as login plus the verification code.
        params.put("verification_code", emailCode);


        TipsUtils.showProgress(mContext);
        ApiClient.emailRegister(params, new CommonHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {


                UserSession.saveToken(bean.getData().getToken());
                //同时保存邮箱
                UserSession.saveEmail(email);

                // Continues exactly as after login: the token and email are saved, then the flag
                // picks the next step in getUserInfo.
                getUserInfo(bean.getData().isIs_set_pwd()); //请求后续接口

            }

            @Override
            public void onFail(int errCode, String errStr) {
                // Dismisses the dialog opened before the request, because getUserInfo is not
                // reached on failure.
                TipsUtils.dismissProgress();
                TipsUtils.showToast(errStr);
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_forget_psw) {
            // 进入忘记密码界面
            ForgetPswActivity.launch(mContext, 2);
        } else if (v.getId() == R.id.tv_confirm) {

            // The agreement box is checked before the email, so with both unmet only the agreement
            // message shows.
            if (!agreementCheckView.isChecked()) {
                TipsUtils.showToast("请先勾选《沛沛儿歌服务协议》");
                return;
            }

            String email = emailView.getText().toString();
            // RegexUtils.isEmail rejects an empty field too, so emailLogin and emailRegister never
            // receive a blank email.
            if (!RegexUtils.isEmail(email)) {
                TipsUtils.showToast("请填写正确的邮箱");
                return;
            }

            //开始登陆或者注册
            if (loginType == -1) {
                // This uses the same -1 test as isLoginMode, so the request matches the button
                // label.
                emailLogin();
            } else {
                emailRegister();
            }


        } else if (v.getId() == R.id.tv_privacy_agreement) {
            //查看用户协议界面
            WebActivity.open(mActivity, "用户协议", "file:///android_asset/pp_yhxy.html");
        } else if (v.getId() == R.id.tv_get_code) {
            // 获取验证码

            if (!agreementCheckView.isChecked()) {
                TipsUtils.showToast("请先勾选《沛沛儿歌服务协议》");
                return;
            }

            String email = emailView.getText().toString();
            // The code request repeats the confirm button's checks on the agreement box and the
            // email format.
            if (!RegexUtils.isEmail(email)) {
                TipsUtils.showToast("请填写正确的邮箱");
                return;
            }

            // The dialog is shown before the request, and both callbacks below dismiss it.
            TipsUtils.showProgress(mContext);
            Map<String, Object> params = new HashMap<>();
            params.put("email", email);
            params.put("send_type", 2);

            ApiClient.sendVerificationCode(params, new CommonHttpCallback<VerificationCodeBean>() {
                @Override
                public void onSuccess(VerificationCodeBean bean) {
                    TipsUtils.dismissProgress();
                    TipsUtils.showToast("验证码发送成功");
                    // The countdown starts only after a successful send. A failure just shows the
                    // server message.
                    getCodeView.start();
                }

                @Override
                public void onFail(int errCode, String errStr) {
                    TipsUtils.dismissProgress();
                    TipsUtils.showToast(errStr);
                }
            });


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        // initViews must run before isLoginMode, which touches the found views. readLoginType must
        // also come first so loginType is set when the mode is chosen.
        initViews();
        readLoginType();
        //根据类型切换按钮状态
        isLoginMode();
    }
}
