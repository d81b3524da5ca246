package com.zenraren.songs.player;

import com.zenraren.songs.bean.MusicInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What is playing: the current song, the list the home screen loaded and the queue that next and
 * previous walk through.
 */
public class PlayerState {

    public static MusicInfoBean currentMusic;
    public static List<MusicInfoBean> musicList = new ArrayList<>();
    public static List<MusicInfoBean> playQueue = new ArrayList<>();

    /**
     * Matched by id, since the current song may be a copy that came through an Intent.
     */
    public static int getCurrentIndex() {
        if (currentMusic == null) return -1;
        for (int i = 0; i < playQueue.size(); i++) {
            if (playQueue.get(i).getId() == currentMusic.getId()) return i;
        }
        return -1;
    }
}
