/*
 * Server response for a song list: BaseBean's code and msg, plus data holding one page of songs
 * and the server's total count, so callers can compare the two to see whether more pages remain.
 */
package com.zenraren.songs.bean;

import com.zenraren.songs.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MusicInforResultBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One page of songs and the total count on the server.
     */
    public static class DataBean {
        /**
         * Starts empty; getSongs hands out this same list, so changes a caller makes show in the
         * bean.
         */
        private List<MusicInfoBean> songs = new ArrayList<>();
        private int total;

        public List<MusicInfoBean> getSongs() {
            return songs;
        }

        public int getTotal() {
            return total;
        }
    }
}
