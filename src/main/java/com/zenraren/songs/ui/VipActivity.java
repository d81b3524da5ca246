/*
 * Shows a VIP purchase screen with the user's avatar, name and VIP status, up to three priced
 * items fetched from the server, and a choice between WeChat Pay and Alipay. onCreate binds views
 * first, then fills the user header, requests the item list and builds the shared PayCallback.
 * Tapping an item updates selectedIndex and the adapter's highlight together, and the pay button
 * text follows that selection. Pressing pay creates an order for the selected item with the chosen
 * payType, then passes the server's payment data to the matching pay manager, whose callback
 * reports the outcome and refreshes user info on success.
 */
package com.zenraren.songs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.params.OrderParams;
import com.zenraren.songs.params.UserParams;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.ActivityListBean;
import com.zenraren.songs.bean.ActivityListResultBean;
import com.zenraren.songs.bean.OrderCreateResultBean;
import com.zenraren.songs.bean.UserInfoBean;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.utils.GlideOptionsUtils;
import com.zenraren.songs.common.utils.StatusBarUtil;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonCircleImageView;
import com.zenraren.songs.pay.callback.PayCallback;
import com.zenraren.songs.pay.alipay.AliPayManager;
import com.zenraren.songs.pay.wxpay.WXPayManager;
import com.zenraren.songs.util.MoneyUtils;
import com.zenraren.songs.util.UserSession;
import com.zenraren.songs.util.LoginPermissionHelper;
import com.zenraren.songs.ui.adapter.ActivityListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * One callback instance is shared by both the Alipay and WeChat Pay managers, so each outcome
     * is handled the same way whichever channel was used.
     */
    private PayCallback payCallback;
    private TextView payButton;

    private RecyclerView recyclerView;
    private ActivityListAdapter activityAdapter;
    /**
     * Starts empty and is replaced by the server list in loadActivities. The adapter is then given
     * that same list, so selectedIndex indexes the screen's data and the adapter's rows alike.
     */
    private List<ActivityListBean> activityList = new ArrayList<>();

    private LinearLayout payInfoLayout;
    private LinearLayout wxPayLayout, aliPayLayout;
    private ImageView wxPayCheckView, aliPayCheckView;

    private CommonCircleImageView avatarView;
    private TextView nickNameView;
    private ImageView vipFlagView;
    private LinearLayout vipDayLayout;
    private TextView vipDayView;

    /**
     * Starts at 0, which matches the adapter's default selectedPosition, so the first item is
     * preselected and highlighted before any tap.
     */
    private int selectedIndex = 0;
    // 1 = Alipay, 2 = WeChat Pay
    private int payType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        StatusBarUtil.setTransparentForWindow(mActivity);
        setLightMode();

        // initViews must run first, because refreshUserInfo and loadActivities write to the views
        // it looks up.
        initViews();
        refreshUserInfo();
        loadActivities();
        initPayCallback();
    }

    private void initPayCallback() {
        payCallback = new PayCallback() {
            @Override
            public void onSuccess() {
                // Besides the toast, a successful payment asks UserSession to reload user info
                // with the flag set to true, so the VIP state can be refreshed after purchase.
                TipsUtils.showToast("支付成功");
                UserSession.refreshUserInfo(mContext, true);
            }

            @Override
            public void onCancel() {
                TipsUtils.showToast("支付取消");
            }

            @Override
            public void onFail() {
                TipsUtils.showToast("支付失败");
            }

            @Override
            public void onPending() {

            }
        };
    }

    private void loadActivities() {
        // User info is refreshed before the list request; the header itself is redrawn by
        // refreshUserInfo and the event handlers below.
        UserSession.refreshUserInfo(mContext, false);

        TipsUtils.showProgress(mContext);
        Map<String, Object> params = new HashMap<>();
        // Only the first page of three items is requested. The adapter gives flag images to
        // positions 0 and 1 and hides the flag at position 2.
        params.put("page", 1);
        params.put("size", 3);

        ApiClient.getActivityList(params, new CommonHttpCallback<ActivityListResultBean>() {
            @Override
            public void onSuccess(ActivityListResultBean response) {
                TipsUtils.dismissProgress();
                // The payment section is made visible only after the list arrives. On failure only
                // the progress dialog is closed and the server message shown.
                payInfoLayout.setVisibility(View.VISIBLE);
                activityList = response.getData().getVip_item();
                activityAdapter.setNewInstance(activityList);
                // The label is recomputed because selectedIndex may now point at a real item,
                // where before the list was empty and updatePayButton returned early.
                updatePayButton();
            }

            @Override
            public void onFail(int code, String msg) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(msg);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View statusBarView = findViewById(R.id.status_bar);
        // The window is made transparent in onCreate, so this spacer is sized to the status bar
        // height to keep the content below it.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        statusBarView.setLayoutParams(layoutParams);

        avatarView = findViewById(R.id.iv_avatar);
        nickNameView = findViewById(R.id.tv_nick_name);
        vipFlagView = findViewById(R.id.iv_vip_flag_gary);
        payButton = findViewById(R.id.btn_pay);
        vipDayLayout = findViewById(R.id.ll_vip_day);
        vipDayView = findViewById(R.id.tv_vip_day);

        payButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nickNameView.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        activityAdapter = new ActivityListAdapter(activityList);
        activityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The activity's index and the adapter's highlight are updated together so the
                // ordered item and the highlighted card stay the same.
                selectedIndex = position;
                activityAdapter.setSelectedPosition(position);
                updatePayButton();
            }
        });
        recyclerView.setAdapter(activityAdapter);

        wxPayLayout = findViewById(R.id.ll_wx_pay);
        wxPayCheckView = findViewById(R.id.iv_wx_pay_cb);
        aliPayLayout = findViewById(R.id.ll_ali_pay);
        aliPayCheckView = findViewById(R.id.iv_ali_pay_cb);

        wxPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);

        // Applies the default payType of 2, so the WeChat check image shows as selected before any
        // tap.
        updatePayTypeSelection();

        payInfoLayout = findViewById(R.id.ll_pay_info);
    }

    private void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            // Both status views are hidden first and then at most one is shown. A current VIP sees
            // the remaining days, for example 30 gives the days text with 30 in it. An expired
            // non-VIP sees the gray flag, and anyone else sees neither.
            vipFlagView.setVisibility(View.GONE);
            vipDayLayout.setVisibility(View.GONE);

            UserInfoBean userInfoBean = UserSession.getUserInfo();
            nickNameView.setText(userInfoBean.getNick_name());
            if (userInfoBean.isVip() || userInfoBean.isVipExpired()) {
                if (userInfoBean.isVip()) {
                    vipDayLayout.setVisibility(View.VISIBLE);
                    vipDayView.setText("VIP会员剩余" + userInfoBean.getRemain_time() + "天");
                } else {
                    vipFlagView.setVisibility(View.VISIBLE);
                }
            }

            RequestOptions options = GlideOptionsUtils.getGrayColorOptions();
            // The avatar is loaded with Glide using the gray options from GlideOptionsUtils.
            Glide.with(mContext).load(userInfoBean.getHeader_img()).apply(options).into(avatarView);
        } else {
            // Logged-out state shows the default avatar and the login/register prompt as the name.
            avatarView.setImageResource(R.drawable.ic_avatar);
            nickNameView.setText("登录/注册");
            vipFlagView.setVisibility(View.GONE);
            vipDayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pay) {
            // A logged-out user is sent through the phone permission and login flow instead, and
            // no order is created.
            if (!UserSession.isLoggedIn()) {
                LoginPermissionHelper.requestPhonePermissionAndLogin(mActivity);
                return;
            }
            createOrder();
        } else if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_nick_name) {
            // Avatar and name taps only do something when logged out. When logged in they return
            // without any action.
            if (!UserSession.isLoggedIn()) {
                LoginPermissionHelper.requestPhonePermissionAndLogin(mActivity);
                return;
            }
        } else if (view.getId() == R.id.ll_wx_pay) {
            payType = 2;
            updatePayTypeSelection();
        } else if (view.getId() == R.id.ll_ali_pay) {
            payType = 1;
            updatePayTypeSelection();
        }
    }

    private void updatePayTypeSelection() {
        if (payType == 1) {
            wxPayCheckView.setImageResource(R.drawable.ic_checkbox_normal);
            aliPayCheckView.setImageResource(R.drawable.ic_checkbox_selected);
        } else {
            wxPayCheckView.setImageResource(R.drawable.ic_checkbox_selected);
            aliPayCheckView.setImageResource(R.drawable.ic_checkbox_normal);
        }
    }

    private void createOrder() {
        TipsUtils.showProgress(mContext);

        // The item is looked up by selectedIndex in the list last loaded from the server.
        ActivityListBean activity = activityList.get(selectedIndex);

        Map<String, Object> params = new HashMap<>();
        params.put("activity_id", activity.getId());
        params.put("activity_name", activity.getName());
        // amount is the item's raw price value, the same value the pay button formats for display.
        params.put("amount", activity.getPrice());
        params.put("pay_type", payType);

        ApiClient.createOrder(params, new CommonHttpCallback<OrderCreateResultBean>() {
            @Override
            public void onSuccess(OrderCreateResultBean response) {
                TipsUtils.dismissProgress();

                // The response is routed by payType: 1 uses the Alipay result string, and any
                // other value uses the WeChat order object.
                if (payType == 1) {
                    payWithAliPay(response.getData().getResult());
                } else {
                    payWithWx(response.getData().getWx_result());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                TipsUtils.showToast(msg);
                TipsUtils.dismissProgress();
            }
        });
    }

    private void payWithAliPay(String result) {
        AliPayManager.getInstance(mActivity).pay(result, payCallback);
    }

    private void payWithWx(OrderCreateResultBean.WxOrderResult result) {
        WXPayManager.getInstance(mActivity).pay(result, payCallback);
    }

    public static void launch(Context context) {
        // No extras are passed, because the screen loads the user info and the item list itself.
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    private void updatePayButton() {
        // Returns without changing the label while selectedIndex is past the end of the list, for
        // example index 0 while the list is still empty before loading.
        if (selectedIndex >= activityList.size()) {
            return;
        }

        // The label is the purchase text plus the currency symbol and the selected price as
        // formatted by MoneyUtils.fenToYuan. This is the same formatting the list rows use.
        payButton.setText("立即购买" + MoneyUtils.getCurrencySymbol()
                + MoneyUtils.fenToYuan(activityList.get(selectedIndex).getPrice()));
    }

    /**
     * EventBus delivers UserParams events on the main thread, so the header views can be redrawn
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserParams event) {
        refreshUserInfo();
    }

    /**
     * An OrderParams event also redraws the header from the current UserSession state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(OrderParams event) {
        refreshUserInfo();
    }
}
