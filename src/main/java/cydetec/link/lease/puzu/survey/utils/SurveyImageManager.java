/*
 * Writes bitmaps as JPEG files into a folder under the app cache and can write a second copy to a
 * folder on external storage, which is then registered with the media store. One instance is
 * created by init with a context and fetched with getInstance, which returns null until init has
 * run. The save overloads fill in defaults and end in one method. That method optionally scales
 * the bitmap, does the file work on the io scheduler and delivers either the cache path or the
 * error on the main thread.
 */
package cydetec.link.lease.puzu.survey.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.io.CloseableUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SurveyImageManager {

    /**
     * volatile works with the double-checked lock in init so that other threads see a fully built
     * instance.
     */
    private static volatile SurveyImageManager sInstance;

    /**
     * The context passed to the first init call is kept for the instance's lifetime and is used
     * for media store access and the scan broadcast.
     */
    private Context mContext;
    private String mSavePictureDir;

    public interface OnSaveCallBack {
        void saveSuccess(String s);

        void saveFail(Throwable throwable);
    }

    private String mGalleryDir;

    /**
     * Once an instance exists, later calls are ignored, including their context.
     */
    public static void init(Context context){
        if (sInstance == null) {
            synchronized (SurveyImageManager.class) {
                if (sInstance == null) {
                    sInstance = new SurveyImageManager(context);
                }
            }
        }
    }

    public static SurveyImageManager getInstance(){
        return sInstance;
    }

    private SurveyImageManager(Context context){
        mContext = context;
        mSavePictureDir = getSavePath(context);
        mGalleryDir = getExternalStoragePath();
    }

    private String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory() + "/a_plus";
    }
    private String getSavePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/photo_collection_module";
    }

    /**
     * Defaults to also writing the gallery copy, without scaling.
     */
    public void save(Bitmap bitmap, OnSaveCallBack onSaveCallBack) {
        save(bitmap, onSaveCallBack, true);
    }

    public void save(Bitmap bitmap, OnSaveCallBack onSaveCallBack, boolean saveToGalery) {
        // The width and height of 0 have no effect, because scaling is off.
        save(bitmap, 0, 0, onSaveCallBack, saveToGalery, false);
    }


    public void save(Bitmap bitmap, int maxWidth, int maxHeight, OnSaveCallBack saveCallBack, boolean saveToGallery, boolean isNeedScale) {
        // A null bitmap returns without calling either callback.
        if (bitmap == null) {
            return;
        }
        // Scaling runs on the calling thread, because subscribeOn only moves the later file work
        // to io.
        Observable<String> observable = isNeedScale ? saveBitmap(BitmapUtil.scale(bitmap, maxWidth, maxHeight), saveToGallery) : saveBitmap(bitmap, saveToGallery);
        // If the cache write fails, the filter drops the null path and the stream completes empty.
        // toSingle turns that into an error, which reaches saveFail.
        observable.toSingle().subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<String>() {
            @Override
            public void onSuccess(String value) {
                if (saveCallBack != null) {
                    saveCallBack.saveSuccess(value);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (saveCallBack != null) {
                    saveCallBack.saveFail(error);
                }
            }
        });
    }

    private Observable<String> saveBitmap(Bitmap bitmap, boolean saveToGallery) {
        return Observable
                .just(bitmap)
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // The same time-based name is used for both copies. Two saves in the same
                        // millisecond share a name, and the later one replaces the earlier file.
                        String name = "cydetec_" + System.currentTimeMillis() + ".jpg";
                        boolean result = saveBitmapToFile(mSavePictureDir, name, bitmap, false);
                        if (result) {
                            // The result of the gallery write is ignored. Only the cache write
                            // decides success and the returned path.
                            if (saveToGallery) {
                                saveBitmapToFile(mGalleryDir, name, bitmap, true);

                            }
                            return mSavePictureDir + "/" + name;
                        } else {
                            return null;
                        }
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                });
    }



    /**
     * Compresses to JPEG at quality 100 in memory, creates the folder if needed, deletes any file
     * with the same name and writes the bytes. Returns false for an empty path or name, a null
     * bitmap, or an IO error.
     */
    public boolean saveBitmapToFile(String path, String name, Bitmap bitmap, boolean isGallery) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name) || bitmap == null) {
            return false;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(path, name);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos.writeTo(fos);
            fos.flush();

            // For the gallery copy, inserts the file into MediaStore and broadcasts a media scan
            // of its file URI.
            if (isGallery && mContext != null) {
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), name, null);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + "/" + name)));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether or not the write succeeded.
            CloseableUtil.closeSilently(fos);
            CloseableUtil.closeSilently(bos);
        }
        return true;
    }


}
