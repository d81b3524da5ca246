/*
 * Checks where a tap on a song in the home list leads, depending on the session and permissions. A
 * logged-out user with a Chinese mobile country code goes to login with type 1. A non-VIP user
 * tapping the VIP song goes to the VIP page. A free song opens the player carrying that song. A
 * refused storage permission shows a toast and starts no screen. The helpers share the launched
 * activity and its list, so openList must run before tapSong, and each test reads the intents
 * started afterwards.
 */
package com.zenraren.songs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.ui.LoginActivity;
import com.zenraren.songs.ui.MainActivity;
import com.zenraren.songs.ui.PlayActivity;
import com.zenraren.songs.ui.VipActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Tapping a song, through the login, VIP and permission gates. */
public class OpenSongTest extends AppTestCase {

    private MainActivity main;
    private RecyclerView list;

    private void openList() {
        main = launch(MainActivity.class);
        list = main.findViewById(R.id.recyclerView);
        waitUntil("the songs", () -> list.getAdapter().getItemCount() > 1);
        // Gives the list time to lay out its rows; findViewByPosition returns null for a row that
        // is not laid out.
        idle(1500);
    }

    private void tapSong(int position) {
        // The click goes to the row's root view rather than to the row itself.
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.rl_root).performClick();
        idle(10);
    }

    private String nextActivity() {
        Intent intent = nextStarted();
        // Returns null when no further activity was started, so a caller can tell that nothing
        // opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "mcc460-w360dp-h720dp-mdpi")
    public void loggedOutWithAChineseSimGoesToCodeLogin() {
        openList();
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_show).performClick();
        idle(10);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
    }

    @Test
    public void vipSongForANonVipUserOpensVip() {
        login();
        openList();
        // Position 3 holds the VIP song, so a logged-in non-VIP user is sent to the VIP page
        // instead of the player.
        tapSong(3);
        assertEquals(VipActivity.class.getName(), nextActivity());
    }

    @Test
    public void freeSongOpensThePlayerWithTheSong() {
        login();
        openList();
        tapSong(2);
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("两只老虎", ((MusicInfoBean) play.getSerializableExtra("MusicInfo")).getName());
    }

    @Test
    public void refusedPermissionShowsItsToast() {
        login();
        // Both storage permissions are denied beforehand, so the tap has to request them instead
        // of going on.
        deny(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openList();
        tapSong(1);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The answer is fed back by hand, with both permissions denied, as the system dialog would
        // report it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(10);
        assertEquals("权限获取失败", toast());
        // Drains every started intent; the permission request starts one with no component, so any
        // intent that names a component means a screen opened.
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertNull("only the permission request starts", started.getComponent());
        }
    }
}
