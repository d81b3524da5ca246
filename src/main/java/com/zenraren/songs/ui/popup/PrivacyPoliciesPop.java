/*
 * Shows a centered consent dialog whose body text gets two tappable, recolored links that open
 * bundled HTML pages in WebActivity. show turns off the builder's dismiss options, so the dialog
 * closes only through its two buttons. Declining exits the app. Agreeing stores a true flag in
 * CacheUtils, keyed by the class's simple name, and then calls the callback set through
 * setOnAgreeCallback. Because show returns the popup, a caller can attach that callback after
 * showing, as long as it does so before the user taps.
 */
package com.zenraren.songs.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.ciyun.peipeisongs.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.ui.WebActivity;

public class PrivacyPoliciesPop extends CenterPopupView implements View.OnClickListener {

    private TextView tvContent, tvNo, tvOk;
    private OnAgreeCallback agreeCallback;

    public PrivacyPoliciesPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_privacy_policies;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    private void initViews() {
        tvContent = findViewById(R.id.tv_content);
        tvNo = findViewById(R.id.tv_no);
        tvOk = findViewById(R.id.tv_ok);

        tvNo.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        String text = tvContent.getText().toString();

        // Each marker must occur in the layout text. The span runs from indexYh to indexYh + 6,
        // which covers the marker's six characters including its brackets; a marker at 10 spans 10
        // to 16.
        int indexYh = text.indexOf("《用户协议》");
        SpannableString klSpannable = new SpannableString(text);
        ClickableSpan span_yhxy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.open((FragmentActivity) getContext(), "用户协议", "file:///android_asset/pp_yhxy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#87BFFF"));
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        klSpannable.setSpan(span_yhxy, indexYh, indexYh + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Searched in the same unchanged text, so both spans sit on one SpannableString, which is
        // set on the view at the end.
        int indexYs = text.indexOf("《隐私政策》");
        ClickableSpan span_yszc = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.open((FragmentActivity) getContext(), "隐私政策", "file:///android_asset/pp_yszc.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#87BFFF"));
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        klSpannable.setSpan(span_yszc, indexYs, indexYs + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(klSpannable);
    }

    public static PrivacyPoliciesPop show(Context context) {
        PrivacyPoliciesPop pop = new PrivacyPoliciesPop(context);
        XPopup.Builder builder = new XPopup.Builder(context);
        // Touching outside the dialog and pressing back both leave it open.
        builder.dismissOnTouchOutside(false);
        builder.dismissOnBackPressed(false);
        builder.autoDismiss(false);
        builder.asCustom(pop);
        pop.show();
        return pop;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no) {
            // There is no early return, so dismiss() below runs after either button, this one
            // included.
            AppUtils.exitApp();
        } else if (v.getId() == R.id.tv_ok) {
            // Stored before the callback runs, so the callback can already read the flag.
            CacheUtils.putBoolean(PrivacyPoliciesPop.class.getSimpleName(), true);
            if (agreeCallback != null) {
                agreeCallback.onAgree();
            }
        }
        dismiss();
    }

    public void setOnAgreeCallback(OnAgreeCallback callback) {
        this.agreeCallback = callback;
    }

    public interface OnAgreeCallback {
        void onAgree();
    }
}
