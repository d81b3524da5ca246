package com.zenraren.songs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ciyun.peipeisongs.R;
import com.ciyun.peipeisongs.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenraren.songs.ui.LoginActivity;
import com.zenraren.songs.ui.VipActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP plans and paying for one. */
public class VipTest extends AppTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static VipActivity openVip() {
        VipActivity vip = launch(VipActivity.class);
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        waitUntil("the plans", () -> plans.getAdapter().getItemCount() == 3 && plans.getChildCount() == 3);
        return vip;
    }

    @Test
    public void plansShowTheirPricesAndTheFirstIsSelected() {
        VipActivity vip = openVip();
        assertEquals("登录/注册", text(vip.getWindow().getDecorView(), R.id.tv_nick_name));
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        View first = plans.getChildAt(0);
        assertEquals("连续包", text(first, R.id.tv_pay_name));
        assertEquals("月", text(first, R.id.tv_pay_name2));
        assertEquals("¥18", text(first, R.id.tv_price));
        assertEquals("¥0.6/天", text(first, R.id.tv_dayPrice));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.tv_flag).getVisibility());
        assertEquals(View.GONE, plans.getChildAt(2).findViewById(R.id.tv_flag).getVisibility());
        assertEquals("立即购买¥18", text(vip.getWindow().getDecorView(), R.id.btn_pay));

        plans.getChildAt(1).performClick();
        idle(50);
        assertEquals("立即购买¥45", text(vip.getWindow().getDecorView(), R.id.btn_pay));
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.iv_check).getVisibility());

        vip.findViewById(R.id.btn_pay).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void alipayWithoutTheAppIsUnpaid() {
        login();
        VipActivity vip = openVip();
        vip.findViewById(R.id.ll_ali_pay).performClick();
        assertEquals(R.drawable.ic_checkbox_selected,
                shadowOf(((ImageView) vip.findViewById(R.id.iv_ali_pay_cb)).getDrawable()).getCreatedFromResId());
        vip.findViewById(R.id.btn_pay).performClick();
        waitUntil("Alipay's answer", () -> "支付失败".equals(toast()));
        assertTrue(server.lastOrderNo() != null);
    }

    @Test
    public void weChatAnswerReachesThePayCallbackAndAPaidOrderMakesAVip() {
        login();
        VipActivity vip = openVip();
        String before = server.lastOrderNo();
        vip.findViewById(R.id.btn_pay).performClick();
        // Without WeChat installed the payment is not handed off: the order stays unpaid.
        waitUntil("the order", () -> server.lastOrderNo() != null && !server.lastOrderNo().equals(before));
        String order = server.lastOrderNo();
        idle(100);
        assertEquals(View.GONE, vip.findViewById(R.id.ll_vip_day).getVisibility());

        // The pay provider's notice, then WeChat's answer through its entry activity.
        server.markPaid(order);
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, weChatAnswer(0));
        assertTrue(entry.isFinishing());
        assertEquals("支付成功", toast());
        waitUntil("the VIP", () -> vip.findViewById(R.id.ll_vip_day).isShown());
        assertEquals("VIP会员剩余30天", text(vip.getWindow().getDecorView(), R.id.tv_vip_day));

        launch(WXPayEntryActivity.class, weChatAnswer(-2));
        assertEquals("支付取消", toast());
    }

    /** The intent WeChat opens the entry activity with, carrying a payment's answer. */
    private Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = 0x27000D00;
        return new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }
}
