/*
 * Runs background Runnables on one static cached pool that starts threads as needed and reuses
 * idle ones; nothing here shuts it down.
 */
package com.zenraren.songs.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPoolUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
