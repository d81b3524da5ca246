/*
 * Shows the current play mode on an icon and an optional label, and can advance to the next mode
 * first. PlayQueueManager supplies either the stored mode or the toggled one. Each of the three
 * known modes maps to one drawable and one label, plus a toast when toggling.
 */
package com.zenraren.songs.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.player.PlayQueueManager;
import com.zenraren.songs.common.utils.TipsUtils;

public class PlayModeViewUtils {

    public static void updatePlayModeView(ImageView view, TextView tvMode, boolean changeFlag) {
        // Without the icon nothing happens, not even the toggle.
        if (view == null) return;

        try {
            int playModeNow = PlayQueueManager.loadPlayMode();
            // When changeFlag is set, the toggle's result replaces the loaded mode, so the views
            // show the new mode.
            if (changeFlag) {
                playModeNow = PlayQueueManager.togglePlayMode();
            }

            // An unknown mode value matches no branch and leaves the views as they were; any
            // exception in this block is swallowed.
            if (playModeNow == PlayQueueManager.MODE_ORDER) {
                view.setImageResource(R.drawable.ic_playmode_repeat);
                if (tvMode != null) tvMode.setText("顺序播放");
                if (changeFlag) TipsUtils.showToast("顺序播放");
            } else if (playModeNow == PlayQueueManager.MODE_SINGLE_LOOP) {
                view.setImageResource(R.drawable.ic_playmode_repeat_one);
                if (tvMode != null) tvMode.setText("单曲播放");
                if (changeFlag) TipsUtils.showToast("单曲播放");
            } else if (playModeNow == PlayQueueManager.MODE_RANDOM) {
                view.setImageResource(R.drawable.ic_playmode_shuffle);
                if (tvMode != null) tvMode.setText("随机播放");
                if (changeFlag) TipsUtils.showToast("随机播放");
            }
        } catch (Exception e) {

        }
    }

}
