/*
 * Turns a millisecond duration into mm:ss, or into hh:mm:ss once it reaches an hour.
 */
package com.zenraren.songs.util;

public class TimeUtils {

    public static String formatDuration(long duration) {
        // For example, 3,725,000 ms gives 1 h, 2 min and 5 s, shown as "01:02:05", while 65,000 ms
        // gives "01:05". Fields under 10 get a leading zero, and sub-second remainders are
        // dropped.
        long hour = duration / (60 * 60 * 1000);
        long minute = (duration - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (duration - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        String hourString = (hour < 10) ? ("0" + hour) : ("" + hour);
        String minuteString = (minute < 10) ? ("0" + minute) : ("" + minute);
        String secondString = (second < 10) ? ("0" + second) : ("" + second);
        if(hour > 0) {
            return hourString + ":" + minuteString + ":" + secondString;
        }else {
            return minuteString + ":" + secondString;
        }
    }

}
