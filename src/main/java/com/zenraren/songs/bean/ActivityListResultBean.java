/*
 * Server response carrying the list of VIP plans under data.vip_item, on top of BaseBean's code
 * and msg.
 */
package com.zenraren.songs.bean;

import com.zenraren.songs.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityListResultBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Starts as an empty list; getVip_item returns this same list, not a copy.
         */
        private List<ActivityListBean> vip_item = new ArrayList<>();

        public List<ActivityListBean> getVip_item() {
            return vip_item;
        }
    }
}
