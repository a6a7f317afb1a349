/*
 * Keeps downloaded voice clips in the directory given by FileCacheUtil, each named from a user
 * code, an id and the last url segment. saveFile copies a response body to such a path on an
 * AsyncTask and reports success through OnSaveFileCallback. getFile looks up an existing clip by
 * the same three keys, and cleanVoiceCache removes files whose age falls outside the expiry
 * window. Only static members are exposed and the constructor is private.
 */
package com.cydetec.lease.common.soundplay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.lease.common.util.storage.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import okhttp3.ResponseBody;

public class VoiceCacheManager {

    private static final String TAG = "VoiceCacheManager";

    private VoiceCacheManager() {}

    // 过期时间3天
    public static final int CACHE_EXPIRE = 1000 * 60 * 60 * 24 * 3;

    public interface OnSaveFileCallback {
        void onResult(boolean isSuccess);
    }

    public interface OnFileDownloadListener{
        void OnDownloaded(String url, String filePath);
    }

    /**
     * Returns the absolute path only if the file already exists; null for an empty url, an empty
     * name or a missing file.
     */
    public static String getFile(String fileUrl, String userCode, String id) {
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }

        String fileName = calFileName(fileUrl, userCode, id);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String filePath = FileCacheUtil.getVoiceFilePath(fileName);
        File file = new File(filePath);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Example: a url ending in "/voice/clip.amr" with user code "u1" and id "7" gives
     * "u1_7_clip.amr". A url without "/" is used whole, since lastIndexOf returns -1 and the
     * substring starts at 0.
     */
    public static String calFileName(String fileUrl, String userCode, String id) {
        if ( TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        String filename =  userCode + "_" + id + "_" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        LogUtil.d(TAG, "filename:" + filename);
        return filename;
    }

    public static boolean cleanVoiceCache(){
        File file = new File(FileCacheUtil.getVoiceFileDir());
        // A missing cache directory counts as already clean.
        return !file.exists() || cleanDir(file);
    }

    /**
     * Walks the tree depth-first and deletes only regular files, so directories stay. Returns
     * false if any listing or delete fails.
     */
    private static boolean cleanDir(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children == null) {
                return false;
            }
            boolean isSuccess = true;
            for (int i = 0; i < children.length; i++) {
                // The recursive call comes before && so one failure does not skip cleaning the
                // remaining children.
                isSuccess = cleanDir(new File(file, children[i])) && isSuccess;
            }
            return isSuccess;
        }

        long time = file.lastModified();
        long now = Calendar.getInstance().getTimeInMillis();
        long result = now - time;
        // A negative age means a modification time in the future, and such files are deleted too.
        if(result > CACHE_EXPIRE || result < 0) {
            return file.delete();
        }
        return true;
    }

    public static void saveFile(final ResponseBody body, String filePath,
                                final OnSaveFileCallback callback) {
        // Failures found before the task starts call back synchronously on the caller's thread;
        // the written result arrives later through onPostExecute.
        if (TextUtils.isEmpty(filePath)) {
            callback.onResult(false);
            return;
        }

        final File file = new File(filePath);
        if(!makeRootDirectory(filePath)) {
            callback.onResult(false);
            return;
        }

        new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Void... params) {
                InputStream is = null;
                byte[] buf = new byte[4096]; // up to 4KB
                int len;
                OutputStream os = null;
                long total = body.contentLength();
                try {
                    is = body.byteStream();
                    os = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.flush();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partly written file is removed so getFile will not return a truncated
                    // clip.
                    file.delete();
                    return false;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                callback.onResult(result);
            }
        }.execute();
    }

    /**
     * mkdir creates only the immediate parent, so if a higher directory is missing it returns
     * false and saveFile reports failure.
     */
    private static boolean makeRootDirectory(String filePath) {
        File file = new File(filePath).getParentFile();
        if (!file.exists()) {
            return file.mkdir();
        }
        return true;
    }
}
