/*
 * Screen for resetting or changing a password, driven by an int "type" extra that launch puts on
 * the Intent and preSerial copies into pageType. onCreate binds the views and click listeners
 * first and then applies the mode, so each listener reads pageType when it is clicked, not when it
 * is registered. The code button checks the phone or email and asks ApiClient to send a
 * verification code. The confirm button checks every field and submits through resetPsw for the
 * phone modes or changePswPre for the email mode. Each request shows a progress dialog that both
 * of its callbacks dismiss, and a success closes the screen.
 */
package com.zenraren.songs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.api.ApiClient;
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
 * 忘记密码
 */

public class ForgetPswActivity extends CommonBaseActivity {
   /**
    * Mode flag read from the Intent. Modes 0 and 1 use the phone field and mode 2 uses the email
    * field; preSerial shows the email field for any value other than 0 or 1.
    */
   private int pageType = 0; // 0: 忘记密码 ；1：修改密码   2:忘记邮箱密码修改
    /**
     * Email-mode submit: sends the code, the new password and the email under the keys
     * verification_code, password and email to changeEmailPassword. On failure the server's
     * message is toasted and the screen stays open.
     */
    private void changePswPre() {
        TipsUtils.showProgress(mContext);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("verification_code", codeInput.getText().toString());
        map.put("password", newPswInput.getText().toString());
        map.put("email", emailInput.getText().toString());

        ApiClient.changeEmailPassword(map, new CommonHttpCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {

                TipsUtils.dismissProgress();
                TipsUtils.showToast("密码修改成功");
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
     * Phone-mode submit: sends the code and the new password under the keys code and password to
     * changePassword.
     */
    private void resetPsw() {

        TipsUtils.showProgress(mContext);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", codeInput.getText().toString());
        map.put("password", newPswInput.getText().toString());
        // Only the forgot-password mode adds the phone; in mode 1 the request carries just code
        // and password.
        if (pageType == 0){
            map.put("phone", phoneInput.getText().toString());
        }

        ApiClient.changePassword(map, new CommonHttpCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {

                TipsUtils.dismissProgress();
                TipsUtils.showToast("密码修改成功");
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
     * Must run after initView because it writes into the bound views. In mode 1 the phone field is
     * filled from UserSession and locked, and focus moves to the code field. In mode 2 the email
     * field is filled from UserSession and takes the place of the phone field.
     */
    private void preSerial() {
        pageType = getIntent().getIntExtra("type", 0);
        if (pageType == 0){
            titleTextView.setText("忘记密码");
        }else if (pageType == 1){
            titleTextView.setText("修改密码");
            phoneInput.setText(UserSession.getPhone());
            phoneInput.clearFocus();
            phoneInput.updateDrawable(false);
            // Turning off enabled, clickable and both focus flags together keeps the prefilled
            // number from being edited.
            phoneInput.setEnabled(false);
            phoneInput.setClickable(false);
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
            codeInput.requestFocus();
        }else {
            emailInput.setText(UserSession.getEmail());
            emailInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
        }
    }
    /**
     * Binds the views and wires three listeners. emailInput is bound last, after the listeners are
     * registered; they read it only when clicked, by which time it is set.
     */
    private void initView() {
        closeImageView = findViewById(R.id.iv_close);
        titleTextView = findViewById(R.id.tv_title);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        codeButton = findViewById(R.id.tv_get_code);
        confirmButton = findViewById(R.id.tv_confirm);

        newPswInput = findViewById(R.id.et_psd_new);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone;
                // In mode 2 the local named phone holds the email address, and RegexUtils.isEmail
                // decides whether it is accepted.
                if (pageType == 2){
                    phone = emailInput.getText().toString();
                    if (!RegexUtils.isEmail(phone)){
                        TipsUtils.showToast("请填写正确的邮箱");
                        return;
                    }
                }else {
                    phone  = phoneInput.getText().toString();
                    // A phone number passes only if it is non-empty, starts with "1" and is
                    // exactly 11 characters long; for example "1234567890" has 10 characters and
                    // is rejected.
                    if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length() != 11) {
                        TipsUtils.showToast("请输入正确手机号码");
                        return;
                    }
                }

                TipsUtils.showProgress(mContext);

                Map<String, Object> map = new HashMap<String, Object>();
                // The email key goes with send_type 2 and the phone key with send_type 1.
                if (pageType == 2){
                    map.put("email", phone);
                    map.put("send_type", 2);
                }else {
                    map.put("phone", phone);
                    map.put("send_type", 1);
                }

                ApiClient.sendVerificationCode(map, new CommonHttpCallback<VerificationCodeBean>() {
                    @Override
                    public void onSuccess(VerificationCodeBean result) {

                        TipsUtils.dismissProgress();
                        TipsUtils.showToast("验证码发送成功");
                        // The countdown starts only after the send succeeds; a failed request does
                        // not start it.
                        codeButton.start();

                    }

                    @Override
                    public void onFail(int code, String errorMessage) {
                        TipsUtils.dismissProgress();
                        TipsUtils.showToast(errorMessage);

                    }
                });


            }
        });

        // 关闭按钮
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks run in order: address, then code, then new password. The first check that fails
        // shows a toast and returns, so nothing is sent.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageType == 2){
                    if (!RegexUtils.isEmail(emailInput.getText().toString())) {
                        TipsUtils.showToast("请填写正确的邮箱");
                        return;
                    }
                }else {
                    String phone  = phoneInput.getText().toString();
                    if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length() != 11) {
                        TipsUtils.showToast("请输入正确手机号码");
                        return;
                    }
                }

                if (TextUtils.isEmpty(codeInput.getText().toString())){
                    TipsUtils.showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(newPswInput.getText().toString())){
                    TipsUtils.showToast("密码不能为空");
                    return;
                }


                // Mode 2 goes to the email endpoint; 0, 1 and any other value go through resetPsw.
                if(pageType == 2){
                    changePswPre();
                } else {
                    resetPsw();
                }

            }
        });

        emailInput = findViewById(R.id.et_email);

    }

    private ImageView closeImageView;
    private TextView titleTextView;
    private CommonClearEditText phoneInput;
    private CommonClearEditText emailInput;
    private CommonClearEditText codeInput;
    private CountdownView codeButton;
    private TextView confirmButton;
    private CommonClearEditText newPswInput;



    /**
     * Entry point for other screens; type becomes pageType. LoginActivity opens this screen with 0
     * from its forgot-password button.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, ForgetPswActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        initView();
        preSerial();
    }

}
