/*
 * Runs MainActivity's song list against the test server's paged song endpoint. It counts adapter
 * rows, which hold one header ahead of the songs, and PlayerState.musicList, which holds only
 * songs. It drives CommonRefreshLayout's refresh and load-more, waiting for RefreshState.None
 * between them, and checks the title bar's fade as the list scrolls.
 */
package com.zenraren.songs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ciyun.peipeisongs.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenraren.songs.common.refresh.CommonRefreshLayout;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The song list, page by page from GET /v1/app/song/list. */
public class SongListTest extends AppTestCase {

    /**
     * Adapter rows, the header included.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void loadsPagesUntilAShortOneAndRefreshesFromTheTop() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        CommonRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // The header row and the first page of 20 songs.
        waitUntil("the first page", () -> count(list) == 21);
        // Position 1 is the first song, just past the header; position 3 is a song flagged VIP.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals("小星星", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("一闪一闪亮晶晶", ((TextView) first.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.iv_vip_flag).getVisibility());
        View vipSong = list.getLayoutManager().findViewByPosition(3);
        assertEquals(View.VISIBLE, vipSong.findViewById(R.id.iv_vip_flag).getVisibility());
        assertEquals(20, PlayerState.musicList.size());

        // autoRefresh is asserted to return true below, so the test first waits for the layout to
        // be idle.
        waitUntil("the refresh to settle", () -> refresh.getState() == RefreshState.None);
        // A failed refresh shows the message and keeps the page where it was.
        server.stop();
        try {
            assertTrue(refresh.autoRefresh());
            waitUntil("the failure", () -> "网络连接失败,请检查网络设置".equals(toast()));
        } finally {
            // Restarting the server in finally keeps it reachable for later steps even if the wait
            // fails.
            server.start();
        }
        waitUntil("the refresh to settle", () -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        // The second page holds 2 songs, so 1 header plus 22 songs makes 23 rows; a page shorter
        // than 20 ends load-more, and the next autoLoadMore returns false.
        waitUntil("the second page", () -> count(list) == 23);
        waitUntil("the load to settle", () -> refresh.getState() == RefreshState.None);
        assertEquals(22, PlayerState.musicList.size());
        assertFalse("the short page ends loading more", refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        // Refreshing replaces the list with the first page, back to 21 rows.
        waitUntil("the refreshed first page", () -> count(list) == 21);
    }

    @Test
    public void titleBarFadesInAsTheListScrolls() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitUntil("the first page", () -> count(list) == 21);
        // Gives the list time to settle before any alpha is read.
        idle(1500);
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals(0f, title.getAlpha(), 0.001f);
        list.scrollBy(0, 150);
        // 150 px down puts the title at half alpha and the bar background near 127 of 255; by 550
        // px the title is fully opaque.
        assertEquals(0.5f, title.getAlpha(), 0.01f);
        assertEquals(127, main.findViewById(R.id.rl_title_bar).getBackground().getAlpha(), 2);
        list.scrollBy(0, 400);
        assertEquals(1f, title.getAlpha(), 0.001f);
    }
}
