package com.zenraren.songs;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.api.HttpConfig;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.utils.AppManager;
import com.zenraren.songs.ui.MainActivity;
import com.zenraren.songs.ui.SplashActivity;
import com.zenraren.songs.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The start, from the manifest's Application to the home screen. */
public class StartTest extends AppTestCase {

    private SplashActivity launchFromLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return launch(SplashActivity.class, launch);
    }

    @Test
    public void firstRunAsksForConsentThenOpensMainAtOnce() throws Exception {
        assertTrue(app instanceof AppApplication);
        assertEquals(HttpConfig.HttpEnv.RELEASE, HttpConfig.httpEnv);
        SplashActivity splash = launchFromLauncher();
        assertSame(splash, AppManager.getAppManager().currentActivity());

        TextView content = find(splash, R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/pp_yhxy.html", page.getStringExtra("url"));
        links[1].onClick(content);
        assertEquals("file:///android_asset/pp_yszc.html", nextStarted().getStringExtra("url"));

        find(splash, R.id.tv_ok).performClick();
        idle(10);
        assertTrue(CacheUtils.getBoolean("PrivacyPoliciesPop"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunsOpenMainAfterTheSplashDelay() throws Exception {
        CacheUtils.putBoolean("PrivacyPoliciesPop", true);
        SplashActivity splash = launchFromLauncher();
        assertNull(find(splash, R.id.tv_ok));
        idle(1400);
        assertNull(nextStarted());
        idle(200);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Back during the delay leaves the app: the home screen doesn't open after all.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(1600);
        assertNull(nextStarted());
    }

    @Test
    public void declineLeavesTheApp() throws Exception {
        SplashActivity splash = launchFromLauncher();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            find(splash, R.id.tv_no).performClick();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertNull(nextStarted());
    }
}
