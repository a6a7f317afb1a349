/*
 * Keeps one process-wide instance that writes bitmaps as JPEG files into a subdirectory of the
 * app's cache. init must run before getInstance returns non-null; PhotoMainActivity calls it in
 * onCreate. saveBitmap turns a bitmap into the path of the written file and filters out failures.
 * save wraps that as a Single that runs on the io scheduler and reports on the main thread.
 * getAvailableRemainingSpace reports the free space for that directory.
 */
package com.cydetec.photocollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.cydetec.common.utils.io.CloseableUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 照片采集的图片存储: 编辑或选中的图片以 JPEG 写入缓存目录, 回调保存后的路径
 */
public class ImageManager {

    /**
     * volatile makes the double-checked locking in init see a fully built instance.
     */
    private static volatile ImageManager sInstance;

    /**
     * Absolute path with no trailing slash; file paths are built by adding "/" and a name.
     */
    private final String mSavePictureDir;

    public interface OnSaveCallBack {
        void saveSuccess(String path);

        void saveFail(Throwable throwable);
    }

    /**
     * 只有第一次调用创建实例
     */
    public static void init(Context context) {
        // Double-checked: the lock is taken only while no instance exists, and later calls with
        // another context change nothing.
        if (sInstance == null) {
            synchronized (ImageManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageManager(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * init 之前为 null
     */
    public static ImageManager getInstance() {
        return sInstance;
    }

    private ImageManager(Context context) {
        mSavePictureDir = context.getCacheDir().getAbsolutePath() + "/photo_collection_module";
    }

    /**
     * 存储目录剩余空间, 单位 MB
     */
    public static long getAvailableRemainingSpace() {
        // Before init, it measures the data directory instead.
        File dir = sInstance != null ? new File(sInstance.mSavePictureDir) : Environment.getDataDirectory();
        // 目录还没建时看它已存在的上级
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        // Integer division rounds down, so 1.5 MB reports 1; 0 if no existing ancestor is found.
        return dir == null ? 0 : dir.getUsableSpace() / 1024 / 1024;
    }

    /**
     * 在 io 线程保存, 主线程回调
     */
    public void save(Bitmap bitmap, final OnSaveCallBack callBack) {
        // When saveBitmap emits nothing, toSingle fails with NoSuchElementException, so a failed
        // write or a null bitmap reaches saveFail.
        saveBitmap(bitmap).toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<String>() {
                    @Override
                    public void onSuccess(String path) {
                        if (callBack != null) {
                            callBack.saveSuccess(path);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (callBack != null) {
                            callBack.saveFail(error);
                        }
                    }
                });
    }

    /**
     * 写入文件并发出其路径; 写入失败时不发出任何值
     */
    public Observable<String> saveBitmap(Bitmap bitmap) {
        return Observable.just(bitmap)
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // Each call names the file from the current nanoTime.
                        String name = "photo_" + System.nanoTime() + ".jpg";
                        // null marks a failed write; the filter below drops it.
                        return saveBitmapToFile(mSavePictureDir, name, bitmap) ? mSavePictureDir + "/" + name : null;
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // isEmpty is also true for null.
                        return !TextUtils.isEmpty(s);
                    }
                });
    }

    private boolean saveBitmapToFile(String dir, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File folder = new File(dir);
            // The result of mkdirs is not checked; a missing folder surfaces as an IOException
            // from the stream.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            fos = new FileOutputStream(new File(folder, name));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream on every path; fos is still null if it was never opened.
            CloseableUtil.closeSilently(fos);
        }
    }
}
