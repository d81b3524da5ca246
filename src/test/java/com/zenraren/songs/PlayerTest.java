/*
 * Plays songs from the logged-in home list in PlayActivity and checks the player end to end. The
 * checks cover progress and seeking on the seek bar, previous and next over the songs the user may
 * play, and the mode button with what happens when a song ends. They also cover the queue popup,
 * the record and lyric views, sharing, and the foreground service. The play helper logs in, sets
 * up MainActivity so the PlayerState lists fill, then launches the player with a song from that
 * list and waits for playback. The tests then read the shared PlayerState and the MusicPlayer
 * singleton to see where playback went.
 */
package com.zenraren.songs;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.player.PlayQueueManager;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.ui.MainActivity;
import com.zenraren.songs.ui.PlayActivity;
import com.zenraren.songs.ui.service.ForegroundService;
import com.zenraren.songs.ui.widget.LyricView;
import com.zenraren.songs.util.StorageUtils;
import com.zenraren.songs.util.UserSession;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player, with the queue, the lyrics and the service. */
public class PlayerTest extends AppTestCase {

    /**
     * Kept from play so a test can pause and resume the home screen after the user's status
     * changes.
     */
    private ActivityController<MainActivity> home;

    /** Loads the list as the home screen does, then opens the player on the song at index. */
    private PlayActivity play(int index) {
        login();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.recyclerView);
        waitUntil("the songs", () -> list.getAdapter().getItemCount() > 1);
        // The song is passed as the MusicInfo extra, taken from the list PlayerState loaded.
        Intent intent = new Intent(app, PlayActivity.class).putExtra("MusicInfo", PlayerState.musicList.get(index));
        PlayActivity player = launch(PlayActivity.class, intent);
        waitUntil("playback", () -> MusicPlayer.getInstance().isPlaying());
        idle(50);
        return player;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int current() {
        // The id of the song PlayerState holds as current, which previous, next and the queue
        // popup change.
        return PlayerState.currentMusic.getId();
    }

    @Test
    public void playsTheSongAndFollowsItsProgress() {
        PlayActivity player = play(0);
        assertEquals("小星星", text(player.findViewById(android.R.id.content), R.id.tv_music_name));
        assertEquals("传统儿歌", text(player.findViewById(android.R.id.content), R.id.tv_music_author));
        // The end time shows the 3000 ms length, which matches the seek bar's maximum.
        assertEquals("00:03", text(player.findViewById(android.R.id.content), R.id.tv_time_end));
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        assertEquals(3000, seekBar.getMax());
        // 1000 of the 3000 ms means a third of the song has actually played, not just started.
        waitUntil("progress", () -> seekBar.getProgress() >= 1000);
        waitUntil("the time", () -> text(player.findViewById(android.R.id.content), R.id.tv_time_current).equals("00:01"));

        player.findViewById(R.id.iv_play_menu_play_pause).performClick();
        idle(50);
        assertFalse(MusicPlayer.getInstance().isPlaying());
        player.findViewById(R.id.iv_play_menu_play_pause).performClick();
        waitUntil("resumed", () -> MusicPlayer.getInstance().isPlaying());

        // Pauses before seeking, so the position read back stays at 2500 instead of moving on.
        player.findViewById(R.id.iv_play_menu_play_pause).performClick();
        seekBar.setProgress(2500);
        // The seek is sent through the listener's stop-tracking callback, as when a drag ends.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitUntil("the seek", () -> MusicPlayer.getInstance().getCurrentPosition() == 2500);

        // The service's notification shows while the app plays.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void previousAndNextWalkThePlayableSongs() {
        PlayActivity player = play(0);
        View previous = player.findViewById(R.id.iv_play_menu_left);
        View next = player.findViewById(R.id.iv_play_menu_right);
        previous.performClick();
        // From the first song, previous wraps around to the last loaded one, id 20.
        assertEquals("wraps to the last loaded song", 20, current());
        next.performClick();
        next.performClick();
        assertEquals(2, current());
        assertEquals("两只老虎", text(player.findViewById(android.R.id.content), R.id.tv_music_name));
        next.performClick();
        // Id 3 is the VIP song and is left out of a non-VIP user's queue, so next goes from 2 to
        // 4.
        assertEquals("skips the VIP song", 4, current());
        previous.performClick();
        assertEquals(2, current());

        // Paid, and back on the home screen: next reaches the VIP song.
        server.markPaid(orderFor());
        refreshUser();
        home.pause().resume();
        next.performClick();
        assertEquals(3, current());

        // Logged out, the VIP song playing is no longer queued: previous does nothing.
        UserSession.logout();
        home.pause().resume();
        previous.performClick();
        assertEquals(3, current());
    }

    @Test
    public void modeButtonCyclesAndTheEndOfASongFollowsTheMode() {
        PlayActivity player = play(0);
        View mode = player.findViewById(R.id.iv_play_menu_order);
        // Each press moves to the next mode and names it in a toast; the first press gives single
        // loop.
        mode.performClick();
        assertEquals("单曲播放", toast());
        assertEquals(PlayQueueManager.MODE_SINGLE_LOOP, CacheUtils.getPlayMode());
        // Seeking to 2800 of 3000 ms makes the song end soon; in single loop it starts over, seen
        // as a position below 1000, and the id stays 1.
        MusicPlayer.getInstance().seekTo(2800);
        waitUntil("the song replayed", () -> MusicPlayer.getInstance().getCurrentPosition() < 1000);
        assertEquals(1, current());

        mode.performClick();
        assertEquals("随机播放", toast());
        player.findViewById(R.id.iv_play_menu_right).performClick();
        // In random mode, next lands on a song other than the first.
        assertNotEquals(1, current());

        mode.performClick();
        assertEquals("顺序播放", toast());
        assertEquals(PlayQueueManager.MODE_ORDER, PlayQueueManager.loadPlayMode());
        int before = current();
        // For example, with the current song at queue index i, the expected next song is at (i +
        // 1) mod the queue size, so the last song wraps to the first.
        int expected = PlayerState.playQueue.get((PlayerState.getCurrentIndex() + 1) % PlayerState.playQueue.size()).getId();
        MusicPlayer.getInstance().seekTo(2800);
        // The wait ends as soon as the id changes; the new id must then be the expected one.
        waitUntil("the next song in order", () -> current() != before);
        assertEquals(expected, current());
    }

    @Test
    public void listButtonPicksASong() {
        PlayActivity player = play(0);
        player.findViewById(R.id.iv_play_menu_list).performClick();
        TextView total = find(player, R.id.tv_list_total);
        // The popup counts the 20 loaded songs.
        assertEquals("(20)", total.getText().toString());
        RecyclerView songs = find(player, R.id.recyclerView);
        // The popup's list is measured by hand, so its rows get laid out and row 3 can be found.
        songs.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        idle(50);
        songs.getLayoutManager().findViewByPosition(3).performClick();
        // Row 3 of the popup is the song with id 4; choosing it also closes the popup.
        assertEquals(4, current());
        assertEquals(null, find(player, R.id.tv_list_total));
    }

    @Test
    public void recordShowsTheDownloadedLyricsAndALineSeeks() {
        PlayActivity player = play(0);
        View lyricBg = player.findViewById(R.id.rl_lyric_bg);
        player.findViewById(R.id.rl_record_bg).performClick();
        assertEquals(View.VISIBLE, lyricBg.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rl_record_bg).getVisibility());

        LyricView lyricView = player.findViewById(R.id.lyricView);
        // The lyrics are saved in the lyric directory under the song's name; the wait lasts until
        // the file has content.
        File lyrics = new File(StorageUtils.getLyricDir(), "小星星.lrc");
        waitUntil("the lyrics", () -> lyrics.length() > 0);
        // Paused at 2.1 s, the progress events mark the third line; a tap on it seeks to its start.
        player.findViewById(R.id.iv_play_menu_play_pause).performClick();
        MusicPlayer.getInstance().seekTo(2100);
        // The idle gives the progress events time to mark the line at the 2.1 s position.
        idle(1200);
        // The tap lands at the view's vertical centre, where the marked line is drawn.
        tap(lyricView, lyricView.getHeight() / 2f);
        waitUntil("the seek to the line", () -> MusicPlayer.getInstance().getCurrentPosition() == 2000);
        // A tap near the top edge, away from the line, closes the lyrics and brings the record
        // back.
        tap(lyricView, 1);
        assertEquals(View.GONE, lyricBg.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_record_bg).getVisibility());

        // A new song while the lyrics show brings back the record with its name and author.
        player.findViewById(R.id.rl_record_bg).performClick();
        player.findViewById(R.id.iv_play_menu_right).performClick();
        assertEquals(View.GONE, lyricBg.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_music_info).getVisibility());
    }

    /** A single tap, apart from any other in time. */
    private static void tap(View view, float y) {
        // 400 ms of idle puts time between this tap and the previous one.
        idle(400);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The up comes 50 ms after the down, at the same point, so the view sees a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void songWithoutLyricsSaysSoAndShareOpensThePopup() {
        PlayActivity player = play(3);
        player.findViewById(R.id.rl_record_bg).performClick();
        // The song at index 3 has no lyrics, so tapping the record shows a toast instead of the
        // lyric view.
        assertEquals("暂无歌词", toast());
        player.findViewById(R.id.iv_share).performClick();
        idle(10);
        // Share opens a popup, found here by one of its items.
        assertNotNull(find(player, R.id.item_wechat));
    }

    @Test
    public void foregroundServicePostsItsNotification() {
        ForegroundService service = Robolectric.setupService(ForegroundService.class);
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // The notification is on the "ppmusic" channel and carries FLAG_ONGOING_EVENT, which keeps
        // it from being swiped away.
        assertEquals("ppmusic", notification.getChannelId());
        assertTrue((notification.flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
