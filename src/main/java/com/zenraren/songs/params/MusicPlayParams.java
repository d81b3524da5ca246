/*
 * The constructor takes a MusicInfoBean but stores nothing, so instances hold no state.
 */
package com.zenraren.songs.params;

import com.zenraren.songs.bean.MusicInfoBean;

public class MusicPlayParams {

    public MusicPlayParams(MusicInfoBean data) {
    }
}
