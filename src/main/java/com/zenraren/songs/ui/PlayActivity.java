/*
 * Full-screen player for one song: it reads a MusicInfoBean from the launching Intent, shows its
 * name, author, cover and lyrics, and drives the shared MusicPlayer singleton from the transport
 * buttons and the seek bar. The player reports back through EventBus events handled on the main
 * thread. Status events swap the play/pause icon and start or stop the record rotation; progress
 * events move the seek bar, the time label and the lyric position. Track-change events reload
 * musicInfo from PlayerState and call refreshUi. onCreate must load musicInfo and bind views
 * before refreshUi, and load animations before any rotation starts; start() builds the Intent once
 * storage permissions are granted.
 */
package com.zenraren.songs.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.params.ActivityParams;
import com.zenraren.songs.params.MusicPlayParams;
import com.zenraren.songs.params.PageParams;
import com.zenraren.songs.params.SingleValueParams;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.permission.PermissionManager;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.common.utils.StatusBarUtil;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonCircleImageView;
import com.zenraren.songs.util.LyricDownloader;
import com.zenraren.songs.util.PlayModeViewUtils;
import com.zenraren.songs.util.TimeUtils;
import com.zenraren.songs.ui.popup.MusicListPop;
import com.zenraren.songs.ui.popup.SharePop;
import com.zenraren.songs.ui.widget.LyricView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One click listener serves all transport and header buttons; onClick dispatches by view id.
 */
public class PlayActivity extends CommonBaseActivity implements View.OnClickListener {
    private ImageView ivBack, ivShare;
    private TextView tvMusicName, tvMusicAuthor;
    private TextView tvMusicName2, tvMusicAuthor2;
    private CommonCircleImageView ivRecordShow;
    private TextView tvTimeCurrent;
    private SeekBar seekBar;
    private TextView tvTimeEnd;
    private ImageView ivPlayMenuOrder, ivPlayMenuLeft, ivPlayMenuPlayPause, ivPlayMenuRight, ivPlayMenuList;
    /**
     * Song currently on screen; set from the Intent in onCreate and replaced from
     * PlayerState.currentMusic on each onPlayMusicInfoEvent. refreshUi dereferences it and its
     * author without null checks.
     */
    private MusicInfoBean musicInfo;
    /**
     * Two separately loaded copies of the same rotate animation; recordRotateAnim is the one
     * startRecordRotation runs on ivRecordShow.
     */
    private Animation rotateAnim, recordRotateAnim;
    private LyricView lyricView;
    private LinearLayout recordBg;
    private RelativeLayout lyricBg;
    private LinearLayout musicInfoLayout;
    private ImageView ivPlayingBg;
    private View statusBar;
    private boolean animationActive = true;
    /**
     * Guards against restarting the record animation while it already runs; stopRecordRotation
     * resets it.
     */
    private boolean animationStarted = false;

    /**
     * LinearInterpolator replaces the default easing so the record turns at a constant speed
     * instead of slowing at each loop.
     */
    private void initAnimations() {
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        recordRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        recordRotateAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * Yields null when the Intent has no "MusicInfo" extra; start() puts the song under this same
     * key.
     */
    private void loadMusicInfo() {
        musicInfo = (MusicInfoBean) getIntent().getSerializableExtra("MusicInfo");
    }

    /**
     * Resets the screen for the current musicInfo, which must be non-null with a non-null author.
     * Time and progress restart at zero until the player reports a duration. The lyric panel is
     * hidden and the record view and the song info shown.
     */
    private void refreshUi() {
        // Zeroing here keeps the previous song's position from showing against the new title; the
        // seek bar max is left as is until updateDuration runs.
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        tvTimeCurrent.setText("00:00");
        tvTimeEnd.setText("00:00");

        tvMusicName.setText(musicInfo.getName());
        tvMusicAuthor.setText(musicInfo.getAuthor().getName());
        tvMusicName2.setText(musicInfo.getName());
        tvMusicAuthor2.setText(musicInfo.getAuthor().getName());
        loadCover();

        // The lyric view is filled only when the callback delivers a file, which is read as UTF-8;
        // until then it keeps whatever it held.
        LyricDownloader.downloadLyric(musicInfo.getLrc(), musicInfo.getName(), new LyricDownloader.LyricCallback() {
            @Override
            public void onLyricReady(File file) {
                LogUtils.e("downloadLrc----file:" + file.getAbsolutePath());
                lyricView.loadLyric(file, "UTF-8");
            }
        });
        // Resets the button to iv_play_menu_play_play, the icon onMusicStatusEvent also sets for
        // status 0.
        ivPlayMenuPlayPause.setImageResource(R.drawable.iv_play_menu_play_play);
        lyricBg.setVisibility(View.GONE);
        ivPlayingBg.setVisibility(View.VISIBLE);
        recordBg.setVisibility(View.VISIBLE);
        musicInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view field and listener; refreshUi and all event handlers use these fields, so
     * this must run first.
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        tvMusicName = findViewById(R.id.tv_music_name);
        tvMusicAuthor = findViewById(R.id.tv_music_author);
        tvMusicName2 = findViewById(R.id.tv_music_name2);
        tvMusicAuthor2 = findViewById(R.id.tv_music_author2);
        ivRecordShow = findViewById(R.id.iv_record_show);
        tvTimeCurrent = findViewById(R.id.tv_time_current);
        seekBar = findViewById(R.id.seek_bar);
        tvTimeEnd = findViewById(R.id.tv_time_end);
        ivPlayMenuOrder = findViewById(R.id.iv_play_menu_order);
        // Passes false here and in onPlayModeEvent; only the click in onClick passes true.
        PlayModeViewUtils.updatePlayModeView(ivPlayMenuOrder, null, false);
        ivPlayMenuLeft = findViewById(R.id.iv_play_menu_left);
        ivPlayMenuPlayPause = findViewById(R.id.iv_play_menu_play_pause);
        ivPlayMenuRight = findViewById(R.id.iv_play_menu_right);
        ivPlayMenuList = findViewById(R.id.iv_play_menu_list);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivPlayMenuOrder.setOnClickListener(this);
        ivPlayMenuLeft.setOnClickListener(this);
        ivPlayMenuPlayPause.setOnClickListener(this);
        ivPlayMenuRight.setOnClickListener(this);
        ivPlayMenuList.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeking happens once when the thumb is released, not on every onProgressChanged, so
            // dragging does not issue a stream of seeks. Example: releasing at the midpoint of a
            // bar whose max is 200000 seeks to 100000.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MusicPlayer.getInstance().seekTo(seekBar.getProgress());
            }
        });
        recordBg = findViewById(R.id.rl_record_bg);
        musicInfoLayout = findViewById(R.id.ll_music_info);
        lyricBg = findViewById(R.id.rl_lyric_bg);
        lyricView = findViewById(R.id.lyricView);
        // Dismissing the lyrics returns to the record view; tapping a lyric line seeks the player
        // to that line.
        lyricView.setOnPlayerClickListener(new LyricView.OnPlayerClickListener() {
            @Override
            public void onLyricDismissed() {
                lyricBg.setVisibility(View.GONE);
                recordBg.setVisibility(View.VISIBLE);
                musicInfoLayout.setVisibility(View.VISIBLE);
            }

            // The lyric line's timestamp is in milliseconds, the same unit the seek bar uses.
            @Override
            public void onPlayerClicked(long progress, String content) {
                LogUtils.e("---onPlayerClicked---progress:" + progress + ",content" + content);
                MusicPlayer.getInstance().seekTo(progress);
            }
        });
        recordBg.setOnClickListener(this);
        ivPlayingBg = findViewById(R.id.ivPlayingBg);
        statusBar = findViewById(R.id.status_bar);
        // The window is made transparent in onCreate, so this spacer is sized to the status bar
        // height to keep content from drawing under it.
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(mContext);
        statusBar.setLayoutParams(lp);
    }

    private boolean isPlaying() {
        return MusicPlayer.getInstance().isPlaying();
    }

    /**
     * Glide decodes the cover from getImg as a bitmap straight into the circular record image.
     */
    private void loadCover() {
        Glide.with(mContext).asBitmap().load(musicInfo.getImg()).into(ivRecordShow);
    }

    /**
     * Launch entry point: a null song is ignored; otherwise storage read/write permission is
     * requested and PlayActivity starts with the song as a Serializable extra only on grant.
     * Denial shows a toast whatever doNotAskAgain is.
     */
    public static void start(final FragmentActivity activity, final MusicInfoBean musicInfo) {
        if (musicInfo == null) return;
        PermissionManager.with(activity).callback(new PermissionManager.OnPermissionCallback() {
            @Override
            public void onGranted() {
                final Intent intent = new Intent(activity, PlayActivity.class);
                intent.putExtra("MusicInfo", musicInfo);
                activity.startActivity(intent);
            }

            @Override
            public void onDenied(boolean doNotAskAgain) {
                TipsUtils.showToast("权限获取失败");
            }
        }).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Repeated calls, such as successive status-0 events, do not restart the spin from its start
     * because animationStarted stays true until stopRecordRotation.
     */
    private void startRecordRotation() {
        if (!animationActive) animationActive = true;
        if (!animationStarted) {
            ivRecordShow.startAnimation(recordRotateAnim);
            animationStarted = true;
        }
    }

    /**
     * clearAnimation stops the spin; clearing animationStarted lets the next startRecordRotation
     * begin the animation again.
     */
    private void stopRecordRotation() {
        animationActive = false;
        ivRecordShow.clearAnimation();
        animationStarted = false;
    }

    /**
     * progress and bufferProgress are in the seek bar's unit, whose max updateDuration sets from
     * the player duration; the lyric view gets the same time so it tracks playback.
     */
    private void updateProgress(int progress, int bufferProgress) {
        tvTimeCurrent.setText(TimeUtils.formatDuration(progress));
        lyricView.setCurrentTimeMillis(progress);
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(bufferProgress);
    }

    /**
     * The player's long duration is narrowed to int for SeekBar.setMax, which takes an int.
     */
    private void updateDuration() {
        final int duration = (int) MusicPlayer.getInstance().getDuration();
        seekBar.setMax(duration);
        tvTimeEnd.setText(TimeUtils.formatDuration(duration));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_share) {
            PermissionManager.with(mActivity).callback(new PermissionManager.OnPermissionCallback() {
                @Override
                public void onGranted() {
                    SharePop.show(mContext, musicInfo);
                }

                @Override
                public void onDenied(boolean doNotAskAgain) {
                    TipsUtils.showToast("权限获取失败");
                }
            }).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.iv_play_menu_order) {
            PlayModeViewUtils.updatePlayModeView(ivPlayMenuOrder, null, true);
        } else if (v.getId() == R.id.iv_play_menu_left) {
            MusicPlayer.getInstance().playPrevious();
        } else if (v.getId() == R.id.iv_play_menu_right) {
            MusicPlayer.getInstance().playNext();
        } else if (v.getId() == R.id.iv_play_menu_play_pause) {
            // The branch follows the player's live state at click time; the icon is changed by
            // onMusicStatusEvent and refreshUi, not here.
            if (isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else {
                MusicPlayer.getInstance().resume();
            }
        } else if (v.getId() == R.id.iv_play_menu_list) {
            // Shows the shared playlist held in PlayerState.
            MusicListPop.show(mContext, PlayerState.musicList);
        } else if (v.getId() == R.id.rl_record_bg) {
            // Switches to the lyric panel only when the song has a lyric source; otherwise a toast
            // says no lyrics are available.
            if (musicInfo == null || TextUtils.isEmpty(musicInfo.getLrc())) {
                TipsUtils.showToast("暂无歌词");
            } else {
                recordBg.setVisibility(View.GONE);
                musicInfoLayout.setVisibility(View.GONE);
                lyricBg.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.rl_lyric_bg) {
            lyricBg.setVisibility(View.GONE);
            recordBg.setVisibility(View.VISIBLE);
            musicInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        setTransparentForWindow();
        setDarkMode();
        loadMusicInfo();
        initViews();
        initAnimations();
        refreshUi();
        // Same song already playing: restore its progress instead of restarting it
        if (MusicPlayer.getInstance().isPlaying() && PlayerState.currentMusic.getId() == musicInfo.getId()) {
            updateProgress((int) MusicPlayer.getInstance().getCurrentPosition(), (int) MusicPlayer.getInstance().getBufferedPosition());
            updateDuration();
            MusicPlayer.getInstance().startProgressTimer();
            startRecordRotation();
        } else {
            // A different or paused song starts playing from scratch; the seek bar max stays unset
            // until a status-0 event runs updateDuration.
            MusicPlayer.getInstance().playMusic(musicInfo);
            startRecordRotation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Status codes: 0 reads the duration, sets iv_play_menu_play_play and spins the record; -1 and
     * 1 set iv_play_menu_play_pause and stop it; any other value changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatusEvent(final SingleValueParams params) {
        if (params == null) return;
        if (params.value == 0) {
            updateDuration();
            ivPlayMenuPlayPause.setImageResource(R.drawable.iv_play_menu_play_play);
            startRecordRotation();
        } else if (params.value == -1 || params.value == 1) {
            ivPlayMenuPlayPause.setImageResource(R.drawable.iv_play_menu_play_pause);
            stopRecordRotation();
        }
    }

    /**
     * The payload is ignored; the icon is redrawn with the same false flag used at startup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayModeEvent(final ActivityParams params) {
        PlayModeViewUtils.updatePlayModeView(ivPlayMenuOrder, null, false);
    }

    /**
     * Ignores params and takes the song from PlayerState.currentMusic; refreshUi then zeroes
     * progress and time until new progress events arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMusicInfoEvent(final MusicPlayParams params) {
        musicInfo = PlayerState.currentMusic;
        refreshUi();
    }

    /**
     * Null events are dropped; otherwise position and buffer go straight to updateProgress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayProgressEvent(final PageParams params) {
        if (params == null) return;
        LogUtils.e("onPlayProgressEvent---event-" + params.currentPosition + "," + params.bufferedPosition);
        updateProgress(params.currentPosition, params.bufferedPosition);
    }
}
