/*
 * Picks app directories for cache and files. It prefers external storage, then falls back to
 * internal storage, then to a fixed "/data/data/<package>/..." path. Every external choice is
 * gated by isExternalStorageAvailable, which requires the storage to be mounted and the write
 * permission granted. The private external helpers create a missing directory and add a ".nomedia"
 * marker, while getLinkPublicDirectory and the subDir overload create folders through
 * FileUtil.checkAndMkdirs.
 */
package com.cydetec.lease.common.util.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;

public final class StorageUtil {
    private static final String TAG = StorageUtil.class.getSimpleName();

    private StorageUtil() {
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * ("/Android/data/[app package name]/cache") if card is mounted and app has appropriate permission. Else Android
     * defines cache directory on device's file system.
     *
     * @param context  Application context
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * The steps run in order, and each runs only if the previous one left null: the external cache
     * when available and preferExternal is true, then context.getCacheDir(), then a fixed internal
     * path built from the package name.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        if (isExternalStorageAvailable(context) && preferExternal) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.d(TAG, "Can't define system cache directory! '%s' will be used." + cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getCacheDirectory(Context context, String subDir) {
        File appCacheDir = getCacheDirectory(context, true);
        // subDir is resolved under whichever cache root was chosen, so "images" under ".../cache"
        // gives ".../cache/images", created if missing.
        File ret = new File(appCacheDir, subDir);
        FileUtil.checkAndMkdirs(ret.getPath());
        return ret;
    }

    public static final String LINK_PIC = "LinkPic";
    public static final String LINK_AD_DIR = "ad_";

    /**
     * Returns the directory "[external storage]/Link/[dir]" if external storage is available,
     * otherwise "[app files dir]/[dir]". The directory is created if missing; if it still
     * does not exist, the app's files path is returned instead.
     *
     * @param context Application context
     * @param dir     Sub directory name
     * @return Public file {@link File directory}.
     */
    public static File getLinkPublicDirectory(Context context, String dir) {
        File appFilesDir = null;
        if (isExternalStorageAvailable(context)) {
            // The external branch uses "<external>/Link/<dir>" with a capital L, while
            // FileCacheUtil.getFootFileDir uses lowercase "/link/".
            appFilesDir = new File(Environment.getExternalStorageDirectory() + "/Link", dir);
        } else {
            appFilesDir = new File(context.getFilesDir(), dir);
        }
        FileUtil.checkAndMkdirs(appFilesDir.getPath());

        // If creation failed, this falls back to the app's internal files path without dir; that
        // path is not created here.
        if (!appFilesDir.exists()) {
            String filesDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '%s' will be used." + filesDirPath);
            appFilesDir = new File(filesDirPath);
        }
        return appFilesDir;
    }

    /**
     * 获取"手机内置储存卡/DCIM/Camera"的路径,获取不到返回空字符串
     *
     * @param context 上下文
     * @return 获取的路径
     */
    public static String getPhoneExternalCameraPhotosPath(Context context) {
        String filePath = "";
        if (isExternalStorageAvailable(context)) {
            // Gives "<DCIM>/Camera" with no trailing slash; nothing is created.
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                    + "/";
            filePath += "Camera";
        }
        return filePath;
    }

    private static File getExternalCacheDir(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null) {
            Log.w(TAG, "unable to get external cache dir");
            return null;
        }
        if (!appCacheDir.exists()) {
            // The directory and ".nomedia" are made only when the directory was missing. If mkdirs
            // fails, null is returned so the caller falls back to internal storage.
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                // A failure to create the marker is only logged; the directory is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    private static File getExternalFilesDir(Context context) {
        // A null type argument asks for the root of the app's external files area.
        File appFilesDir = context.getExternalFilesDir(null);
        if (appFilesDir == null) {
            Log.w(TAG, "unable to get external files dir");
            return null;
        }
        if (!appFilesDir.exists()) {
            if (!appFilesDir.mkdirs()) {
                Log.w(TAG, "Unable to create external files directory");
                return null;
            }
            try {
                new File(appFilesDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external files directory");
            }
        }
        return appFilesDir;
    }

    private static boolean isExternalStorageAvailable(Context context) {
        String externalStorageStage = "";
        try {
            // If this throws, the state stays "", so the check below returns false.
            externalStorageStage = Environment.getExternalStorageState();
            if (!(Environment.MEDIA_MOUNTED.equals(externalStorageStage))) {
                Log.w(TAG, "The external storage is not mounted");
                return false;
            }
        } catch (NullPointerException | IncompatibleClassChangeError ncdError) {
            // 状态获取失败时按不可用处理
        }
        // Example: mounted with the permission granted gives true; mounted without the permission
        // gives false.
        return (Environment.MEDIA_MOUNTED.equals(externalStorageStage))
                && hasExternalStoragePermission(context);
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Log.e(TAG, "No external storage permission");
        return false;
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * 获取应用文件目录，外部存储可用时优先使用外部文件目录
     *
     * @param context 上下文
     * @return 获取的路径
     */
    public static File getFilesDirectory(Context context) {
        File appFileDir = null;
        // Same fallback order as getCacheDirectory, but for files: the external files dir, then
        // context.getFilesDir(), then "/data/data/<package>/files/".
        if (isExternalStorageAvailable(context)) {
            appFileDir = getExternalFilesDir(context);
        }
        if (appFileDir == null) {
            appFileDir = context.getFilesDir();
        }
        if (appFileDir == null) {
            String filesDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '%s' will be used." + filesDirPath);
            appFileDir = new File(filesDirPath);
        }
        return appFileDir;
    }

}
