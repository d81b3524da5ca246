package com.zenraren.songs.bean;

import java.io.Serializable;

/**
 * One song as the server lists it. Serializable, since it travels in an Intent to PlayActivity.
 */
public class MusicInfoBean implements Serializable {

    private int id;
    private String name;
    private String img;
    private String url;
    private String lrc;
    private String desc;
    private String shareUrl;
    private boolean is_vip;
    private Author author;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getLrc() {
        return lrc;
    }

    public String getDesc() {
        return desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    /**
     * Never null, so callers can read the author's name directly.
     */
    public Author getAuthor() {
        if (author == null) author = new Author();
        return author;
    }

    public static class Author implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
