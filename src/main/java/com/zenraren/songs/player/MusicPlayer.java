/*
 * Wraps one shared ExoPlayer for the app. getInstance builds it on first use and attaches a
 * listener that drives the progress timer, posts playback status codes over EventBus and moves to
 * the next song when a track ends. playMusic records the song in PlayerState, starts the
 * foreground service and loads the song's URL. playNext and playPrevious ask PlayQueueManager for
 * an index into PlayerState.playQueue. While a track plays, a Timer sends the current and buffered
 * positions to the main thread every 500 ms.
 */
package com.zenraren.songs.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zenraren.songs.AppApplication;
import com.zenraren.songs.params.MusicPlayParams;
import com.zenraren.songs.params.PageParams;
import com.zenraren.songs.params.SingleValueParams;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.ui.service.ForegroundService;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer {

    /**
     * Timer tasks run on a background thread, so they pass through this main-thread handler before
     * reading the player.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Timer timer;
    private TimerTask timerTask = null;


    private static MusicPlayer instance;
    private static SimpleExoPlayer player;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        if (player == null) {
            player = new SimpleExoPlayer.Builder(AppApplication.getInstance()).build();
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    LogUtils.e("EventListener---onPlayWhenReadyChanged-playWhenReady:" + playWhenReady + ",reason:" + reason);
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {

                    LogUtils.e("EventListener---onPlaybackStateChanged:" + playbackState);

                    if (playbackState == Player.STATE_IDLE) {

                        MusicPlayer.getInstance().stopProgressTimer();

                    } else if (playbackState == Player.STATE_BUFFERING) {

                        LogUtils.e("EventListener---STATE_BUFFERING-");

                    } else if (playbackState == Player.STATE_READY) {

                        boolean playWhenReady = MusicPlayer.getInstance().getPlayer().getPlayWhenReady();

                        LogUtils.e("EventListener---playWhenReady-:" + playWhenReady);

                        // If the player becomes ready while paused, for example after a seek, the
                        // timer does not start and 0 is not posted.
                        if (!playWhenReady) {
                            return;
                        }

                        MusicPlayer.getInstance().startProgressTimer();

                        LogUtils.e("EventListener---STATE_READY-duration:" + MusicPlayer.getInstance().getDuration());

                        // 0 is posted when playback starts or resumes; pause posts 1 and
                        // onPlayerError posts -1.
                        EventBus.getDefault().post(new SingleValueParams(0));

                    } else if (playbackState == Player.STATE_ENDED) {

                        MusicPlayer.getInstance().stopProgressTimer();

                        // Auto-advance follows the same play-mode rules as a manual next, so in
                        // single-loop mode the same track plays again.
                        MusicPlayer.getInstance().playNext();

                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    LogUtils.e("EventListener---onPlayerError:" + error.getMessage());

                    EventBus.getDefault().post(new SingleValueParams(-1));
                }
            });
        }
        return instance;
    }

    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        // All three must hold: the player is ready, is asked to play and is not suppressed. For
        // example, a ready track that is suppressed by a transient audio-focus loss reports false.
        return player.getPlaybackState() == Player.STATE_READY
                && player.getPlayWhenReady() && player.getPlaybackSuppressionReason() == Player.PLAYBACK_SUPPRESSION_REASON_NONE;
    }

    public void pause() {
        player.pause();
        EventBus.getDefault().post(new SingleValueParams(1));
    }

    public void playMusic(MusicInfoBean musicInfo) {
        // The song is stored and announced before its media loads, so listeners see the new song
        // while it is still buffering.
        PlayerState.currentMusic = musicInfo;
        AppApplication.getInstance().startService(new Intent(AppApplication.getInstance(), ForegroundService.class));

        EventBus.getDefault().post(new MusicPlayParams(musicInfo));

        player.setMediaItem(MediaItem.fromUri(musicInfo.getUrl()));
        // Setting playWhenReady before prepare lets the later STATE_READY pass the listener's
        // check and start the timer.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    public void playPrevious() {
        int previousPosition = PlayQueueManager.getPreviousPosition(PlayerState.playQueue.size(), PlayerState.getCurrentIndex());
        LogUtils.e("--previousPosition:" + previousPosition);
        // Skips an index outside the queue: past the end (single loop on an empty queue gives 0),
        // or negative (order mode gives -1 while the playing song is not in the queue).
        if (previousPosition < 0 || previousPosition >= PlayerState.playQueue.size()) return;
        getInstance().playMusic(PlayerState.playQueue.get(previousPosition));
    }

    public void playNext() {
        // Only the upper bound is checked here. In order mode a current index of -1 already
        // becomes 0, and an empty queue yields 0, which this check rejects.
        int nextPosition = PlayQueueManager.getNextPosition(PlayerState.playQueue.size(), PlayerState.getCurrentIndex());
        LogUtils.e("--nextPosition:" + nextPosition);
        if (nextPosition >= PlayerState.playQueue.size()) return;
        getInstance().playMusic(PlayerState.playQueue.get(nextPosition));
    }

    public void resume() {
        player.play();
        EventBus.getDefault().post(new SingleValueParams(0));
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void startProgressTimer() {
        // Stopping first leaves both fields null, so a fresh Timer and task are always built; a
        // cancelled Timer cannot be scheduled again.
        stopProgressTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    LogUtils.e("playerTimerTask-----");

                    // 通知UI更新进度条
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Positions are milliseconds cast to int, which holds values up to
                            // about 24.8 days.
                            int currentPosition = (int) MusicPlayer.getInstance().getCurrentPosition();
                            int bufferedPosition = (int) MusicPlayer.getInstance().getBufferedPosition();
                            EventBus.getDefault().post(new PageParams(currentPosition, bufferedPosition));
                        }
                    });

                }
            };
            // 延迟0毫秒，周期“500”毫秒
            timer.schedule(timerTask, 0, 500);
        }
    }

    public void stopProgressTimer() {
        if (timer != null) {
            // Cancelling the Timer ends its background thread, but a position update already
            // posted to the main handler may still arrive afterwards.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
