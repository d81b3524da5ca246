/*
 * Holds two public int positions, current and buffered, set by the constructor and freely
 * reassignable afterwards.
 */
package com.zenraren.songs.params;

public class PageParams {

    public int currentPosition;
    public int bufferedPosition;

    public PageParams(int currentPosition,int bufferedPosition) {
        this.currentPosition = currentPosition;
        this.bufferedPosition = bufferedPosition;
    }
}
