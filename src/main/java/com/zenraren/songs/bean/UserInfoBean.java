/*
 * Holds one user's profile as plain fields with getters and setters, plus two checks on the is_vip
 * code: isVip is true only for 1 and isVipExpired only for 2, so any other value, such as 0, makes
 * both false.
 */
package com.zenraren.songs.bean;

import com.zenraren.songs.common.bean.BaseBean;

public class UserInfoBean extends BaseBean {

    private String email;
    private int gender;
    private String header_img;
    /**
     * Status code read by isVip and isVipExpired; the raw int is kept, so callers can also see
     * values that those checks count as neither.
     */
    private int is_vip;
    private String nick_name;
    private String phone;
    private int remain_time;
    private String user_name;
    private String uuid;

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getHeader_img() {
        return header_img;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Compares the raw code instead of a flag, so isVip and isVipExpired can never both be true.
     */
    public boolean isVip() {
        return is_vip == 1;
    }

    public boolean isVipExpired() {
        return is_vip == 2;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
