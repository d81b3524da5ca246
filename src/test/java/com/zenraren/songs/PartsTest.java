/*
 * Exercises smaller parts of the app, one group per test. These are the confirm dialog's builder
 * options and listener, the list popup placed centred or at the bottom, and the progress dialog.
 * They also include the settings row's attributes and layout, the cache's timed, object and
 * parcelable entries, the log switch between console and file, and the activity stack with the
 * app's foreground flag. Each test builds what it needs, mostly on a launched MainActivity or
 * SettingActivity, and reads results through Robolectric's dialog and log shadows or the views
 * themselves. The log test turns the static developer-mode switch on and sets it back off before
 * its file write.
 */
package com.zenraren.songs;

import android.app.Dialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.lxj.xpopup.core.BasePopupView;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.dialog.ConfirmDialog;
import com.zenraren.songs.common.dialog.ListDialog;
import com.zenraren.songs.common.dialog.ProgressDialog;
import com.zenraren.songs.common.utils.AppLifeUtils;
import com.zenraren.songs.common.utils.AppManager;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.common.view.CommonSettingItemView;
import com.zenraren.songs.ui.MainActivity;
import com.zenraren.songs.ui.SettingActivity;
import com.zenraren.songs.util.debug.AppDebugSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialogs, the settings row, the cache, the log and the activity stack. */
public class PartsTest extends AppTestCase {

    @Test
    public void confirmDialogHidesCancelAndItsDividerAndReportsTheChoice() {
        MainActivity main = launch(MainActivity.class);
        List<String> chosen = new ArrayList<>();
        ConfirmDialog.OnDialogListener listener = new ConfirmDialog.OnDialogListener() {
            @Override
            public void cancel() {
                chosen.add("cancel");
            }

            @Override
            public void ok() {
                chosen.add("ok");
            }
        };
        // An empty cancel text hides the cancel button and its divider; with no title text set,
        // the title view is hidden as well.
        new ConfirmDialog.Builder().setContext(main).setCenterText("确定删除吗？").setCancelText("")
                .setEnsureText("好的").setEnsureColor("#FF0000").setDialogListener(listener).build();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancle).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.line_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        // "#FF0000" parses to opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, ((TextView) dialog.findViewById(R.id.tv_confirm)).getCurrentTextColor());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming dismisses the dialog and records "ok" through the listener.
        assertFalse(dialog.isShowing());

        // The iOS-style dialog is built without a cancel text, yet it shows the divider and a
        // default cancel label.
        new ConfirmDialog.Builder().setContext(main).setTitleText("提示").setIosStyle(true)
                .setDialogListener(listener).build();
        Dialog ios = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, ios.findViewById(R.id.line_btn).getVisibility());
        assertEquals("取消", ((TextView) ios.findViewById(R.id.tv_cancle)).getText().toString());
        ios.findViewById(R.id.tv_cancle).performClick();
        // The one listener collected both choices in order: ok from the first dialog, then cancel
        // from the second.
        assertEquals(List.of("ok", "cancel"), chosen);
    }

    @Test
    public void listDialogInTheCentreOrAtTheBottomAndProgressDialog() {
        MainActivity main = launch(MainActivity.class);
        List<String> picked = new ArrayList<>();
        // setCenter(true) centres the popup's content; the second popup, built without it, sits at
        // the bottom.
        BasePopupView centre = new ListDialog(new ListDialog.Builder().setContext(main).setCenter(true)
                .setTitle("性别").setData(new String[]{"男", "女"})
                .setOnItemSelectedListener((position, text) -> picked.add(position + text))).show();
        // The placement is read as the gravity in the layout params of the popup's first child.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) centre.getChildAt(0).getLayoutParams()).gravity);
        clickText(main, "女");
        assertFalse(centre.isShow());
        BasePopupView bottom = new ListDialog(new ListDialog.Builder().setContext(main)
                .setData(new String[]{"男", "女"})
                .setOnItemSelectedListener((position, text) -> picked.add(position + text))).show();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getChildAt(0).getLayoutParams()).gravity);
        clickText(main, "男");
        // The listener receives the index and the text, joined here: index 1 first, then index 0.
        assertEquals(List.of("1女", "0男"), picked);

        ProgressDialog quiet = new ProgressDialog.Builder(main).create();
        // With no message set, the text view is hidden.
        assertEquals(View.GONE, quiet.findViewById(R.id.tv_show).getVisibility());
        ProgressDialog loading = new ProgressDialog.Builder(main).setMessage("加载中").create();
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.tv_show)).getText().toString());
        loading.show();
        loading.onBackPressed();
        assertTrue("not cancelable by default", loading.isShowing());
    }

    @Test
    public void settingRowReadsItsAttributesAtTheirIndices() {
        // Every attribute is supplied as a literal value so that each read by the row can be
        // checked separately; the px sizes keep the expected pixels independent of density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.setting_leftText, "清除缓存")
                .addAttribute(R.attr.setting_leftTextSize, "18")
                .addAttribute(R.attr.setting_leftTextColor, "#FF112233")
                .addAttribute(R.attr.setting_leftImage, "@drawable/ic_avatar")
                .addAttribute(R.attr.setting_leftImageSize, "30px")
                .addAttribute(R.attr.setting_rightText, "12MB")
                .addAttribute(R.attr.setting_rightTextColor, "#FF445566")
                .addAttribute(R.attr.setting_showBottomLine, "false")
                .addAttribute(R.attr.setting_showRedDot, "true")
                .addAttribute(R.attr.setting_showRightIcon, "false")
                .addAttribute(R.attr.setting_rightImage, "@drawable/ic_avatar")
                .addAttribute(R.attr.setting_leftContentMargin, "7px")
                .addAttribute(R.attr.setting_leftLineMargin, "5px")
                .build();
        CommonSettingItemView row = new CommonSettingItemView(launch(SettingActivity.class), attrs);
        assertEquals("清除缓存", row.tv_left.getText().toString());
        assertEquals(18f, row.tv_left.getTextSize(), 0.01f);
        assertEquals(0xFF112233, row.tv_left.getCurrentTextColor());
        assertEquals(30, row.iv_left.getLayoutParams().width);
        assertEquals("12MB", row.getRightText());
        assertEquals(0xFF445566, row.tv_right.getCurrentTextColor());
        assertEquals(View.GONE, row.line_view.getVisibility());
        assertEquals(View.VISIBLE, row.iv_red_dot.getVisibility());
        assertEquals(View.GONE, row.iv_right.getVisibility());
        // Measured at exactly 360 by 48 and laid out, so the children have real positions for the
        // checks below.
        row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 360, 48);
        assertTrue("the right text stays right of the title", row.tv_right.getLeft() > row.tv_left.getRight());
        // The 7px and 5px margin attributes land on the content view and the bottom line.
        assertEquals(7, ((android.widget.LinearLayout.LayoutParams) row.content_view.getLayoutParams()).leftMargin);
        assertEquals(5, ((android.widget.LinearLayout.LayoutParams) row.line_view.getLayoutParams()).leftMargin);
        // showBottomLine shows the line again after the attribute hid it.
        row.showBottomLine();
        assertEquals(View.VISIBLE, row.line_view.getVisibility());
    }

    @Test
    public void cacheKeepsObjectsAndExpiresTimedValues() {
        // The third argument is a lifetime; with 60 the value is still readable straight away.
        CacheUtils.putWithTime("code", "123456", 60);
        assertEquals("123456", CacheUtils.getWithTime("code"));
        // A lifetime of -1 means the entry has already expired when written, so the timed read
        // returns the empty string.
        CacheUtils.putWithTime("old", "654321", -1);
        assertEquals("", CacheUtils.getWithTime("old"));
        // The timed read also removed the expired string, as the plain read shows.
        assertEquals("the expired value is removed", "", CacheUtils.getString("old"));
        CacheUtils.putString("plain", "v");
        // A value stored without a time is returned unchanged by the timed read.
        assertEquals("v", CacheUtils.getWithTime("plain"));

        com.zenraren.songs.bean.UserInfoBean user = new com.zenraren.songs.bean.UserInfoBean();
        user.setNick_name("小明");
        CacheUtils.putObject("user", user);
        assertEquals("小明", CacheUtils.getObject("user", com.zenraren.songs.bean.UserInfoBean.class).getNick_name());
        // A missing key gives null for an object.
        assertEquals(null, CacheUtils.getObject("nobody", com.zenraren.songs.bean.UserInfoBean.class));
        CacheUtils.putParcelable("intent", new android.content.Intent("play").putExtra("id", 3));
        // A parcelable round-trips as well; the intent's extra comes back as 3.
        assertEquals(3, CacheUtils.getParcelable("intent", android.content.Intent.class).getIntExtra("id", 0));
        CacheUtils.putLong("n", 5L);
        CacheUtils.remove("n");
        // After remove, getLong falls back to the default it is given.
        assertEquals(-1L, CacheUtils.getLong("n", -1L));
    }

    @Test
    public void logGoesToTheConsoleOnlyWithTheSwitchAndToFilesAlways() throws Exception {
        // This is logged before developer mode is on, so it must not appear in the console log.
        LogUtils.i("hidden line");
        AppDebugSwitch.setDeveloperMode(true);
        LogUtils.i("shown line");
        List<String> logged = new ArrayList<>();
        // Only INFO entries are gathered, the level that LogUtils.i is expected to write at.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.INFO) logged.add(item.msg);
        }
        assertFalse(logged.toString().contains("hidden line"));
        assertTrue(logged.toString().contains("shown line"));

        AppDebugSwitch.setDeveloperMode(false);
        // The true argument asks for a file write; developer mode is off again, so this checks
        // that files are written regardless of the switch.
        LogUtils.e("to the file", true);
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "ZenraRenMusic/Log");
        // The file appears later in the log folder under external storage; the extra idle lets its
        // content be written before it is read.
        waitUntil("the log file", () -> dir.listFiles() != null && dir.listFiles().length > 0);
        idle(200);
        String content = new String(Files.readAllBytes(dir.listFiles()[0].toPath()));
        assertTrue(content.contains("to the file"));
    }

    @Test
    public void activityStackKeepsMainAndFrontBackFollowsStarts() {
        // Both activities go through setup, so the lifecycle callbacks register them with the app
        // manager and the foreground count.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(AppLifeUtils.isApplicationFront());
        assertTrue(AppManager.getAppManager().isMainActivityExist());
        // The most recently started activity is the current one.
        assertEquals(settings.get(), AppManager.getAppManager().currentActivity());
        // Finishing everything except the main activity marks only the settings screen as
        // finishing.
        AppManager.getAppManager().finishAllActivityExcludeMain();
        assertTrue(settings.get().isFinishing());
        assertFalse(main.get().isFinishing());
        settings.pause().stop().destroy();
        // Once both are stopped, no activity is started any more, so the app is no longer in
        // front.
        main.pause().stop();
        assertFalse(AppLifeUtils.isApplicationFront());
        main.destroy();
        // After main is destroyed, the manager no longer reports it.
        assertFalse(AppManager.getAppManager().isMainActivityExist());

        // With no callback, the count still follows and nothing is called.
        AppLifeUtils.registerActivityLifecycle(app, null);
        ActivityController<SettingActivity> again = Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(AppLifeUtils.isApplicationFront());
        again.pause().stop().destroy();
        assertFalse(AppLifeUtils.isApplicationFront());
    }
}
