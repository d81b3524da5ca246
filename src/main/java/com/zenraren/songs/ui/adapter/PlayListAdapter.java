/*
 * Renders a track list row with its name, optional author and VIP flag, highlighting the row of
 * the current track. Each bind first restores the default colours and a hidden, stopped playing
 * icon. It then recolours the row and shows the icon when the id matches PlayerState.currentMusic,
 * starting the animation only while MusicPlayer is playing.
 */
package com.zenraren.songs.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.bean.MusicInfoBean;
import com.zenraren.songs.player.MusicPlayer;
import com.zenraren.songs.player.PlayerState;
import com.zenraren.songs.ui.widget.VoisePlayingIcon;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlayListAdapter extends BaseQuickAdapter<MusicInfoBean, BaseViewHolder> {

    public PlayListAdapter(List<MusicInfoBean> datas) {
        super(R.layout.layout_item_music_list, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull MusicInfoBean bean) {
        VoisePlayingIcon playingIcon = baseViewHolder.getView(R.id.view_playing_anim);
        ImageView vipFlagView = baseViewHolder.getView(R.id.iv_vip_flag);
        TextView musicNameView = baseViewHolder.getView(R.id.tv_music_name);
        TextView musicAuthorView = baseViewHolder.getView(R.id.tv_music_author);

        musicNameView.setText(bean.getName());

        // Assumes getAuthor is non-null. A non-empty author name is shown after a " - " separator,
        // otherwise the author view is cleared.
        if (!TextUtils.isEmpty(bean.getAuthor().getName())) {
            musicAuthorView.setText(" - " + bean.getAuthor().getName());
        } else {
            musicAuthorView.setText("");
        }

        // Default colours are set on every bind so a reused row that was highlighted does not keep
        // the highlight colour.
        musicNameView.setTextColor(Color.parseColor("#151515"));
        musicAuthorView.setTextColor(Color.parseColor("#B1B3B8"));

        vipFlagView.setVisibility(bean.isIs_vip() ? View.VISIBLE : View.GONE);
        playingIcon.setVisibility(View.GONE);
        playingIcon.stopAnim();

        // Both text views take the highlight colour for the current track, and the icon is visible
        // whether or not playback is running.
        if (PlayerState.currentMusic != null) {
            if (PlayerState.currentMusic.getId() == bean.getId()) {
                playingIcon.setVisibility(View.VISIBLE);
                musicNameView.setTextColor(Color.parseColor("#FF8AA7"));
                musicAuthorView.setTextColor(Color.parseColor("#FF8AA7"));
                if (MusicPlayer.getInstance().isPlaying()) {
                    playingIcon.startAnim();
                }
            }
        }
    }
}
