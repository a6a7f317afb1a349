// Stand-in for the host's share library image helper (com.cydetec.alliance.share.util.ImageUtil):
// writes a bitmap as a JPEG file into a folder and hands it to the media scanner (the gallery).
package com.cydetec.alliance.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtil {
    private ImageUtil() {
    }

    public interface OnSaveListener {
        void onSuccess(String filePath);

        void onFail();
    }

    /** Saves the bitmap in the app's pictures folder (its files folder when there is no external one). */
    public static void saveImgToFileFromBitmap(Context context, Bitmap bitmap, OnSaveListener listener) {
        java.io.File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        saveImgToFileFromBitmap((dir != null ? dir : context.getFilesDir()).getPath(), context, bitmap, listener);
    }

    /** Saves the bitmap as {@code IMG_<time>.jpg} in dirPath; the listener gets the file's path. */
    public static void saveImgToFileFromBitmap(String dirPath, Context context, Bitmap bitmap, OnSaveListener listener) {
        if (dirPath == null || bitmap == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        File dir = new File(dirPath);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        boolean saved;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            saved = false;
        }
        if (!saved) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        }
        if (listener != null) {
            listener.onSuccess(file.getPath());
        }
    }
}
