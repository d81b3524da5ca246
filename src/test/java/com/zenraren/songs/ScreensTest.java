/*
 * Launches MainActivity, DebugActivity, SettingActivity and WebActivity under Robolectric and
 * drives them through view clicks and shadow calls. Sharing is checked through SharePop with and
 * without the QQ package installed. The debug screen is checked through its two switches and what
 * they leave in AppDebugSwitch and HttpConfig. The web page is checked through its WebView shadow,
 * its title bar, its progress bar and a denied storage permission. HttpConfig.baseUrl is put back
 * after the switch test so later requests keep the base URL the suite set.
 */
package com.zenraren.songs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;

import com.ciyun.peipeisongs.R;
import com.hjq.bar.TitleBar;
import com.tencent.tauth.Tencent;
import com.zenraren.songs.api.HttpConfig;
import com.zenraren.songs.common.view.WebViewProgressBar;
import com.zenraren.songs.ui.DebugActivity;
import com.zenraren.songs.ui.MainActivity;
import com.zenraren.songs.ui.SettingActivity;
import com.zenraren.songs.ui.WebActivity;
import com.zenraren.songs.ui.popup.SharePop;
import com.zenraren.songs.util.debug.AppDebugSwitch;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing, the debug screen and the web page. */
public class ScreensTest extends AppTestCase {

    @Test
    public void shareSendsToQqWhereInstalledAndCancelCloses() throws Exception {
        MainActivity main = launch(MainActivity.class);
        SharePop.show(main);
        // Cancel dismisses the pop-up, after which its item_qq view is no longer found.
        main.getWindow().getDecorView().findViewById(R.id.tv_cancle).performClick();
        assertNull(find(main, R.id.item_qq));

        // WeChat isn't here: its share says so.
        SharePop.show(main);
        // Tapping WeChat while it isn't installed shows the install toast and closes the pop-up.
        find(main, R.id.item_wechat).performClick();
        assertEquals("请先安装微信", toast());
        assertNull(find(main, R.id.item_wechat));

        // QQ installed: the song's link goes to QQ, and its answer comes back to the listener.
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package with QQ's name in the shadow package manager makes it count as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(qq);
        SharePop.show(main);
        // item_qq2 starts an ACTION_SEND intent pinned to the QQ package, for result with
        // Tencent's QZone share request code, with the app download URL in its text.
        find(main, R.id.item_qq2).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals(Tencent.REQUEST_QZONE_SHARE, sent.requestCode);
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains(HttpConfig.appDownloadUrl));
    }

    @Test
    public void debugScreenKeepsDeveloperModeAndSwitchesTheHttpEnvironment() {
        DebugActivity debug = launch(DebugActivity.class);
        SwitchCompat developer = debug.findViewById(R.id.iv_switch_developer);
        assertFalse(developer.isChecked());
        assertEquals(View.GONE, debug.findViewById(R.id.function_module).getVisibility());
        developer.setChecked(true);
        assertTrue(AppDebugSwitch.isDeveloperMode());
        assertEquals(View.VISIBLE, debug.findViewById(R.id.function_module).getVisibility());

        SwitchCompat http = debug.findViewById(R.id.sw_http_debug);
        // Saves the current base URL so the finally block can restore it.
        String testServer = HttpConfig.baseUrl;
        try {
            // Checking the switch selects the DEBUG environment with its base URL; unchecking it
            // switches to the release URL, and the share URL follows as that URL plus
            // "/h5/share/".
            http.setChecked(true);
            assertEquals(HttpConfig.HttpEnv.DEBUG, HttpConfig.httpEnv);
            assertEquals("https://dev.example", HttpConfig.baseUrl);
            http.setChecked(false);
            assertEquals("https://app.example", HttpConfig.baseUrl);
            assertEquals("https://app.example/h5/share/", HttpConfig.shareBaseUrl);
        } finally {
            HttpConfig.baseUrl = testServer;
        }

        // A new launch still shows the developer switch on, so the mode outlives the activity, and
        // settings then shows its debug item.
        DebugActivity again = launch(DebugActivity.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.iv_switch_developer)).isChecked());
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_debug).getVisibility());
    }

    @Test
    public void webPageShowsItsTitleAndUrlAndFinishesItsProgress() {
        WebActivity web = launch(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("title", "用户协议").putExtra("url", "file:///android_asset/pp_yhxy.html"));
        TitleBar titleBar = web.findViewById(R.id.common_titlebar);
        assertTrue(hasText(titleBar, "用户协议"));
        WebView webView = web.findViewById(R.id.webview);
        // The url extra is loaded exactly as given.
        assertEquals("file:///android_asset/pp_yhxy.html", shadowOf(webView).getLastLoadedUrl());
        // A link or a redirect goes where it leads.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/pp_yszc.html");
        assertEquals("file:///android_asset/pp_yszc.html", shadowOf(webView).getLastLoadedUrl());
        WebViewProgressBar progress = web.findViewById(R.id.progressBar);
        // Below 100 the bar shows; at 100 it reads full and hides.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(100f, progress.getProgress(), 0f);
        assertEquals(View.GONE, progress.getVisibility());
        // The title bar's left view closes the page.
        titleBar.getLeftView().performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Looks only at the group's direct children, not deeper, for a TextView whose text matches
     * exactly.
     */
    private static boolean hasText(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && text.equals(((android.widget.TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void webPageWithoutStoragePermissionIsRefused() {
        deny(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        // Opening a page first asks for the storage permission; answering denied shows the failure
        // toast once the looper has run.
        WebActivity.open(main, "隐私政策", "file:///android_asset/pp_yszc.html");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(10);
        assertEquals("权限获取失败", toast());
    }
}
