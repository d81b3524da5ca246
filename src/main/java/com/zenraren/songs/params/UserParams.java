/*
 * The constructor takes a UserInfoBean but stores nothing, so instances hold no state.
 */
package com.zenraren.songs.params;

import com.zenraren.songs.bean.UserInfoBean;

public class UserParams {

    public UserParams(UserInfoBean data) {
    }
}
