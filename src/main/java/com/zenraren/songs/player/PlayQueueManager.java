/*
 * Chooses the next or previous queue index by a play mode stored through CacheUtils: order wraps
 * around the ends, single loop repeats the current index, and random picks any other index.
 * Callers pass the queue size and current index each time. Calls with more than one song reload
 * the mode through prepareQueue, which also rebuilds shuffledOrder.
 */
package com.zenraren.songs.player;

import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.params.ActivityParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PlayQueueManager {

    /**
     * Left at the int default 0; togglePlayMode cycles through 0, 1 and 2.
     */
    public static int MODE_ORDER;//循环
    public static int MODE_SINGLE_LOOP = 1;//单曲循环
    public static int MODE_RANDOM = 2;//随机

    private static int queueSize = 0;               // Playing queue size
    private static List<Integer> shuffledOrder = new ArrayList<>();           // Shuffled order of the playing queue
    private static int playMode;
    private static int lastRandomPosition = 0;

    public static int getNextPosition(int queueSize, int currentPosition) {
        // A one-song queue gives 0 before any mode check, which also keeps randomPosition from
        // searching for an index other than the only one.
        if (queueSize == 1) return 0;
        prepareQueue(queueSize);
        if (playMode == MODE_SINGLE_LOOP) {
            if (currentPosition < 0) {
                return 0;
            }
            return currentPosition;
        } else if (playMode == MODE_RANDOM) {
            lastRandomPosition = randomPosition(queueSize, currentPosition);
            return lastRandomPosition;
        } else {
            if (currentPosition == queueSize - 1) return 0;
            // With size 3: current 1 gives 2, current 2 wraps to 0, and -1 gives 0.
            return currentPosition < queueSize - 1 ? ++currentPosition : currentPosition;
        }
    }


    public static int loadPlayMode() {
        playMode = CacheUtils.getPlayMode();
        return playMode;
    }

    public static int getPreviousPosition(int queueSize, int currentPosition) {
        if (queueSize == 1) return 0;
        prepareQueue(queueSize);
        loadPlayMode();
        if (playMode == MODE_SINGLE_LOOP) {
            if (currentPosition < 0) {
                return 0;
            }
            return currentPosition;
        } else if (playMode == MODE_RANDOM) {
            lastRandomPosition = randomPosition(queueSize, currentPosition);
            return lastRandomPosition;
        } else {
            // With size 3: current 2 gives 1, current 0 wraps to 2, and -1 is returned unchanged.
            if (currentPosition == 0) return queueSize - 1;
            return currentPosition > 0 ? --currentPosition : currentPosition;
        }
    }


    private static int randomPosition(int queueSize, int currentPosition) {
        Random r = new Random();
        int temp = r.nextInt(queueSize);
        // Picks again until the result differs from currentPosition; with -1 the first pick is
        // kept.
        while (temp == currentPosition) {
            temp = randomPosition(queueSize, currentPosition);
        }
        return temp;
    }

    private static void prepareQueue(int size) {
        queueSize = size;
        shuffledOrder.clear();


        for (int i = 0; i < queueSize; i++) {
            shuffledOrder.add(i);
        }

        int playMode = PlayQueueManager.loadPlayMode();

        if (playMode == PlayQueueManager.MODE_RANDOM) {
            Collections.shuffle(shuffledOrder);
            lastRandomPosition = 0;

            logQueue(-1);
        }
    }

    private static void logQueue(int cur) {
        LogUtils.e("PlayQueueManager", shuffledOrder.toString() + " --- " + cur);
    }

    public static int togglePlayMode() {
        // Starts from the in-memory mode, which stays 0 until a load has read the cache; the new
        // mode is saved before ActivityParams is posted.
        playMode = (playMode + 1) % 3;
        CacheUtils.savePlayMode(playMode);
        EventBus.getDefault().post(new ActivityParams());
        return playMode;
    }
}
