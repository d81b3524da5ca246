/*
 * Account and settings screen: it shows the user's nickname, avatar and VIP state from
 * UserSession, and offers a support contact, agreement pages, sharing, password change, logout,
 * account cancellation and a debug entry. refreshUserInfo maps session state onto the views'
 * visibility. onCreate calls it before autoLogin so the current session shows at once, and it
 * reruns after a successful logout and on OrderParams and UserParams events. Server calls go
 * through ApiClient behind a progress dialog that is dismissed on both success and failure. The
 * debug item's visibility is re-applied on every resume.
 */
package com.zenraren.songs.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ClipboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ciyun.peipeisongs.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zenraren.songs.AppApplication;
import com.zenraren.songs.params.OrderParams;
import com.zenraren.songs.params.UserParams;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.UserInfoBean;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.bean.BaseBean;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.permission.PermissionManager;
import com.zenraren.songs.common.utils.GlideOptionsUtils;
import com.zenraren.songs.common.utils.StatusBarUtil;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonCircleImageView;
import com.zenraren.songs.common.view.CommonSettingItemView;
import com.zenraren.songs.util.LoginPermissionHelper;
import com.zenraren.songs.util.TencentShareManager;
import com.zenraren.songs.util.UserSession;
import com.zenraren.songs.util.debug.AppDebugSwitch;
import com.zenraren.songs.ui.popup.SharePop;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most controls share onClick, which dispatches by view id; back, the expired-VIP flag and the
 * developer button have their own listeners.
 */
public class SettingActivity extends CommonBaseActivity implements View.OnClickListener {
    private CommonCircleImageView ivAvatar;
    private TextView tvNickName;
    private ImageView ivVipFlagGray;
    private CommonSettingItemView itemMessage, itemUserAgreement, itemPrivacyPolicy, itemShare;
    private Button btnLogout;
    private CommonSettingItemView itemDebug;
    private TextView btnDeveloper;
    private TextView tvVipExpiredFlag;
    private CommonSettingItemView itemChangePsd;
    private TextView tvVipDay;
    private LinearLayout llVipDay;
    private Button btnAccountCancellation;

    /**
     * Depends only on AppDebugSwitch.isDebugVisible; because onResume calls it too, a change to
     * that switch shows when the user returns to this screen.
     */
    private void updateDebugItemVisibility() {
        if (AppDebugSwitch.isDebugVisible()) {
            itemDebug.setVisibility(View.VISIBLE);
        } else {
            itemDebug.setVisibility(View.GONE);
        }
    }

    /**
     * Passes false to UserSession.refreshUserInfo; this call itself redraws nothing, the screen
     * updates only through refreshUserInfo.
     */
    private void autoLogin() {
        UserSession.refreshUserInfo(mContext, false);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Same spacer sizing as in PlayActivity: the transparent window leaves room for the status
        // bar through this view.
        final View statusBar = findViewById(R.id.status_bar);
        final ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(mContext);
        statusBar.setLayoutParams(lp);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvNickName.setOnClickListener(this);
        ivVipFlagGray = findViewById(R.id.iv_vip_flag_gray);
        llVipDay = findViewById(R.id.ll_vip_day);
        tvVipDay = findViewById(R.id.tv_vip_day);
        itemMessage = findViewById(R.id.item_message);
        itemUserAgreement = findViewById(R.id.item_user_agreement);
        itemPrivacyPolicy = findViewById(R.id.item_privacy_policy);
        itemShare = findViewById(R.id.item_share);
        itemChangePsd = findViewById(R.id.item_change_psd);
        btnLogout = findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
        itemMessage.setOnClickListener(this);
        itemUserAgreement.setOnClickListener(this);
        itemPrivacyPolicy.setOnClickListener(this);
        itemShare.setOnClickListener(this);
        itemChangePsd.setOnClickListener(this);
        itemDebug = findViewById(R.id.item_debug);
        itemDebug.setOnClickListener(this);
        tvVipExpiredFlag = findViewById(R.id.tv_vip_expired_flag);
        // Tapping the expired-VIP flag opens the VIP screen and closes settings.
        tvVipExpiredFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipActivity.launch(mContext);
                finish();
            }
        });
        btnDeveloper = findViewById(R.id.btn_developer);
        // Only reveals the debug item when developer mode is unlocked and never hides it; the next
        // onResume re-applies isDebugVisible, which can hide it again.
        btnDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppDebugSwitch.isDeveloperUnlocked()) {
                    itemDebug.setVisibility(View.VISIBLE);
                }
            }
        });
        updateDebugItemVisibility();
        btnAccountCancellation = findViewById(R.id.btn_account_cancellation);
        btnAccountCancellation.setOnClickListener(this);
    }

    /**
     * On success the session is cleared before refreshUserInfo so the redraw takes the logged-out
     * branch; on failure the session stays and the server's message is toasted.
     */
    private void logout() {
        TipsUtils.showProgress(mContext);
        ApiClient.logout(new CommonHttpCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                TipsUtils.dismissProgress();
                UserSession.logout();
                refreshUserInfo();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Logged-out branch restores the default avatar and the login prompt and hides every
     * account-only control, including the password item and both account buttons.
     */
    private void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            // Hidden first because an earlier render may have shown it; only the expired non-VIP
            // case below shows it again.
            tvVipExpiredFlag.setVisibility(View.GONE);
            final UserInfoBean userInfoBean = UserSession.getUserInfo();
            tvNickName.setText(userInfoBean.getNick_name());
            // Three cases: VIP shows the remaining-days row and hides the gray flag, e.g.
            // remain_time 30 puts 30 into the day label; expired non-VIP shows the gray flag and
            // the expired flag; neither hides both.
            if (userInfoBean.isVip() || userInfoBean.isVipExpired()) {
                if (userInfoBean.isVip()) {
                    llVipDay.setVisibility(View.VISIBLE);
                    ivVipFlagGray.setVisibility(View.GONE);
                    tvVipDay.setText("VIP会员剩余" + userInfoBean.getRemain_time() + "天");
                } else {
                    llVipDay.setVisibility(View.GONE);
                    ivVipFlagGray.setVisibility(View.VISIBLE);
                    tvVipExpiredFlag.setVisibility(View.VISIBLE);
                }
            } else {
                llVipDay.setVisibility(View.GONE);
                ivVipFlagGray.setVisibility(View.GONE);
            }
            btnAccountCancellation.setVisibility(View.VISIBLE);
            btnLogout.setVisibility(View.VISIBLE);
            // Avatar loads through Glide with the shared gray-color request options.
            final RequestOptions options = GlideOptionsUtils.getGrayColorOptions();
            Glide.with(mContext).load(userInfoBean.getHeader_img()).apply(options).into(ivAvatar);
            itemChangePsd.setVisibility(View.VISIBLE);
        } else {
            ivAvatar.setImageResource(R.drawable.ic_avatar);
            tvNickName.setText("登录/注册");
            ivVipFlagGray.setVisibility(View.GONE);
            btnLogout.setVisibility(View.GONE);
            btnAccountCancellation.setVisibility(View.GONE);
            llVipDay.setVisibility(View.GONE);
            tvVipExpiredFlag.setVisibility(View.GONE);
            itemChangePsd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10103: result of a QQ share request
        if (requestCode == 10103) {
            // Forwarded to the SDK only when the share manager has created its instance; otherwise
            // the result is dropped.
            if (TencentShareManager.getInstance().getTencent() != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new TencentShareManager.ShareListener());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Shows a confirm dialog with the support contact; confirming copies that same text to the
        // clipboard and toasts.
        if (v.getId() == R.id.item_message) {
            new XPopup.Builder(mContext).asConfirm("在线客服", "service@support.example", "",
                    "确认", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            TipsUtils.showToast("已复制到剪切板");
                            ClipboardUtils.copyText("service@support.example");
                        }
                    },null, true).show();
        } else if (v.getId() == R.id.item_user_agreement) {
            // Both legal pages load bundled HTML from the app's assets through WebActivity.
            WebActivity.open(mActivity, "用户协议", "file:///android_asset/pp_yhxy.html");
        } else if (v.getId() == R.id.item_privacy_policy) {
            WebActivity.open(mActivity, "隐私政策", "file:///android_asset/pp_yszc.html");
        } else if (v.getId() == R.id.item_share) {
            // Sharing first needs storage read/write permission; denial only shows a toast.
            PermissionManager.with(mActivity).callback(new PermissionManager.OnPermissionCallback() {
                @Override
                public void onGranted() {
                    SharePop.show(SettingActivity.this.mContext);
                }

                @Override
                public void onDenied(boolean doNotAskAgain) {
                    TipsUtils.showToast("权限获取失败");
                }
            }).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.iv_avatar || v.getId() == R.id.tv_nick_name) {
            // Avatar and nickname act as one control: logged-out users enter the login flow
            // through the phone-permission helper, logged-in users go to profile editing.
            if (!UserSession.isLoggedIn()) {
                LoginPermissionHelper.requestPhonePermissionAndLogin(mActivity);
            } else {
                startActivity(new Intent(mContext, ModifyInfoActivity.class));
            }
        } else if (v.getId() == R.id.btn_logout) {
            // Logout runs only after the user confirms the dialog.
            new XPopup.Builder(mContext).asConfirm("提示", "确定要退出登录吗？", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    logout();
                }
            }).show();
        } else if (v.getId() == R.id.item_debug) {
            startActivity(new Intent(mContext, DebugActivity.class));
        } else if (v.getId() == R.id.item_change_psd) {
            // Launch mode is 1 when AppApplication.isChinaSimCard is set, otherwise 2.
            if (AppApplication.isChinaSimCard) {
                ForgetPswActivity.launch(mContext, 1);
            } else {
                ForgetPswActivity.launch(mContext, 2);
            }
        } else if (v.getId() == R.id.btn_account_cancellation) {
            // The cancellation request is sent only after confirmation, and the local session is
            // cleared only once the server reports success; on failure the session is kept and
            // errMsg is shown.
            new XPopup.Builder(mContext).asConfirm("注销提示", "您注销账号后将不再拥有vip 以及播放历史记录", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    TipsUtils.showProgress(mContext);
                    ApiClient.cancelAccount(new CommonHttpCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            TipsUtils.dismissProgress();
                            TipsUtils.showToast("账号注销成功");
                            UserSession.logout();

                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            TipsUtils.dismissProgress();
                            TipsUtils.showToast(errMsg);
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setTransparentForWindow(mActivity);
        setDarkMode();
        initViews();
        // Draws from the current session before autoLogin asks for a refresh.
        refreshUserInfo();
        autoLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDebugItemVisibility();
    }

    /**
     * Both events just redraw from UserSession; their payloads are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(final OrderParams params) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(final UserParams params) {
        refreshUserInfo();
    }
}
