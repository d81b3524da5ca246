/*
 * Wraps a single public int, set by the constructor and reassignable afterwards.
 */
package com.zenraren.songs.params;

public class SingleValueParams {

    public int value;

    public SingleValueParams(int value) {
        this.value = value;
    }
}
