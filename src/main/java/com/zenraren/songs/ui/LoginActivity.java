/*
 * Single screen for code login, password login and first-time password setup, chosen by an int
 * "type" extra that preloadData reads once into loginType. reloadView shows the group of views
 * that matches it, and onClick uses the same value to send the confirm button to loginWithType or
 * submitPsw. A successful login stores the token and phone in UserSession. getUserInfo then loads
 * and stores the user, and either just closes the screen or first opens a new instance in setup
 * mode (4) when the server reports that no password is set. Switching between code and password
 * login finishes this instance and starts a fresh one with the other type.
 */
package com.zenraren.songs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.LoginBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.bean.VerificationCodeBean;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.bean.BaseBean;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonClearEditText;
import com.zenraren.songs.common.view.CountdownView;
import com.zenraren.songs.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends CommonBaseActivity implements View.OnClickListener {

    private CheckBox agreementCheckBox;
    private TextView agreementTextView;
    private TextView titleTextView;
    private LinearLayout phoneSmsPsdLayout;
    private LinearLayout setPswLayout;
    private TextView confirmButton;
    private TextView otherLoginTypeButton;
    private ImageView closeImageView;
    private RelativeLayout codeItemLayout;
    private RelativeLayout psdLayout;
    private CountdownView codeButton;
    private TextView forgetPswButton;

    private CommonClearEditText phoneInput;
    private CommonClearEditText codeInput;
    private CommonClearEditText psdInput;
    // 设置密码
    private CommonClearEditText setPswInput;
    private CommonClearEditText setPswInput2;

    // 1:验证码登录  2密码登录
    private int loginType = 0;
    /**
     * Optional number from the Intent, used only to prefill the phone field in types 1 and 2.
     * loginWithType and onClick declare locals with the same name, so they read the field text
     * instead of this value.
     */
    private String phone;
    /**
     * Second step of login. The progress dialog opened in loginWithType stays up until this
     * request ends, and both callbacks dismiss it.
     */
    private void getUserInfo( final boolean hasSetPsd) {
        ApiClient.getUserInfo(new CommonHttpCallback<UserInforResultBean>() {
            @Override
            public void onSuccess(UserInforResultBean result) {
                TipsUtils.dismissProgress();
                // The user is stored before the setup screen is launched, and submitPsw on that
                // screen reads UserSession.getUserId().
                UserSession.saveUserInfo(result.getData().getUser());
                if (hasSetPsd){
                    TipsUtils.showToast("登录成功");
                }else {
                    // 需要设置密码
                    LoginActivity.launch(mActivity, 4);
                }
                // This screen finishes in both branches; when no password is set, the type-4
                // instance started just before takes its place.
                finish();
            }

            @Override
            public void onFail(int code, String errorMessage) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(errorMessage);

            }
        });
    }
    /**
     * Runs before initView and reloadView. A missing type extra leaves loginType at 0; reloadView
     * then shows none of its groups, and confirm does nothing after the agreement check.
     */
    private void preloadData() {
        loginType = getIntent().getIntExtra("type", 0);
        phone = getIntent().getStringExtra("phone");
    }

    private void initView() {
        agreementCheckBox = findViewById(R.id.cb_privacy_agreement);
        agreementTextView = findViewById(R.id.tv_privacy_agreement);
        titleTextView = findViewById(R.id.tv_title);
        phoneSmsPsdLayout = findViewById(R.id.ll_phone_sms_psd);
        setPswLayout = findViewById(R.id.ll_set_password);
        confirmButton = findViewById(R.id.tv_confirm);
        otherLoginTypeButton = findViewById(R.id.tv_other_logintype);
        closeImageView = findViewById(R.id.iv_close);
        codeItemLayout = findViewById(R.id.ll_code_item);
        psdLayout = findViewById(R.id.ll_psd_item);
        codeButton = findViewById(R.id.tv_get_code);

        forgetPswButton = findViewById(R.id.tv_forget_psw);
        forgetPswButton.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        // 关闭按钮
        closeImageView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        otherLoginTypeButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        psdInput = findViewById(R.id.et_psw);
        setPswInput = findViewById(R.id.et_set_psw);
        setPswInput2 = findViewById(R.id.et_set_psw2);



    }
    /**
     * type doubles as the login_way value: 1 sends verification_code and 2 sends password. Each
     * failed check shows a toast and returns before any request is made or progress dialog is
     * shown.
     */
    private void loginWithType(int type) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length() != 11) {
            TipsUtils.showToast("请输入正确手机号码");
            return;
        }


        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("login_way", type);

        if (type == 1){
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                TipsUtils.showToast("验证码不能为空");
                return;
            }
            map.put("verification_code", code);

        }else {
            String psd = psdInput.getText().toString();
            if (TextUtils.isEmpty(psd)) {
                TipsUtils.showToast("密码不能为空");
                return;
            }
            map.put("password", psd);
        }

        // Progress is shown only after every check passes, so an early return never leaves a
        // dialog open.
        TipsUtils.showProgress(mContext);

        ApiClient.login(map, new CommonHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {

                // phone here is the local that was just validated, not the field. Both token and
                // phone are saved before the user-info request is issued.
                UserSession.saveToken(loginBean.getData().getToken());
                UserSession.savePhone(phone);

                // is_set_pwd from the login response decides whether setup mode opens next.
                getUserInfo(loginBean.getData().isIs_set_pwd());

            }

            @Override
            public void onFail(int code, String errorMessage) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(errorMessage);

            }
        });


    }

    /**
     * 验证码登录
     */
    public static void launchPhoneLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * 通过登录类型打开
     *
     * @param type     1：验证码登录 2：密码登录   4：密码设置(首次登录)
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void launchWithPhone(Activity activity, int type, String phone) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /**
     * Setup-mode submit: both entries must be non-empty and equal; for example "abc" and "abd"
     * stop with a mismatch toast. The password is sent together with the stored user id under the
     * key uuid.
     */
    private void submitPsw() {

        String pwdNew = setPswInput.getText().toString();
        String pwdNew2 = setPswInput2.getText().toString();

        if (TextUtils.isEmpty(pwdNew) || TextUtils.isEmpty(pwdNew2)) {
            TipsUtils.showToast("密码不能为空");
            return;
        }

        if (!pwdNew.equals(pwdNew2)) {
            TipsUtils.showToast("两次密码不一致");
            return;
        }

        TipsUtils.showProgress(mContext);


        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", UserSession.getUserId());
        map.put("password", pwdNew);

        ApiClient.setPassword(map, new CommonHttpCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast("设置密码成功");
                finish();
            }

            @Override
            public void onFail(int code, String errorMessage) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(errorMessage);
            }
        });




    }

    /**
     * 刷新view状态
     */
    private void reloadView(int type) {
        // Every group this method toggles is hidden first, so each branch only turns on its own
        // views. Type 4 shows the setup group and leaves the phone, code and password rows hidden.
        phoneSmsPsdLayout.setVisibility(View.GONE);
        setPswLayout.setVisibility(View.GONE);
        otherLoginTypeButton.setVisibility(View.GONE);
        codeItemLayout.setVisibility(View.GONE);
        psdLayout.setVisibility(View.GONE);
        codeButton.setVisibility(View.GONE);
        if (type == 1) {

            titleTextView.setText("登录沛沛儿歌");
            phoneSmsPsdLayout.setVisibility(View.VISIBLE);
            otherLoginTypeButton.setVisibility(View.VISIBLE);
            codeItemLayout.setVisibility(View.VISIBLE);
            codeButton.setVisibility(View.VISIBLE);
            otherLoginTypeButton.setText("密码登录");
            confirmButton.setText("手机号登录");

            // Prefills only when a non-empty number arrived through launchWithPhone.
            if (!TextUtils.isEmpty(phone)){
                phoneInput.setText(phone);
            }

        } else if (type == 2) {

            titleTextView.setText("登录沛沛儿歌");
            phoneSmsPsdLayout.setVisibility(View.VISIBLE);
            otherLoginTypeButton.setVisibility(View.VISIBLE);
            otherLoginTypeButton.setText("验证码登录");
            psdLayout.setVisibility(View.VISIBLE);
            confirmButton.setText("登录");

            if (!TextUtils.isEmpty(phone)){
                phoneInput.setText(phone);
            }

        } else if (type == 4) {

            titleTextView.setText("设置密码");
            setPswLayout.setVisibility(View.VISIBLE);
            confirmButton.setText("注册");
        }


    }


    /**
     * Shared click handler for every view registered in initView, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.tv_forget_psw) {
            ForgetPswActivity.launch(mContext, 0);
        } else if (view.getId() == R.id.tv_privacy_agreement) {
            WebActivity.open(mActivity, "用户协议", "file:///android_asset/pp_yhxy.html");
        } else if (view.getId() == R.id.tv_confirm) {
            // The agreement box gates every confirm action, password setup included.
            if (!agreementCheckBox.isChecked()) {
                TipsUtils.showToast("请先勾选《沛沛儿歌服务协议》");
                return;
            }

            if (loginType == 1) {

                loginWithType(1);

            } else if (loginType == 2) {
                loginWithType(2);

            } else if (loginType == 4) {

                submitPsw();
            }

        } else if (view.getId() == R.id.tv_other_logintype) {
            // Finishes this instance and starts a new one with the type swapped: 1 becomes 2, and
            // 2 becomes 1. reloadView shows this button only in those two types.
            finish();
            String phone = phoneInput.getText().toString();

            // The typed number is carried over; if the field is empty, UserSession.getPhone() is
            // passed instead.
            launchWithPhone(mActivity, loginType == 1 ? 2 : 1, TextUtils.isEmpty(phone) ? UserSession.getPhone() : phone);

        } else if (view.getId() == R.id.tv_get_code) {

            // Same send flow as the code button in ForgetPswActivity, always with the phone key
            // and send_type 1; the countdown starts only on success.
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length() != 11) {
                TipsUtils.showToast("请输入正确手机号码");
                return;
            }

            TipsUtils.showProgress(mContext);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("phone", phone);
            map.put("send_type", 1);

            ApiClient.sendVerificationCode(map, new CommonHttpCallback<VerificationCodeBean>() {
                @Override
                public void onSuccess(VerificationCodeBean result) {

                    TipsUtils.dismissProgress();
                    TipsUtils.showToast("验证码发送成功");
                    codeButton.start();

                }

                @Override
                public void onFail(int code, String errorMessage) {
                    TipsUtils.dismissProgress();
                    TipsUtils.showToast(errorMessage);

                }
            });


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // preloadData must run first, because reloadView(loginType) depends on the extras it reads
        // as well as on the views that initView binds.
        preloadData();
        initView();
        reloadView(loginType);
    }
}
