/*
 * Static key-value cache over one MMKV store, opened in multi-process mode under a fixed ID and
 * created on the first call that needs it. Each put method writes a value under a key, and the
 * matching get method reads it back or returns a default. Objects go through Gson as JSON strings,
 * and Parcelables go to MMKV directly. putWithTime and getWithTime work as a pair: the first
 * appends an expiry second after a separator, and the second strips it off, deleting the entry
 * once that second has passed.
 */
package com.zenraren.songs.common.cache;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * description ' SharedPreferences 使用了MMKV进行封装 '
 */
public class CacheUtils{

    /**
     * Separates the stored value from its expiry second in entries written by putWithTime;
     * getWithTime splits on the same string.
     */
    private static final String TIME_FLAG = "--&T&--";

    private static final String PLAY_MODE = "play_mode";

    private static MMKV defaultMMKV = null;

    /**
     * Opens the store on the first call and reuses it after that; multi-process mode lets other
     * processes of the app share the same data.
     */
    private static MMKV getInstance(){
        if (defaultMMKV == null){
            defaultMMKV = MMKV.mmkvWithID("ycd", MMKV.MULTI_PROCESS_MODE);
        }
        return defaultMMKV;
    }

    public static void remove(String key){
        getInstance().remove(key);
    }

    /********************* put类型方法 *********************/

    public static void putString(String key, String value){
        getInstance().encode(key, value);
    }

    public static void putInt(String key, int value){
        getInstance().encode(key, value);
    }

    public static void putLong(String key, long value){
        getInstance().putLong(key, value);
    }

    public static void putBoolean(String key, boolean value){
        getInstance().encode(key, value);
    }

    public static void putObject(String key, Object value){
        getInstance().encode(key, new Gson().toJson(value));
    }

    public static void putWithTime(String key, String value, int time){
        // time is a lifetime in seconds added to the current epoch second: storing "a" with time
        // 60 at second 1000 gives "a--&T&--1060".
        String content = value + TIME_FLAG + ((System.currentTimeMillis() / 1000) + time);
        getInstance().encode(key, content);
    }

    public static void putParcelable(String key, Parcelable parcelable){
        getInstance().encode(key, parcelable);
    }


    /********************* get类型方法 *********************/

    public static String getString(String key){
        return getString(key, "");
    }

    public static String getString(String key, String defValue){
        return getInstance().getString(key, defValue);
    }

    public static int getInt(String key){
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue){
        return getInstance().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue){
        return getInstance().getLong(key, defValue);
    }

    public static boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue){
        return getInstance().getBoolean(key, defValue);
    }

    public static <T> T getObject(String key, Class<T> clazz){
        String result = getInstance().decodeString(key);
        // A missing or empty entry gives null without calling Gson.
        if (TextUtils.isEmpty(result)) return null;

        return new Gson().fromJson(result, clazz);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz){
        return getInstance().decodeParcelable(key, clazz);
    }

    public static String getWithTime(String key){
        String result = getInstance().decodeString(key);
        if (TextUtils.isEmpty(result)) return "";

        // Entries without the separator, such as those written by putString, come back unchanged.
        if (result.contains(TIME_FLAG)){
            String[] array = result.split(TIME_FLAG);
            if (array.length > 1){
                String expire = array[1];
                String content = array[0];
                if (!TextUtils.isEmpty(expire)){
                    long currTime = System.currentTimeMillis() / 1000;
                    long expireTime = Long.parseLong(expire);
                    // Continuing the example, at second 1061 the key is removed and "" is
                    // returned; at second 1060 or earlier, "a" is returned.
                    if (currTime > expireTime){
                        getInstance().removeValueForKey(key);
                        result = "";
                    } else
                        result = content;
                }
            }
        }
        return result;
    }

    public static int getPlayMode(){
        // Gives 0 when no play mode was saved.
        return getInstance().getInt(PLAY_MODE, 0);
    }

    public static void savePlayMode(int playMode){
        getInstance().putInt(PLAY_MODE, playMode);
    }
}
