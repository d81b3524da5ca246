package com.zenraren.songs.common.bean;

import java.io.Serializable;

/**
 * Common part of every server response: code 0 is success, any other code comes with msg.
 */
public class BaseBean implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
