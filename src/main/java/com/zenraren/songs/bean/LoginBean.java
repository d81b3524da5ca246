package com.zenraren.songs.bean;

import com.zenraren.songs.common.bean.BaseBean;

public class LoginBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The session token, and whether the account already has a password.
     */
    public static class DataBean {
        private String token;
        private boolean is_set_pwd;

        public String getToken() {
            return token;
        }

        public boolean isIs_set_pwd() {
            return is_set_pwd;
        }
    }
}
