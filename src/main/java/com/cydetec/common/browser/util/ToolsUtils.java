/*
 * Static helpers behind the web container's native actions: tinting a drawable, copying text to
 * the clipboard, and saving an image from a URL or a base64 string as a JPEG. Both save paths end
 * through result or fail, which report to the NativeResultCallBack and accept a null one.
 * saveBitmap does the file work for both paths.
 */
package com.cydetec.common.browser.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.common.browser.HybridBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网页容器的小工具：图标着色、复制文字、保存图片。
 */
public class ToolsUtils {

    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate keeps the tint from reaching other drawables that share this one's state.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void copyString(Context context, String source) {
        // A null service is skipped without reporting anything.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", source));
        }
    }

    public static void savePictureFromUrl(Activity activity, String url, final HybridBridge.NativeResultCallBack callBack) {
        if (activity == null || TextUtils.isEmpty(url)) {
            fail(callBack);
            return;
        }
        final Context context = activity.getApplicationContext();
        // Glide ties the request to the activity; if the request is cleared before loading,
        // onLoadCleared runs and the callback hears nothing.
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                result(saveBitmap(context, resource), callBack);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                fail(callBack);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public static void saveImageFromBase64(Context context, String base64, HybridBridge.NativeResultCallBack callBack) {
        if (context == null || TextUtils.isEmpty(base64)) {
            fail(callBack);
            return;
        }
        String data = base64;
        // Everything up to and including base64, is dropped, so a data URL like
        // data:image/png;base64,<payload> decodes just the payload.
        int index = data.indexOf("base64,");
        if (index >= 0) {
            data = data.substring(index + "base64,".length());
        }
        Bitmap bitmap = null;
        try {
            // Bad base64 throws, and undecodable bytes give a null bitmap; both cases end in fail.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // 不是 base64
        }
        result(bitmap != null && saveBitmap(context, bitmap), callBack);
    }

    private static boolean saveBitmap(Context context, Bitmap bitmap) {
        // Prefers the app's external pictures folder and falls back to Pictures under internal
        // files when external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // Fails when the folder is missing and cannot be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // The file is named from the current time, as IMG_<millis>.jpg, and written at JPEG
        // quality 100; the compress result is the outcome.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            return false;
        }
    }

    private static void result(boolean success, HybridBridge.NativeResultCallBack callBack) {
        if (success) {
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else {
            fail(callBack);
        }
    }

    private static void fail(HybridBridge.NativeResultCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed();
        }
    }
}
