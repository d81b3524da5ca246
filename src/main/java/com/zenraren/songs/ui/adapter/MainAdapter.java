/*
 * Renders the main track list and routes taps on a track. Each bind resets the row to its idle
 * look, then highlights it when the track's id matches PlayerState.currentMusic, animating the
 * playing icon only while MusicPlayer reports playback. A row tap requires login, sends non-VIP
 * users to VipActivity for VIP tracks, and otherwise opens PlayActivity. The cover image forwards
 * its tap to the row.
 */
package com.zenraren.songs.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ciyun.peipeisongs.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.common.utils.GlideOptionsUtils;
import com.zenraren.songs.ui.PlayActivity;
import com.zenraren.songs.ui.VipActivity;
import com.zenraren.songs.ui.widget.VoisePlayingIcon;
import com.zenraren.songs.util.LoginPermissionHelper;
import com.zenraren.songs.util.UserSession;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MainAdapter extends BaseQuickAdapter<MusicInfoBean, BaseViewHolder> {

    public MainAdapter(List<MusicInfoBean> datas) {
        super(R.layout.layout_item_main, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull MusicInfoBean bean) {
        RelativeLayout rootLayout = baseViewHolder.getView(R.id.rl_root);
        VoisePlayingIcon playingIcon = baseViewHolder.getView(R.id.view_playing_anim);
        ShapeableImageView imageView = baseViewHolder.getView(R.id.iv_show);
        TextView nameView = baseViewHolder.getView(R.id.tv_name);
        TextView descView = baseViewHolder.getView(R.id.tv_desc);
        ImageView vipFlagView = baseViewHolder.getView(R.id.iv_vip_flag);
        ImageView playBtnView = baseViewHolder.getView(R.id.iv_play_flag);

        // Visibility, animation, text colour and play icon are all reset on each bind because row
        // views are reused for other tracks.
        vipFlagView.setVisibility(bean.isIs_vip() ? View.VISIBLE : View.GONE);
        playingIcon.setVisibility(View.GONE);
        playingIcon.stopAnim();

        RequestOptions options = GlideOptionsUtils.getGrayColorOptions();
        Glide.with(getContext()).load(bean.getImg()).apply(options).into(imageView);

        nameView.setText(bean.getName());
        descView.setText(bean.getDesc());
        nameView.setTextColor(getContext().getResources().getColor(R.color.common_colorText_151515));
        playBtnView.setImageResource(R.drawable.iv_home_pause);

        // Only the row whose id matches the current track is highlighted. It shows the playing
        // icon and the main colour even when paused.
        if (PlayerState.currentMusic != null) {
            if (PlayerState.currentMusic.getId() == bean.getId()) {
                playingIcon.setVisibility(View.VISIBLE);
                nameView.setTextColor(getContext().getResources().getColor(R.color.common_colorMain2));
                // The icon animates and the play button image switches only while the player
                // reports it is playing.
                if (MusicPlayer.getInstance().isPlaying()) {
                    playingIcon.startAnim();
                    playBtnView.setImageResource(R.drawable.iv_home_play);
                }
            }
        }

        // Setting a listener makes the button consume its own taps, so tapping it does not trigger
        // the row's click handler.
        playBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button itself has no action
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    // The cast requires the adapter's context to be a FragmentActivity.
                    LoginPermissionHelper.requestPhonePermissionAndLogin((FragmentActivity) getContext());
                    return;
                }

                // A VIP track opens VipActivity for a logged-in user without VIP, instead of
                // starting playback.
                if (bean.isIs_vip()) {
                    if (!UserSession.getUserInfo().isVip()) {
                        VipActivity.launch(getContext());
                        return;
                    }
                }

                PlayActivity.start((FragmentActivity) getContext(), bean);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover runs the row's handler, so it follows the same login and VIP
                // checks.
                rootLayout.performClick();
            }
        });
    }
}
