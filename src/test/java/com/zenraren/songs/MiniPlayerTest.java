/*
 * Drives the home screen's bottom mini player through one song. The test waits for the song list
 * to load and starts the second loaded song through the player singleton. It then checks the
 * menu's visibility, title and author, and the progress ring. Next come pause and resume, and the
 * play and pause records the test server received for the logged-in phone. It ends by opening the
 * full player from the menu and the queue list from the menu's list button. The steps must run in
 * this order because each one relies on the player state the previous step left.
 */
package com.zenraren.songs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ciyun.peipeisongs.R;
import com.moos.library.CircleProgressView;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.ui.MainActivity;
import com.zenraren.songs.ui.PlayActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The mini player on the home screen, and each play event reported to the server. */
public class MiniPlayerTest extends AppTestCase {

    @Test
    public void showsTheCurrentSongControlsItAndReportsPlays() {
        String phone = login();
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitUntil("the songs", () -> list.getAdapter().getItemCount() > 1);
        View menu = main.findViewById(R.id.rl_bottom_play_menu);
        // Before anything plays the menu is hidden; it must turn visible only once playback
        // starts.
        assertEquals(View.GONE, menu.getVisibility());

        // Index 1 of the shared music list is the song the later checks expect, reported with
        // song_id 2.
        MusicPlayer.getInstance().playMusic(PlayerState.musicList.get(1));
        waitUntil("playback", () -> MusicPlayer.getInstance().isPlaying());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("两只老虎", ((TextView) main.findViewById(R.id.tv_playing_music_name)).getText().toString());
        assertEquals("-传统儿歌", ((TextView) main.findViewById(R.id.tv_playing_music_author)).getText().toString());
        CircleProgressView progress = main.findViewById(R.id.progress_circle);
        // Waiting for progress above 10 shows that the ring keeps advancing while the song plays,
        // not just that it was set once.
        waitUntil("progress", () -> progress.getProgress() > 10);

        main.findViewById(R.id.iv_play_menu_play_pause).performClick();
        // Pause is checked at once with no wait, while resuming below has to wait for playback to
        // restart.
        assertFalse(MusicPlayer.getInstance().isPlaying());
        main.findViewById(R.id.iv_play_menu_play_pause).performClick();
        waitUntil("resumed", () -> MusicPlayer.getInstance().isPlaying());
        // Each play, pause or error went to POST /v1/app/song/play: play_type 1 plays, 2 the others.
        waitUntil("the pause's report", () -> server.plays(phone).stream().anyMatch(p -> p.get("play_type").equals(2)));
        List<Map<String, Object>> plays = server.plays(phone);
        // The first recorded report is the play of the started song.
        assertEquals(2, plays.get(0).get("song_id"));
        assertEquals(1, plays.get(0).get("play_type"));
        Map<String, Object> pause = plays.stream().filter(p -> p.get("play_type").equals(2)).findFirst().get();
        assertEquals(3000L, pause.get("song_time"));
        assertEquals(2, pause.get("song_id"));

        menu.performClick();
        // Tapping the menu itself starts the full player; the started intent names its activity.
        Intent open = nextStarted();
        assertEquals(PlayActivity.class.getName(), open.getComponent().getClassName());
        main.findViewById(R.id.iv_play_menu_list).performClick();
        // The list button shows the queue popup, found here by its total label.
        assertNotNull(find(main, R.id.tv_list_total));
        assertTrue(main.findViewById(R.id.iv_record_show).isShown());
    }
}
