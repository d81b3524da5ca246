/*
 * Server response wrapping the user's profile, a UserInfoBean at data.user, alongside BaseBean's
 * code and msg.
 */
package com.zenraren.songs.bean;

import com.zenraren.songs.common.bean.BaseBean;

public class UserInforResultBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean user;

        public UserInfoBean getUser() {
            return user;
        }
    }
}
