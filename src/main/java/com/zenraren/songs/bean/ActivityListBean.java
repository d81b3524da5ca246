/*
 * Holds one VIP plan as read from the server, with getters only; nothing in this class sets the
 * fields.
 */
package com.zenraren.songs.bean;

/**
 * One VIP plan. Prices are in fen.
 */
public class ActivityListBean {

    private int id;
    private String name;
    private long price;
    private long dayPrice;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public long getDayPrice() {
        return dayPrice;
    }
}
