/*
 * Downloads a lyric file into the lyric folder as name plus ".lrc" and hands the saved File to a
 * callback once it exists on disk.
 */
package com.zenraren.songs.util;

import android.text.TextUtils;

import com.zenraren.songs.util.download.FileDownloadListener;
import com.zenraren.songs.util.download.FileDownloadTask;

import java.io.File;

/**
 * 歌词文件下载工具类
 */
public class LyricDownloader {

/**
 * 下载歌词文件
 */
    public static void downloadLyric(String lrcUrl, String lrcName, final LyricCallback callback) {
        // A null or empty URL returns silently, and the callback is never called.
        if (TextUtils.isEmpty(lrcUrl)) return;
        String saveDir = StorageUtils.getLyricDir();
        final File saveFile = new File(saveDir + File.separator + lrcName + ".lrc");
        // Any existing copy is deleted first, so the existence check in onSuccess reflects this
        // download rather than an older file.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        final FileDownloadTask downloadTask = new FileDownloadTask();
        downloadTask.setSavePath(saveFile.getPath());
        downloadTask.setUrl(lrcUrl);
        downloadTask.setTag(LyricDownloader.class);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String filePath) {
                // 下载完成时回调成功接口，并传递文件
                File downloadedFile = new File(filePath);
                // Only a success whose file really exists reaches the callback. Start, progress,
                // failure and completion events are dropped, so a caller gets no signal when a
                // download fails.
                if (downloadedFile.exists() && callback != null) {
                    callback.onLyricReady(downloadedFile);
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onProgress(long progress, long total, boolean done) {

            }

            @Override
            public void onComplete() {

            }
        });
        downloadTask.start();
    }

    /**
     * Receives the downloaded .lrc file, and only from the success path.
     */
    public interface LyricCallback {
        void onLyricReady(File lyricFile);
    }

}
