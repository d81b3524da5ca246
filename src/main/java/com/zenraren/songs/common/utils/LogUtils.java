/*
 * Routes leveled log calls through XLog to logcat, and optionally to a file as well. Every call
 * builds a fresh Logger for the given tag. Console-only messages pass through only when the
 * interceptor set by init says they may. Messages sent to file skip that check and also go to
 * logcat. init must run first: until then the interceptor is null, so console messages are
 * dropped, and the file printer is unset.
 */
package com.zenraren.songs.common.utils;

import android.os.Environment;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

public class LogUtils {
    private static final String TAG = "---zenraren---";

    /**
     * Created when the class loads and replaced by init; both Logger builders use it.
     */
    private static Printer androidPrinter = new AndroidPrinter();
    /**
     * Null until init builds it.
     */
    private static Printer filePrinter;

    /**
     * Checked only for messages not sent to file.
     */
    private static LoggerInterceptor loggerInterceptor;

    /**
     * Overloads without a tag use TAG, and those without toFile log to the console only, subject
     * to the interceptor; the d, e, i and w families all follow this pattern.
     */
    public static void d(String message) {
        d(TAG, message, false);
    }

    public static void d(String tag, String message) {
        d(tag, message, false);
    }

    public static void d(String tag, String message, boolean toFile) {
        log(LogLevel.DEBUG, tag, message, toFile);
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
        log(LogLevel.ERROR, tag, message, toFile);
    }

    public static void e(String message, boolean toFile) {
        e(TAG, message, toFile);
    }

    public static Logger getFileLogger() {
        return getFileLogger(TAG);
    }

    /**
     * A new Logger is built on each call, printing to both logcat and the log file.
     */
    public static Logger getFileLogger(String tag) {
        Logger.Builder builder = new Logger.Builder();
        builder.tag(tag);
        builder.printers(androidPrinter, filePrinter);

        return builder.build();
    }

    public static Logger getLogger() {
        return getLogger(TAG);
    }

    /**
     * A new Logger is built on each call, printing to logcat only.
     */
    public static Logger getLogger(String tag) {
        Logger.Builder builder = new Logger.Builder();
        builder.tag(tag);
        builder.printers(androidPrinter);

        return builder.build();
    }

    public static void i(String message) {
        i(TAG, message, false);
    }

    public static void i(String tag, String message) {
        i(tag, message, false);
    }

    public static void i(String tag, String message, boolean toFile) {
        log(LogLevel.INFO, tag, message, toFile);
    }

    public static void i(String message, boolean toFile) {
        i(TAG, message, toFile);
    }

    public static void init(LoggerInterceptor interceptor) {
        loggerInterceptor = interceptor;

        LogConfiguration.Builder builder = new LogConfiguration.Builder();
        // LogLevel.ALL leaves the filtering to the interceptor check in log.
        builder.logLevel(LogLevel.ALL);
        builder.tag(TAG);

        LogConfiguration formatStrategy = builder.build();

        androidPrinter = new AndroidPrinter();

        // The logs go under the external storage root, in ZenraRenMusic/Log/.
        String filePath = Environment.getExternalStorageDirectory() + "/ZenraRenMusic/Log/";
        FilePrinter.Builder filePrinterBuilder = new FilePrinter.Builder(filePath);
        filePrinterBuilder.fileNameGenerator(new DateFileNameGenerator());
        // A file is rolled to a backup once it passes 1024 * 1024 bytes, which is 1 MiB.
        filePrinterBuilder.backupStrategy(new FileSizeBackupStrategy(1024 * 1024));
        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, so files last modified more than two days ago
        // are cleaned.
        filePrinterBuilder.cleanStrategy(new FileLastModifiedCleanStrategy(2 * 24 * 60 * 60 * 1000));
        filePrinterBuilder.flattener(new ClassicFlattener());

        filePrinter = filePrinterBuilder.build();

        // The global XLog setup gets only the logcat printer; file output comes through the
        // loggers built in getFileLogger.
        XLog.init(formatStrategy, androidPrinter);
    }

    private static void log(int priority, String tag, String message, boolean toFile) {
        try {
            if (toFile) {
                // Only DEBUG, INFO, WARN and ERROR have branches; any other priority prints
                // nothing.
                if (priority == LogLevel.DEBUG) {
                    getFileLogger(tag).d(message);
                } else if (priority == LogLevel.INFO) {
                    getFileLogger(tag).i(message);
                } else if (priority == LogLevel.WARN) {
                    getFileLogger(tag).w(message);
                } else if (priority == LogLevel.ERROR) {
                    getFileLogger(tag).e(message);
                }
            } else {
                if (loggerInterceptor == null || !loggerInterceptor.isLoggable()) {
                    return;
                }
                if (priority == LogLevel.DEBUG) {
                    getLogger(tag).d(message);
                } else if (priority == LogLevel.INFO) {
                    getLogger(tag).i(message);
                } else if (priority == LogLevel.WARN) {
                    getLogger(tag).w(message);
                } else if (priority == LogLevel.ERROR) {
                    getLogger(tag).e(message);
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
        log(LogLevel.WARN, tag, message, toFile);
    }

    public static void w(String message, boolean toFile) {
        w(TAG, message, toFile);
    }

    /**
     * Returning false suppresses every message that isn't sent to file.
     */
    public interface LoggerInterceptor {
        boolean isLoggable();
    }
}
