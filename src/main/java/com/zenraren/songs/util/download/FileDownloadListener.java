package com.zenraren.songs.util.download;

/**
 * Progress of a FileDownloadTask, reported on the main thread; onComplete follows success and
 * failure alike.
 */
public interface FileDownloadListener {

    void onStart();

    void onProgress(long progress, long total, boolean done);

    void onSuccess(String filePath);

    void onFail(String errorMsg);

    void onComplete();
}
