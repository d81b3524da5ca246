package com.zenraren.songs.params;

public class PageParams {

    public int page;
    public int pageSize;

    /**
     * Stored as given; zero or negative values are not rejected here.
     */
    public PageParams(int page,int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
