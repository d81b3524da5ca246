/*
 * Shows a bottom sheet of four share targets and a cancel button, and shares either a given song
 * or, with no song, a default share. The one-argument show passes null, which hasMusic turns into
 * the no-song branches; the two-argument show passes the bean on. When a bean is present, each
 * target sends the song's share URL and name to a matching ShareHelper link method. Otherwise it
 * calls a ShareHelper method that takes no bean.
 */
package com.zenraren.songs.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ciyun.peipeisongs.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.util.ShareHelper;

public class SharePop extends BottomPopupView implements View.OnClickListener {

    private LinearLayout llWechat, llWechat2, llQq, llQq2;
    private TextView tvCancel;
    /**
     * Null when the popup is opened through show(Context). It is never reassigned after
     * construction.
     */
    private MusicInfoBean shareBean;

    public SharePop(@NonNull Context context, MusicInfoBean bean) {
        super(context);
        this.shareBean = bean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initViews();
    }

    private void initViews() {
        llWechat = findViewById(R.id.item_wechat);
        llWechat2 = findViewById(R.id.item_wechat2);
        llQq = findViewById(R.id.item_qq);
        llQq2 = findViewById(R.id.item_qq2);
        tvCancel = findViewById(R.id.tv_cancle);

        llWechat.setOnClickListener(this);
        llWechat2.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQq2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private boolean hasMusic() {
        return shareBean != null;
    }

    /**
     * Opens the popup with no song, so every tap takes the no-song branch.
     */
    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, MusicInfoBean bean) {
        XPopup.Builder builder = new XPopup.Builder(context);
        // asCustom hands the builder's settings to this popup before show displays it.
        BasePopupView pop = new SharePop(context, bean);
        builder.asCustom(pop);
        pop.show();
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs on every tap before any share call, including cancel, which has no branch
        // of its own.
        dismiss();

        if (v.getId() == R.id.item_wechat) {
            if (hasMusic()) {
                // Uses the song's share URL and name. The two WeChat targets differ only in which
                // helper is called.
                ShareHelper.shareLinkToWeChatFriend(getContext(), shareBean.getShareUrl(), shareBean.getName());
            } else {
                ShareHelper.shareToWeChatFriend(getContext());
            }
        } else if (v.getId() == R.id.item_wechat2) {
            if (hasMusic()) {
                ShareHelper.shareLinkToWeChatTimeline(getContext(), shareBean.getShareUrl(), shareBean.getName());
            } else {
                ShareHelper.shareToWeChatTimeline(getContext());
            }
        } else if (v.getId() == R.id.item_qq) {
            if (hasMusic()) {
                // The QQ branches cast the context to Activity, so the popup must be shown from an
                // Activity.
                ShareHelper.shareLinkToQQ((Activity) getContext(), shareBean.getShareUrl(), shareBean.getName());
            } else {
                ShareHelper.shareImageToQQ((Activity) getContext());
            }
        } else if (v.getId() == R.id.item_qq2) {
            if (hasMusic()) {
                ShareHelper.shareMusicToQQ((Activity) getContext(), shareBean.getShareUrl(), shareBean.getName());
            } else {
                ShareHelper.shareImageToQzone((Activity) getContext());
            }
        }
    }
}
