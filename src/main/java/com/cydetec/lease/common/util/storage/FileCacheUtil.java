/*
 * Builds the app's cache, picture, voice and external-storage paths from one base directory, and
 * measures and clears the cache. The base path is fixed once, when the class loads, from
 * StorageUtil.getCacheDirectory, so LibConfig must already hold a context by then. mCacheDirList
 * names the roots that getCacheVolume sums and clearCache empties, so a folder added to that list
 * is both counted and cleared.
 */
package com.cydetec.lease.common.util.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.lease.common.LibConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文件缓存管理类
 */
public class FileCacheUtil {

    private static final String TAG = "FileCacheUtil";

    /**
     * Computed once at class load and ends in "/", so the folder getters can append a name
     * directly.
     */
    private static final String FILE_PATH_HEADER = StorageUtil.getCacheDirectory(
            LibConfig.getContext()).getPath() + "/";

    /**
     * 聊天图片文件夹
     */
    public static String getChatPicDir() {
        return FILE_PATH_HEADER + "chatPics/";
    }

    /**
     * 图片存储文件夹
     */
    public static String getPicsFileDir() {
        return FILE_PATH_HEADER + "pics/";
    }

    /**
     * 语音存储文件夹
     */
    public static String getVoiceFileDir() {
        return FILE_PATH_HEADER + "voice/";
    }

    /**
     * SD卡存储根目录
     */
    public static String getFootFileDir() {
        return Environment.getExternalStorageDirectory() + "/link/";
    }

    /**
     * 获取目标文件的绝对路径
     */
    public static String getFootFilePath(String fileName) {
        return getFootFileDir() + fileName;
    }

    /**
     * 获取语音文件的绝对路径
     */
    public static String getVoiceFilePath(String fileName) {
        return getVoiceFileDir() + fileName;
    }

    public static File getCacheDirectory(Context context) {
        return StorageUtil.getCacheDirectory(context);
    }

    public static boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * 缓存的文件夹因以下文件夹构成，新增缓存文件夹请加入到队列中
     */
    private static List<String> mCacheDirList = new ArrayList<>();

    static {
        // Static initializers run in source order, so FILE_PATH_HEADER is already set here; the
        // list ends up with two roots.
        mCacheDirList.add(FILE_PATH_HEADER);
        mCacheDirList.add(getTmpPath());
    }

    private static String getTmpPath() {
        // Built on external storage rather than the app cache and has no trailing slash, giving
        // "<external>/im/tmp".
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/";
        filePath += "im/";
        filePath += "tmp";
        return filePath;
    }

    /**
     * 获取所有文件的缓存数据的大小
     */
    public static double getCacheVolume() {
        // Result is in megabytes as a double; roots that are missing or are not directories add
        // nothing.
        double cacheSize = 0;
        for (String dir : mCacheDirList) {
            File cacheDir = new File(dir);
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                cacheSize += getDirSize(cacheDir);
            }
        }
        return cacheSize;
    }

    /**
     * Recurses through directories and converts each file length to megabytes, so the total is a
     * sum of per-file fractions: a 3,145,728-byte file gives 3,145,728 / 1024 / 1024 = 3.0.
     */
    private static double getDirSize(File file) {
        if (file.exists()) {
            double sum = 0;
            if (file.isDirectory()) {
                File[] list = file.listFiles();
                // listFiles returns null when the directory cannot be listed, so such a directory
                // counts as 0.
                if (list == null) {
                    return 0;
                }
                for (File aList : list) {
                    sum += getDirSize(aList);
                }
                return sum;
            } else {
                sum = file.length();
                sum = sum / 1024;
                sum = sum / 1024;
                return sum;
            }
        } else {
            LogUtil.e(TAG, "file or directory not exists :" + file.getAbsolutePath());
        }
        return 0;
    }

    /**
     * 清除所有缓存文件
     */
    public static Observable<Boolean> clearCache() {
        // Nothing runs until subscribed; the work runs on the io scheduler and results arrive on
        // the Android main thread. One Boolean is emitted per existing root, so if both roots are
        // missing the stream completes with no items.
        return Observable.from(mCacheDirList)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return new File(s);
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                       return file.exists();
                    }
                })
                .map(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        try {
                            // A failure on one root is logged and mapped to false, and the stream
                            // continues with the next root instead of erroring.
                            FileUtil.cleanDirectory(file);
                        } catch (IOException e) {
                            LogUtil.e(FileCacheUtil.class.getSimpleName(),
                                    "the cache dir: " + file.getAbsolutePath() +
                                            "delete failed");
                            e.printStackTrace();
                            return false;
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取拍照时需要的文件对象
     */
    public static File getPhotoFile(Context ctx) {
        String filePath = StorageUtil.getPhoneExternalCameraPhotosPath(ctx);
        if (TextUtils.isEmpty(filePath)) {
            // 外部存储不可用，按保存在应用目录处理
            filePath = FileCacheUtil.getChatPicDir();
        }
        // The name is the current time in milliseconds plus ".jpg", so two calls in the same
        // millisecond give the same file. Neither directory is created here; the caller must
        // create it before writing.
        return new File(filePath, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 获取文件的大小
     */
    public static int calFileSize(File file) {
        // Returns 0 for a missing file, a directory, or on an IOException.
        int fileSize = 0;
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Integer division turns bytes into whole kilobytes rounded down: 1500 bytes gives
                // 1, and anything under 1024 gives 0.
                fileSize = fis.available() / 1024;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return fileSize;
    }

}
