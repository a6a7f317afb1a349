/*
 * Loads images into views through Glide with a chosen crop, placeholder and error drawable, and
 * hands bitmap callbacks to LJImageLoader. It also saves bitmaps, decoded from base64 text or
 * fetched from a URL, as JPEG files. Saving decodes or fetches first, then writes on one shared
 * background thread and posts the SaveListener result to the main thread. request and the holders
 * overloads build a fresh Glide request and options per call, and each load method adds its own
 * crop.
 */
package com.cydetec.lease.common.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.lease.common.LibConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载与保存：加载交给图片库（Glide），保存写到相册目录。
 */
public class ImageUtil {

    /**
     * 图片尺寸的用途，对应服务端的切图尺寸。
     */
    public enum ImageType {
        /**
         * getRealImgUrl passes width and height to ImageUriUtil; for example, BOOTPAGE asks for
         * 720 by 1280.
         */
        BOOTPAGE(720, 1280);

        public final int width;
        public final int height;

        ImageType(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 保存图片的结果。
     */
    public interface SaveListener {
        /**
         * Always delivered on the main thread, posted after the write finishes.
         */
        void onSuccess(File file);

        /**
         * Runs on the main thread after a failed write or load, but synchronously on the caller's
         * thread when the base64 text or URL is rejected up front.
         */
        void onFailed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * One worker thread serves every save, so JPEG writes run one at a time in submission order
     * and never on the main thread.
     */
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();

    private static RequestBuilder<Drawable> request(Context context, Object source) {
        // Glide.with ties the request to the given context's lifecycle.
        return Glide.with(context).load(source);
    }

    private static RequestOptions holders(int loadingRes, int failRes) {
        return new RequestOptions().placeholder(loadingRes).error(failRes);
    }

    private static RequestOptions holders(Drawable loading, Drawable fail) {
        return new RequestOptions().placeholder(loading).error(fail);
    }

    public static void loadCenterCrop(Context context, String url, ImageView imageView) {
        request(context, url).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    public static void loadCenterCrop(Context context, String url, int loadingRes, int failRes, ImageView imageView) {
        request(context, url).apply(holders(loadingRes, failRes).centerCrop()).into(imageView);
    }

    public static void loadCenterCrop(Context context, String url, Drawable loading, Drawable fail, ImageView imageView) {
        request(context, url).apply(holders(loading, fail).centerCrop()).into(imageView);
    }

    public static void loadCenterCrop(Context context, File file, int loadingRes, int failRes, ImageView imageView) {
        request(context, file).apply(holders(loadingRes, failRes).centerCrop()).into(imageView);
    }

    public static void loadCenterCrop(Context context, File file, Drawable loading, Drawable fail, ImageView imageView) {
        request(context, file).apply(holders(loading, fail).centerCrop()).into(imageView);
    }

    public static void loadCenterCropWithRoundCorner(Context context, String url, int loadingRes, int failRes,
                                                     ImageView imageView, int radiusDp) {
        // Converts dp to pixels with rounding: 8 dp at density 3.0 gives 24.5, which truncates to
        // 24.
        int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
        // Math.max keeps a 0 dp radius at 1 px, since RoundedCorners rejects zero.
        request(context, url).apply(holders(loadingRes, failRes).transform(
                new com.bumptech.glide.load.MultiTransformation<>(
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(Math.max(1, radius)))))
                .into(imageView);
    }

    public static void loadCenterCropWithCircle(Context context, String url, int loadingRes, int failRes, ImageView imageView) {
        request(context, url).apply(holders(loadingRes, failRes).circleCrop()).into(imageView);
    }

    public static void loadCenterInside(Context context, String url, Drawable loading, Drawable fail, ImageView imageView) {
        request(context, url).apply(holders(loading, fail).centerInside()).into(imageView);
    }

    public static void loadCenterInside(Context context, File file, Drawable loading, Drawable fail, ImageView imageView) {
        request(context, file).apply(holders(loading, fail).centerInside()).into(imageView);
    }

    /**
     * 视频的首帧作缩略图。
     */
    public static void loadVideoThumb(Context context, String path, int loadingRes, int failRes, ImageView imageView) {
        // frame(0) asks Glide's video decoder for the frame at time 0 microseconds, which is the
        // first frame.
        request(context, path).apply(holders(loadingRes, failRes).frame(0).centerCrop()).into(imageView);
    }

    public static void loadWithBitmapListener(Context context, String url, SingleConfig.BitmapListener listener) {
        LJImageLoader.with(context).url(url).asBitmap(listener);
    }

    public static void loadWithBitmapListener(Context context, String url, Drawable loading, Drawable fail,
                                              SingleConfig.BitmapListener listener) {
        LJImageLoader.with(context).url(url).placeHolder(loading).error(fail).asBitmap(listener);
    }

    public static void loadPicListener(Context context, String url, int loadingRes, int failRes,
                                       SingleConfig.BitmapListener listener) {
        LJImageLoader.with(context).url(url).placeHolder(loadingRes).error(failRes).asBitmap(listener);
    }

    public static void pauseRequests() {
        // Uses the Context from LibConfig rather than one passed in, as resumeRequests does.
        LJImageLoader.pauseRequests(LibConfig.getContext());
    }

    public static void resumeRequests() {
        LJImageLoader.resumeRequests(LibConfig.getContext());
    }

    public static String getRealImgUrl(String url, ImageType type) {
        return ImageUriUtil.getImageUrl(url, type.width, type.height);
    }

    /**
     * base64 文字（可带 data:image/...;base64, 前缀）转图片，转不了时给 null。
     */
    public static Bitmap getBitmapFromBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        // Everything up to and including "base64," is dropped, so a data URI prefix of any image
        // type is removed. Text without the marker is decoded as is.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. Bytes that are not
            // a supported image make decodeByteArray return null rather than throw.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void saveImageFromBase64(Context context, String base64, SaveListener listener) {
        Bitmap bitmap = getBitmapFromBase64(base64);
        if (bitmap == null) {
            listener.onFailed();
            return;
        }
        saveBitmap(context, bitmap, listener);
    }

    /**
     * 下载网络图片（或读本地文件）后存到相册目录。
     */
    public static void saveImageFromUrl(Activity activity, String url, final SaveListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onFailed();
            return;
        }
        // Only the application context is kept for the save, so the pending write does not hold
        // the activity. The load itself follows the activity through Glide.with.
        final Context context = activity.getApplicationContext();
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                saveBitmap(context, resource, listener);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFailed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private static void saveBitmap(Context context, final Bitmap bitmap, final SaveListener listener) {
        // This is the app-specific pictures directory on external storage. getExternalFilesDir
        // returns null when that storage is unavailable, and the fallback is a Pictures folder
        // under internal files.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        final File folder = dir;
        SAVE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File file = writeJpeg(folder, bitmap);
                // The result is posted whether or not the write succeeded, so exactly one listener
                // method runs per queued save.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            listener.onSuccess(file);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        });
    }

    private static File writeJpeg(File folder, Bitmap bitmap) {
        // Creates the folder on first use; if the folder is missing and mkdirs fails, the save
        // ends as a failure.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // The name is IMG_ plus the current time in milliseconds, as in IMG_<millis>.jpg.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. compress returning false yields null, and a
            // file that cannot be opened surfaces as FileNotFoundException, an IOException.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            // Closed in finally, so the stream is released whether compress succeeded, failed or
            // threw.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
