/*
 * Set the URL, save path, tag and listener first, then call start: it posts onStart, enqueues the
 * request on a shared OkHttpClient, and on OkHttp's background thread streams the body to the save
 * path in 8 KB reads. Each read posts onProgress; the end posts a final onProgress with done true,
 * then onSuccess and onComplete. Every failure goes through fail, which posts onFail then
 * onComplete, and every callback goes through post.
 */
package com.zenraren.songs.util.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a file with OkHttp off the main thread; the listener hears about it on the
 * main thread.
 */
public class FileDownloadTask {

    /**
     * Static, so all tasks share one client's connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String url;
    private String savePath;
    private Object tag;
    private FileDownloadListener listener;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** Marks the request, so that its caller can tell its downloads apart. */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        Request request;
        try {
            // A malformed URL makes the builder throw, and that is reported as a failure without
            // any request going out.
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            fail("无效的下载地址: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the body here also covers the early return for a non-success status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail("HTTP " + response.code());
                        return;
                    }
                    final File file = new File(savePath);
                    File parent = file.getParentFile();
                    // Creates missing folders so the FileOutputStream below can open a file in a
                    // new directory.
                    if (parent != null) parent.mkdirs();
                    // OkHttp gives -1 when the length is unknown, and that is passed on as total
                    // unchanged.
                    final long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // A fresh final copy per read, since each posted Runnable runs later,
                            // after read has moved on.
                            final long soFar = read;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(soFar, total, false);
                                }
                            });
                        }
                    }
                    final long size = read;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(size, total, true);
                            listener.onSuccess(file.getPath());
                            listener.onComplete();
                        }
                    });
                } catch (IOException e) {
                    fail(e.getMessage());
                }
            }
        });
    }

    private void fail(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(message);
                listener.onComplete();
            }
        });
    }

    private void post(Runnable runnable) {
        // Without a listener nothing is posted, so a task with no listener downloads silently.
        if (listener != null) mainHandler.post(runnable);
    }
}
