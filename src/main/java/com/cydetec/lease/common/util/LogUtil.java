/*
 * Logs to logcat under one fixed tag and, in the log environment, also appends entries to a file
 * in the app's external cache directory. Each public level method checks a flag fixed at class
 * load and writes a formatted line to logcat. It then calls the synchronized write, which opens
 * the file stream lazily through init and reopens it after a stream error. One-argument overloads
 * take the tag from the caller's class by walking the stack. commit and commitByFileSize archive
 * the current file under a timestamped name and point the shared stream at a fresh empty file.
 */
package com.cydetec.lease.common.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cydetec.lease.common.bus.ConfigRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志打印工具
 *
 */
public class LogUtil {

    final static String TAG = LogUtil.class.getSimpleName();
    private static final String LOG_TAG_STRING = "app_im";
    /**
     * Read once at class load; every level threshold below depends on it.
     */
    private static final boolean IS_DEBUGING = ConfigRouter.isLogEnv();
    /**
     * Matches trailing anonymous-class suffixes such as $1 or $1$2 so they can be stripped from
     * caller class names.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
    // 内部呼叫
    private static final int CALL_STACK_INDEX = 2;
    /**
     * Levels are compared with <=, so a threshold lets its own level and every higher one through.
     */
    final static int LOG_LEVEL_VERBOSE = 0;
    final static int LOG_LEVEL_DEBUG = 2;
    final static int LOG_LEVEL_INFO = 4;
    final static int LOG_LEVEL_WARN = 8;
    final static int LOG_LEVEL_ERROR = 16;

    // 32 is above every level, so nothing is logged outside the log environment
    private static int LOGCAT_LEVEL = (IS_DEBUGING ? LOG_LEVEL_DEBUG : 32);
    private static int FILE_LOG_LEVEL = (IS_DEBUGING ? LOG_LEVEL_DEBUG : 32);

    /**
     * Computed once from LOGCAT_LEVEL. With the debug threshold of 2, VERBOSE is false and the
     * other four are true.
     */
    private static boolean VERBOSE = LOGCAT_LEVEL <= LOG_LEVEL_VERBOSE;
    private static boolean DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
    private static boolean INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
    private static boolean WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
    private static boolean ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;

    private static final String PACKAGE_NAME = "com.android.toplist";
    /**
     * Shared append stream to the log file. init, commit and commitByFileSize replace it, and it
     * is opened and written only inside synchronized methods.
     */
    static PrintStream logStream;
    private static final String LOG_FILE_NAME = ".app_im.log";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; commitByFileSize archives only files longer than this.
     */
    private static final long LOG_SIZE = 5 * 1024 * 1024; // 5M

    /**
     * init sets it once the stream opens, and write clears it when the stream reports an error, so
     * the next write reopens the stream.
     */
    static boolean initialized = false;
    /**
     * Two date conversions of the same Date give the date and the time. They are followed by the
     * level letter, thread:tag, and the message prefixed with " : ".
     */
    private static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";

    public static boolean isDebug() {
        return IS_DEBUGING;
    }

    /**
     * Used by init to log where the file log is going.
     */
    private static void d(File file) {
        if (DEBUG) {
            Log.d(LOG_TAG_STRING, TAG + " : Log to file : " + file);
        }
    }

    public static void d(final String message) {
        // Calling getTag from here keeps the caller exactly two frames up, which CALL_STACK_INDEX
        // relies on.
        d(getTag(), message);
    }

    public static void d(final String tag, final String string) {
        if (DEBUG) {
            log(Log.DEBUG, tag, string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                // The file entry carries the thread name before the tag, while logcat gets it
                // inside the formatted chunk.
                write("D", Thread.currentThread().getName() + ":" + tag, string, null);
            }
        }
    }

    public static void d(final String message, Throwable throwable) {
        d(getTag(), message, throwable);
    }

    public static void d(final String tag, final String string, Throwable throwable) {
        if (DEBUG) {
            String msg = Thread.currentThread().getName() + ":" + tag;
            Log.d(LOG_TAG_STRING, msg + " : " + string, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("D", msg, string, throwable);
            }
        }
    }

    private static void v(File file) {
        if (VERBOSE) {
            Log.v(LOG_TAG_STRING, TAG + " : Create back log file : " + file.getName());
        }
    }

    public static void v(final String message) {
        v(getTag(), message);
    }

    public static void v(final String tag, final String string) {
        if (DEBUG) {
            log(Log.VERBOSE, tag, string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("V", Thread.currentThread().getName() + ":" + tag, string, null);
            }
        }
    }

    public static void v(final String message, Throwable throwable) {
        v(getTag(), message, throwable);
    }

    public static void v(final String tag, final String string, Throwable throwable) {
        if (DEBUG) {
            String msg = Thread.currentThread().getName() + ":" + tag;
            Log.v(LOG_TAG_STRING, msg + " : " + string, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("V", msg, string, throwable);
            }
        }
    }

    public static void i(final String message) {
        i(getTag(), message);
    }

    public static void i(final String tag, final String string) {
        if (INFO) {
            log(Log.INFO, tag, string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
                write("I", Thread.currentThread().getName() + ":" + tag, string, null);
            }
        }
    }

    public static void i(final String message, Throwable throwable) {
        i(getTag(), message, throwable);
    }

    public static void i(final String tag, final String string, Throwable throwable) {
        if (INFO) {
            String msg = Thread.currentThread().getName() + ":" + tag;
            Log.i(LOG_TAG_STRING, msg + " : " + string, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
                write("I", msg, string, throwable);
            }
        }
    }

    private static void w() {
        if (WARN) {
            Log.w(LOG_TAG_STRING, "Unable to create external cache directory");
        }
    }

    public static void w(final String message) {
        w(getTag(), message);
    }

    public static void w(final String tag, final String string) {
        if (WARN) {
            log(Log.WARN, tag, string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
                write("W", Thread.currentThread().getName() + ":" + tag, string, null);
            }
        }
    }

    public static void w(final String message, Throwable throwable) {
        w(getTag(), message, throwable);
    }

    public static void w(final String tag, final String string, Throwable throwable) {
        if (WARN) {
            String msg = Thread.currentThread().getName() + ":" + tag;
            Log.w(LOG_TAG_STRING, msg + " : " + string, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
                write("W", msg, string, throwable);
            }
        }
    }

    /**
     * Private overload for LogUtil's own failures. It goes only to logcat, so an error inside init
     * or commit cannot recurse into write. Java picks it over the public Throwable overload
     * because Exception is more specific.
     */
    private static void e(final String string, final Exception e) {
        if (ERROR) {
            Log.e(LOG_TAG_STRING, string, e);
        }
    }

    public static void e(final String message) {
        e(getTag(), message);
    }

    public static void e(final String tag, final String string) {
        if (ERROR) {
            log(Log.ERROR, tag, string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", Thread.currentThread().getName() + ":" + tag, string, null);
            }
        }
    }

    public static void e(final String message, Throwable throwable) {
        e(getTag(), message, throwable);
    }

    public static void e(final String tag, final String string, Throwable throwable) {
        if (ERROR) {
            String msg = Thread.currentThread().getName() + ":" + tag;
            Log.e(LOG_TAG_STRING, msg + " : " + string, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", msg, string, throwable);
            }
        }
    }

    /**
     * Assert-level messages go to Log.wtf but are filed under the E level letter.
     */
    public static void wtf(final String tag, final String string) {
        if (ERROR) {
            log(Log.ASSERT, tag, string);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", Thread.currentThread().getName() + ":" + tag, string, null);
            }
        }
    }

    public static void wtf(final String tag, final String string, Throwable throwable) {
        if (ERROR) {
            String msg = Thread.currentThread().getName() + ":" + tag;
            Log.wtf(LOG_TAG_STRING, msg + " : " + string, throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", msg, string, throwable);
            }
        }
    }

    /**
     * Maps the Android priority to the matching Log call; DEBUG and any unlisted value fall to
     * Log.d.
     */
    private static void log(int priority, final String tag, final String string) {
        String msg = formatChunk(tag, string);
        switch (priority) {
            case Log.ERROR:
                Log.e(LOG_TAG_STRING, msg);
                break;
            case Log.INFO:
                Log.i(LOG_TAG_STRING, msg);
                break;
            case Log.WARN:
                Log.w(LOG_TAG_STRING, msg);
                break;
            case Log.ASSERT:
                Log.wtf(LOG_TAG_STRING, msg);
                break;
            case Log.VERBOSE:
                Log.v(LOG_TAG_STRING, msg);
                break;
            default:
                Log.d(LOG_TAG_STRING, msg);
                break;
        }
    }

    /**
     * Format the log message with thread name and tag prefix
     */
    private static String formatChunk(final String tag, final String string) {
        StringBuilder builder = new StringBuilder();
        // An empty tag, or one equal to TAG, yields just TAG. Otherwise the result looks like
        // [Thread:main][TAG:Foo]{message}.
        if (TextUtils.isEmpty(tag) || TextUtils.equals(TAG, tag)) {
            return TAG;
        } else {
            return builder.append("[Thread:").append(Thread.currentThread().getName()).append("]")
                    .append("[TAG:").append(tag).append("]")
                    .append("{").append(string).append("}").toString();
        }
    }

    private static synchronized void write(String level, String tag, String string, Throwable throwable) {
        // The first write after startup, or after a stream error, opens the file through init. If
        // no cache directory is available, initialized stays false and every later write retries.
        if (!initialized) {
            init();
        }
        // checkError flushes the stream and reports any earlier I/O error. A failed stream leaves
        // this entry unwritten and marks the logger for reopening.
        if (logStream != null && !logStream.checkError()) {
            Date date = new Date();
            logStream.printf(LOG_ENTRY_FORMAT, date, date, level, tag, " : " + string);
            logStream.println();
            if (throwable != null) {
                throwable.printStackTrace(logStream);
                logStream.println();
            }
        } else {
            initialized = false;
        }
    }

    private static synchronized void init() {
        // Rechecked here in case the stream was already opened by an earlier call.
        if (initialized) {
            return;
        }
        try {
            File logDir = getSDCacheFile();
            if (logDir != null) {
                File logFile = new File(logDir, LOG_FILE_NAME);
                // createNewFile does nothing when the file exists, and the stream opens in append
                // mode, so earlier entries are kept.
                logFile.createNewFile();
                d(logFile);

                // Closes any stream left from an earlier open before replacing it.
                if (logStream != null) {
                    logStream.close();
                }
                OutputStream logOut = new FileOutputStream(logFile, true);
                // autoFlush true pushes each println to the file.
                logStream = new PrintStream(logOut, true);

                initialized = true;
            }
        } catch (Exception e) {
            e("catch root error", e);
        }
    }

    private static boolean isSdCardAvailable() {
        File sd = Environment.getExternalStorageDirectory();
        // External storage counts only when it is mounted and its root directory exists.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                sd != null && sd.exists();
    }

    /**
     * Builds <external root>/Android/data/<PACKAGE_NAME>/cache and creates it if absent. Returns
     * null when storage is unavailable or mkdirs fails.
     */
    private static File getSDCacheFile() {
        if (isSdCardAvailable()) {
            File internalDir = Environment.getExternalStorageDirectory();
            internalDir = new File(internalDir, "Android");
            internalDir = new File(internalDir, "data");
            internalDir = new File(internalDir, PACKAGE_NAME);
            File cacheDir = new File(internalDir, "cache");
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                w();
                return null;
            }
            return cacheDir;
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Closes the shared static stream when any LogUtil instance is finalized.
        if (logStream != null) {
            logStream.close();
        }
    }

    /**
     * Rotates the log: the current file is renamed to app_im_yyyyMMdd-HHmmss.log, an empty log is
     * started, and the archived path is returned. Returns null without external storage, when the
     * rename fails, or on IOException.
     */
    public static synchronized String commit() {
        try {
            File logDir = getSDCacheFile();
            if (logDir != null) {
                File logFile = new File(logDir, LOG_FILE_NAME);
                File file = new File(logDir, "app_im" + "_" + (new SimpleDateFormat("yyyyMMdd-HHmmss")).format(new Date()) + ".log");
                if (!logFile.renameTo(file)) {
                    return null;
                }

                // After a successful rename the old name no longer exists. delete then
                // createNewFile leave an empty log at the original path before the stream is
                // reopened on it.
                logFile.delete();
                logFile.createNewFile();
                v(file);

                // The old stream still points at the renamed file, so it is closed and a new
                // append stream is opened on the fresh path; later writes land there.
                if (logStream != null) {
                    logStream.close();
                }
                OutputStream logOut = new FileOutputStream(logFile, true);
                logStream = new PrintStream(logOut, true);

                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e("Create back log file & init log stream failed", e);
        }
        return null;
    }

    //检查文件是否超过5M
    public static synchronized void commitByFileSize() {
        try {
            File logDir = getSDCacheFile();
            if (logDir != null) {
                //检查文件大小
                File logFile = new File(logDir, LOG_FILE_NAME);
                // length() is 0 for a missing file, so nothing is archived in that case.
                if (logFile.length() > LOG_SIZE) {
                    File file = new File(logDir, "app_im" + "_" + (new SimpleDateFormat("yyyyMMdd-HHmmss")).format(new Date()) + ".log");
                    if (!logFile.renameTo(file)) {
                        return;
                    }

                    logFile.delete();
                    logFile.createNewFile();
                    v(file);

                    if (logStream != null) {
                        logStream.close();
                    }
                    OutputStream logOut = new FileOutputStream(logFile, true);
                    logStream = new PrintStream(logOut, true);
                }
            }
        } catch (IOException e) {
            e("Create back log file & init log stream failed", e);
        }
    }

    private static String getTag() {
        // Frame 0 is getTag, frame 1 is the public overload that called it, and frame 2 is the
        // calling code whose class becomes the tag.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();

        // Throws when the stack is too short to reach that caller frame.
        if (stackTrace.length <= CALL_STACK_INDEX) {
            throw new IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
    }

    private static String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        // Keeps only the simple name: com.x.Foo$1 becomes Foo, while a named inner class keeps its
        // Outer$Inner form.
        return tag.substring(tag.lastIndexOf('.') + 1);
    }

}
