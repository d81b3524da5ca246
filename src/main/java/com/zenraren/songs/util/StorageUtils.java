/*
 * Builds paths under a ZenraRenMusic folder on external storage and creates each directory on
 * demand.
 */
package com.zenraren.songs.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    private static String getExternalRootDir(){
        return Environment.getExternalStorageDirectory() + "/ZenraRenMusic/";
    }
    public static String getCacheDir() {
        // Each getter creates its folder and any parents if they are absent, then returns the path
        // with a trailing slash so callers can append a file name directly.
        String path = getExternalRootDir() + "cache/";
        ensureDirExists(path);
        return path;
    }
    public static String getLyricDir() {
        String path = getExternalRootDir() + "Lyric/";
        ensureDirExists(path);
        return path;
    }
    private static String ensureDirExists(String path){
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        return path;
    }
}
