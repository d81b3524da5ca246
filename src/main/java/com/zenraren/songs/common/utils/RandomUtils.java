/*
 * Produces random values: an id string with a fixed prefix, or an int below a bound.
 */
package com.zenraren.songs.common.utils;

import java.util.Random;

/**
 * 获取随机的字符
 */
public class RandomUtils {

    public static String getRandomId() {
        StringBuilder shareNoBuilder = new StringBuilder();
        shareNoBuilder.append("h5_code_");

        // Appends eight digits from 0 to 9, so 10^8 ids are possible and repeats aren't ruled out.
        for (int i = 0; i < 8; i++) {
            shareNoBuilder.append((int) (Math.random() * 10));
        }

        return shareNoBuilder.toString();
    }

    public static int getRandomNum(int num) {
        // A positive num gives a value in [0, num); zero or a negative num gives 0.
        if (num > 0) {
            Random random = new Random();
            return random.nextInt(num);
        }
        return 0;
    }
}
