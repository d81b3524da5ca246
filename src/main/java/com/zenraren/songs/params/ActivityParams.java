/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.zenraren.songs.params;

public class ActivityParams {
}
