/*
 * Compresses one image file with Luban into targetDir, leaves files below the 200 KB ignoreBy
 * threshold uncompressed, and reports through listener.
 */
package com.zenraren.songs.util;

import android.content.Context;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressUtils {

    public static void compress(Context context, String path, String targetDir, OnCompressListener listener){
        Luban.with(context).load(path).ignoreBy(200).setTargetDir(targetDir).setCompressListener(listener).launch();
    }
}
