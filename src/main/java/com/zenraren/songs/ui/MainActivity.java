/*
 * Shows a paged song list whose title bar fades in as the list scrolls, plus a bottom bar for the
 * song held in PlayerState. Pull-to-refresh and load-more both go through loadSongs. It stores the
 * loaded songs in musicList, hands that list to the adapter and to PlayerState.musicList, and
 * rebuilds PlayerState.playQueue through fillPlayQueue. The bottom bar reads MusicPlayer and
 * PlayerState.currentMusic, and it is redrawn in onResume and when play, progress or status events
 * arrive on the main thread. Views must be bound before setupRecyclerView and autoRefresh, because
 * the load callback uses the adapter and the refresh layout.
 */
package com.zenraren.songs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ciyun.peipeisongs.R;
import com.moos.library.CircleProgressView;
import com.zenraren.songs.params.MusicPlayParams;
import com.zenraren.songs.params.PageParams;
import com.zenraren.songs.params.SingleValueParams;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.bean.MusicInforResultBean;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.bean.BaseBean;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.refresh.CommonRefreshLayout;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.common.utils.StatusBarUtil;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonCircleImageView;
import com.zenraren.songs.util.TencentShareManager;
import com.zenraren.songs.util.UserSession;
import com.zenraren.songs.ui.adapter.MainAdapter;
import com.zenraren.songs.ui.popup.MusicListPop;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends CommonBaseActivity implements View.OnClickListener{

    private TextView titleText;

    private ImageView menuButton,vipButton,topImage;

    private RecyclerView songRecycler;

    private RelativeLayout titleBarLayout;

    private MainAdapter adapter;

    private CommonRefreshLayout refreshLayout;

    /**
     * Next page to ask for on load-more. After a refresh it becomes 2, and it only moves forward
     * when a request succeeds.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server, and also the threshold for deciding that the last page has
     * been reached.
     */
    private int pageSize = 20;

    /**
     * Backing list for the adapter. The same reference is put in PlayerState.musicList, so
     * appending here also changes the list there.
     */
    private List<MusicInfoBean> musicList = new ArrayList<>();

    private View statusBarView;

    //滚动的距离
    private int scrollOffset;

    private RelativeLayout bottomPlayMenu;
    private TextView playingNameText,playingAuthorText;
    private ImageView playListButton,playPauseButton;
    private CommonCircleImageView recordImage;
    private CircleProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setTransparentForWindow(mActivity);
        TencentShareManager.getInstance().initTencent(this);
        // Binds views and the refresh listener first. setupRecyclerView needs songRecycler, and
        // autoRefresh leads to loadSongs(true), whose callback uses adapter and refreshLayout.
        initViews();
        setupRecyclerView();
        refreshLayout.autoRefresh();
    }

    private void loadSongs(final boolean refresh){
        Map<String,Object> params = new HashMap<>();
        // A refresh always asks for page 1, while load-more asks for pageIndex, e.g. 2 right after
        // the first refresh.
        params.put("page",refresh?1:pageIndex);
        params.put("size",pageSize);
        ApiClient.getMusicList(params, new CommonHttpCallback<MusicInforResultBean>() {
            @Override
            public void onSuccess(MusicInforResultBean result) {

                List<MusicInfoBean> newData = result.getData().getSongs();
                result.getData().getTotal();
                if(refresh){
                    // A refresh replaces the list object rather than clearing it, so the adapter
                    // and PlayerState are given the new reference just below.
                    musicList = newData;
                    pageIndex = 1;
                }else{
                    musicList.addAll(newData);
                }
                adapter.setList(musicList);
                PlayerState.musicList = musicList;
                fillPlayQueue();
                if(refresh){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }

                // A short page means no more data. With pageSize 20, a page of 13 songs turns
                // load-more off, while exactly 20 keeps it on and the next request may come back
                // short or empty.
                if(newData.size()<pageSize){
                    refreshLayout.setEnableLoadMore(false);
                }else{
                    refreshLayout.setEnableLoadMore(true);
                }
                // Runs after both branches. After a refresh pageIndex was reset to 1 and becomes 2
                // here, so the next load-more asks for page 2.
                pageIndex++;

            }

            @Override
            public void onFail(int code, String msg) {
                TipsUtils.showToast(msg);
                // pageIndex is not advanced on failure, so the next load-more retries the same
                // page. The refresh layout is still released so its spinner stops.
                if(refresh){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    //Next and previous walk only the songs this user may play: the free ones, and the VIP ones
    //while the user is VIP
    private void fillPlayQueue(){
        // Recomputed from UserSession on each call, so a login or VIP change is picked up the next
        // time a load finishes or the screen resumes.
        boolean vip = UserSession.isLoggedIn() && UserSession.getUserInfo().isVip();
        List<MusicInfoBean> queue = new ArrayList<>();
        for(MusicInfoBean bean : musicList){
            if(!bean.isIs_vip() || vip){
                queue.add(bean);
            }
        }
        // A new list replaces the queue each time and keeps musicList order: with songs A (free),
        // B (VIP) and C (free), a non-VIP user gets A, C.
        PlayerState.playQueue = queue;
    }

    //隐藏底部播放的菜单
    private void hideBottomMenu(){
        bottomPlayMenu.setVisibility(View.GONE);
        recordImage.setVisibility(View.GONE);
    }

    private void setupRecyclerView(){
        adapter = new MainAdapter(musicList);
        songRecycler.setAdapter(adapter);

        View topView = LayoutInflater.from(mContext).inflate(R.layout.layout_main_top,null);
        adapter.addHeaderView(topView);

        songRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps a running total of vertical scroll, so the fade depends on the whole
                // distance scrolled, not on the last step.
                scrollOffset+=dy;
                if(scrollOffset<=0){
                    // mutate() gives this view its own drawable state, so changing alpha here does
                    // not change other users of the same background drawable.
                    titleBarLayout.getBackground().mutate().setAlpha(0);
                    statusBarView.getBackground().mutate().setAlpha(0);
                    titleText.setAlpha(0);
                }else if(scrollOffset<=300){
                    // Linear fade over the first 300 px. A scrollOffset of 150 gives 150/300*255 =
                    // 127.5, cast to 127 for the backgrounds and 0.5 for the title text.
                    float alpha = (scrollOffset/300.0f)*255;
                    titleBarLayout.getBackground().mutate().setAlpha((int)alpha);
                    statusBarView.getBackground().mutate().setAlpha((int)alpha);
                    titleText.setAlpha(scrollOffset/300.0f);
                }else{
                    // Past 300 the bar stays fully opaque however far the list scrolls.
                    titleBarLayout.getBackground().mutate().setAlpha(255);
                    statusBarView.getBackground().mutate().setAlpha(255);
                    titleText.setAlpha(1);
                }
            }
        });
    }

    private void bindPlayMenu(){
        bottomPlayMenu = findViewById(R.id.rl_bottom_play_menu);
        playingNameText = findViewById(R.id.tv_playing_music_name);
        playingAuthorText = findViewById(R.id.tv_playing_music_author);
        playListButton = findViewById(R.id.iv_play_menu_list);
        progressView = findViewById(R.id.progress_circle);
        playPauseButton = findViewById(R.id.iv_play_menu_play_pause);
        recordImage = findViewById(R.id.iv_record_show);
        playListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows PlayerState.musicList, the whole loaded list, not the filtered playQueue.
                MusicListPop.show(mContext,PlayerState.musicList);
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play_pause drawable is set after pausing and play_play after resuming, the
                // same mapping showBottomMenu uses for paused and playing.
                if(MusicPlayer.getInstance().isPlaying()){
                    playPauseButton.setImageResource(R.drawable.iv_play_menu_play_pause);
                    MusicPlayer.getInstance().pause();
                }else{
                    playPauseButton.setImageResource(R.drawable.iv_play_menu_play_play);
                    MusicPlayer.getInstance().resume();
                }
                if(adapter!=null){
                    // Redraws every row after the player state changes.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        recordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the record image and the bar open PlayActivity for
                // PlayerState.currentMusic.
                PlayActivity.start(mActivity,PlayerState.currentMusic);
            }
        });
        bottomPlayMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayActivity.start(mActivity,PlayerState.currentMusic);
            }
        });
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_title);
        topImage = findViewById(R.id.iv_top);
        statusBarView = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Sizes this placeholder to the system status bar height reported by StatusBarUtil, so the
        // title bar is laid out below it.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        statusBarView.setLayoutParams(layoutParams);
        titleBarLayout = findViewById(R.id.rl_title_bar);
        menuButton = findViewById(R.id.iv_menu);
        vipButton = findViewById(R.id.iv_vip);
        songRecycler = findViewById(R.id.recyclerView);
        // Starts fully transparent, matching the scrollOffset-of-0 case in the scroll listener.
        titleBarLayout.getBackground().mutate().setAlpha(0);
        statusBarView.getBackground().mutate().setAlpha(0);
        titleText.setAlpha(0);

        refreshLayout = findViewById(R.id.refreshLayout);

        menuButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSongs(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSongs(true);
            }
        });
        // Binds the bottom play bar. onResume and the event handlers use these views, so this has
        // to run during onCreate.
        bindPlayMenu();
    }

    private void showBottomMenu(){
        bottomPlayMenu.setVisibility(View.VISIBLE);
        recordImage.setVisibility(View.VISIBLE);
        // Playing shows the play_play drawable and paused shows play_pause, matching the click
        // handler in bindPlayMenu.
        if(MusicPlayer.getInstance().isPlaying()){
            playPauseButton.setImageResource(R.drawable.iv_play_menu_play_play);
        }else{
            playPauseButton.setImageResource(R.drawable.iv_play_menu_play_pause);
        }
        long currentPosition = MusicPlayer.getInstance().getCurrentPosition();
        long duration = MusicPlayer.getInstance().getDuration();
        // Progress as a whole percentage. A position of 45000 with a duration of 180000 gives
        // 45000*100/180000 = 25, with the product computed in long.
        progressView.setProgress(currentPosition*100/duration);
        Glide.with(mContext).asBitmap()
                .load(PlayerState.currentMusic.getImg())
                .into(recordImage);
        playingNameText.setText(PlayerState.currentMusic.getName());
        playingAuthorText.setText("-"+PlayerState.currentMusic.getAuthor().getName());

    }

    //返回桌面而不是关闭页面
    @Override
    public void onBackPressed() {
        // Because super is not called, this activity is not finished; the home screen is simply
        // brought to the front.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_menu){
            startActivity(new Intent(mContext,SettingActivity.class));
        }else if(view.getId()==R.id.iv_vip){
            VipActivity.launch(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the player's progress timer is stopped here; playback itself is left alone.
        MusicPlayer.getInstance().stopProgressTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMusicInfoEvent(MusicPlayParams params){
        // Runs on the main thread, so it can redraw the rows and show the bottom bar for the new
        // PlayerState.currentMusic.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        showBottomMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayProgressEvent(PageParams params){
        // A null event is ignored. Otherwise the ring is set to the event's position as a
        // percentage of the player's duration, as in showBottomMenu.
        if(params==null) return;
        LogUtils.e("onPlayProgressEvent---event-"+params.currentPosition+","+params.bufferedPosition);
        long duration = MusicPlayer.getInstance().getDuration();
        progressView.setProgress((params.currentPosition*100)/duration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatusEvent(SingleValueParams params){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        if(params==null){
            return;
        }
        // Icon by status value. 0 gets the playing icon, and -1 and 1 get the paused icon. Any
        // other value leaves the icon as it is.
        if(params.value==0){
            playPauseButton.setImageResource(R.drawable.iv_play_menu_play_play);
        }else if(params.value==-1){
            playPauseButton.setImageResource(R.drawable.iv_play_menu_play_pause);
        }else if(params.value==1){
            playPauseButton.setImageResource(R.drawable.iv_play_menu_play_pause);
        }
        // Every non-null status event is also reported to the server with the current song's id
        // and duration. play_type is 1 for value 0 and 2 for any other value, and the reply is
        // ignored.
        Map<String,Object> map = new HashMap<>();
        map.put("song_id",PlayerState.currentMusic.getId());
        map.put("song_time",MusicPlayer.getInstance().getDuration());
        map.put("play_type",params.value!=0?2:1);
        ApiClient.playSong(map, new CommonHttpCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the queue and rows on every return to this screen, so a login or VIP change
        // made on another screen changes what next and previous can reach.
        fillPlayQueue();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        // The bottom bar is shown only while PlayerState holds a current song, since
        // showBottomMenu reads its image, name and author.
        if(PlayerState.currentMusic!=null){
            showBottomMenu();
        }else{
            hideBottomMenu();
        }
    }
}
