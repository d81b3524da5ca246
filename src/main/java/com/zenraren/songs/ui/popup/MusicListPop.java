/*
 * Shows a bottom sheet listing the given songs, with a song count and a play-mode control, and
 * plays a song that is tapped. The static show builds the popup, and XPopup then calls onCreate,
 * which binds the views and wires listeners to the list that was passed in. A tap first checks
 * login, then compares the song's VIP flag with the user's VIP status. Only then does it hand the
 * song to the player and close the sheet. Taps on the play-mode row go back to PlayModeViewUtils.
 */
package com.zenraren.songs.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ciyun.peipeisongs.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.util.LoginPermissionHelper;
import com.zenraren.songs.util.PlayModeViewUtils;
import com.zenraren.songs.util.UserSession;
import com.zenraren.songs.ui.VipActivity;
import com.zenraren.songs.ui.adapter.PlayListAdapter;

import java.util.List;

public class MusicListPop extends BottomPopupView implements View.OnClickListener {

    private LinearLayout llPlayMode;
    private ImageView ivPlayMode;
    private TextView tvPlayMode, tvListTotal;
    private RecyclerView recyclerView;
    private PlayListAdapter adapter;
    /**
     * Held by reference and shared with the adapter. Click positions index straight into it, so it
     * must match what the adapter shows.
     */
    private List<MusicInfoBean> musicList;

    public MusicListPop(@NonNull Context context, List<MusicInfoBean> list) {
        super(context);
        this.musicList = list;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_music_play_list;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the height at 0.65 of the value XPopupUtils.getScreenHeight returns; for 2000 that
        // gives 1300, with the fraction dropped by the int cast.
        return (int) (com.lxj.xpopup.util.XPopupUtils.getScreenHeight(getContext()) * 0.65f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views exist only after super.onCreate has inflated the layout from getImplLayoutId, so
        // the lookups must come after it.
        initViews();
    }

    private void initViews() {
        llPlayMode = findViewById(R.id.ll_playmode);
        ivPlayMode = findViewById(R.id.iv_playmode);
        tvPlayMode = findViewById(R.id.tv_playmode);

        // Called with false here and with true from onClick; what the flag selects is decided
        // inside PlayModeViewUtils.
        PlayModeViewUtils.updatePlayModeView(ivPlayMode, tvPlayMode, false);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new PlayListAdapter(musicList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (!UserSession.isLoggedIn()) {
                    // Requires the popup's context to be a FragmentActivity. The sheet stays open
                    // and nothing plays.
                    LoginPermissionHelper.requestPhonePermissionAndLogin((FragmentActivity) getContext());
                    return;
                }
                MusicInfoBean item = musicList.get(position);
                // A VIP-only song is played only for a VIP user. Other users are sent to the VIP
                // screen, and the sheet stays open.
                if (item.isIs_vip() && !UserSession.getUserInfo().isVip()) {
                    VipActivity.launch(getContext());
                    return;
                }
                MusicPlayer.getInstance().playMusic(item);
                dismiss();
            }
        });

        llPlayMode.setOnClickListener(this);

        tvListTotal = findViewById(R.id.tv_list_total);
        // Shows the count in brackets, for example (12) for twelve songs. It is set once here, not
        // on later changes to the list.
        tvListTotal.setText("(" + musicList.size() + ")");
    }

    public static void show(Context context, List<MusicInfoBean> list) {
        XPopup.Builder builder = new XPopup.Builder(context);
        BasePopupView pop = new MusicListPop(context, list);
        builder.asCustom(pop);
        pop.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_playmode) {
            PlayModeViewUtils.updatePlayModeView(ivPlayMode, tvPlayMode, true);
        }
    }
}
