package com.zenraren.songs.common.utils;

import android.os.Environment;

import c.b.a.d_2;
import c.b.a.e;
import c.b.a.j.a;
import c.b.a.j.b;
import c.b.a.j.d.b.c_2;

public class LogUtils {
    private static final String TAG = "---zenraren---";

    private static b androidPrinter = new a();
    private static b filePrinter;

    private static LoggerInterceptor loggerInterceptor;

    public static void d(String message) {
        d(TAG, message, false);
    }

    public static void d(String tag, String message) {
        d(tag, message, false);
    }

    public static void d(String tag, String message, boolean toFile) {
        log(3, tag, message, toFile);
    }

    public static void d(String message, boolean toFile) {
        d(TAG, message, toFile);
    }

    public static void e(String message) {
        e(TAG, message, false);
    }

    public static void e(String tag, String message) {
        e(tag, message, false);
    }

    public static void e(String tag, String message, boolean toFile) {
        log(6, tag, message, toFile);
    }

    public static void e(String message, boolean toFile) {
        e(TAG, message, toFile);
    }

    public static d_2 getFileLogger() {
        return getFileLogger(TAG);
    }

    public static d_2 getFileLogger(String tag) {
        d_2.a builder = new d_2.a();
        builder.v(tag);
        builder.u(androidPrinter, filePrinter);

        return builder.t();
    }

    public static d_2 getLogger() {
        return getLogger(TAG);
    }

    public static d_2 getLogger(String tag) {
        d_2.a builder = new d_2.a();
        builder.v(tag);
        builder.u(androidPrinter);

        return builder.t();
    }

    public static void i(String message) {
        i(TAG, message, false);
    }

    public static void i(String tag, String message) {
        i(tag, message, false);
    }

    public static void i(String tag, String message, boolean toFile) {
        log(4, tag, message, toFile);
    }

    public static void i(String message, boolean toFile) {
        i(TAG, message, toFile);
    }

    public static void init(LoggerInterceptor interceptor) {
        loggerInterceptor = interceptor;

        c.b.a.a.a_2 builder = new c.b.a.a.a_2();
        // Integer.MIN_VALUE is the lowest possible int.
        builder.A(Integer.MIN_VALUE);
        builder.D(TAG);

        c.b.a.a formatStrategy = builder.q();

        androidPrinter = new a();

        // The logs go under the external storage root, in ZenraRenMusic/Log/.
        String filePath = Environment.getExternalStorageDirectory() + "/ZenraRenMusic/Log/";
        c.b.a.j.d.a.b filePrinterBuilder = new c.b.a.j.d.a.b(filePath);
        filePrinterBuilder.d(new c.b.a.j.d.d.b());
        // 1024 * 1024 = 1,048,576.
        filePrinterBuilder.a(new c_2(1024 * 1024));
        // 2 days in milliseconds: 2 * 24 * 60 * 60 * 1000 = 172,800,000.
        filePrinterBuilder.c(new c.b.a.j.d.c.b(2 * 24 * 60 * 60 * 1000));
        filePrinterBuilder.f(new c.b.a.f.a());

        // filePrinter stays null until init runs.
        filePrinter = filePrinterBuilder.b();

        e.b(formatStrategy, androidPrinter);
    }

    // priority: 3 debug, 4 info, 5 warn, 6 error
    private static void log(int priority, String tag, String message, boolean toFile) {
        try {
            // File logging skips the interceptor check and builds a new logger on each call.
            if (toFile) {
                if (priority == 3) {
                    getFileLogger(tag).a(message);
                } else if (priority == 4) {
                    getFileLogger(tag).c(message);
                } else if (priority == 5) {
                    getFileLogger(tag).f(message);
                } else if (priority == 6) {
                    getFileLogger(tag).b(message);
                }
            } else {
                // Nothing reaches the console before init sets an interceptor, or while isLoggable
                // returns false.
                if (loggerInterceptor == null || !loggerInterceptor.isLoggable()) {
                    return;
                }
                if (priority == 3) {
                    getLogger(tag).a(message);
                } else if (priority == 4) {
                    getLogger(tag).c(message);
                } else if (priority == 5) {
                    getLogger(tag).f(message);
                } else if (priority == 6) {
                    getLogger(tag).b(message);
                }
            }
        } catch (Exception e) {
            // logging failures are ignored
        }
    }

    public static void w(String message) {
        w(TAG, message, false);
    }

    public static void w(String tag, String message) {
        w(tag, message, false);
    }

    public static void w(String tag, String message, boolean toFile) {
        log(5, tag, message, toFile);
    }

    public static void w(String message, boolean toFile) {
        w(TAG, message, toFile);
    }

    public interface LoggerInterceptor {
        boolean isLoggable();
    }
}
