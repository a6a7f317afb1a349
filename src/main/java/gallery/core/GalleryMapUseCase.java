/*
 * retrieveAllGallery wraps one MediaStore query in an Observable that subscribes on the io
 * scheduler, so each subscription runs the query again and emits one map. Rows come
 * newest-modified first. Every image with a path goes into the checked "all" folder, and an image
 * with a bucket name also goes into that bucket's folder. Folders follow the order in which their
 * buckets first appear.
 */
package gallery.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cydetec.common.ui.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import gallery.entity.FolderEntity;
import gallery.entity.ImageEntity;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 从媒体库读出全部图片, 按所在相册分组。第一组是"全部图片", 同一张图片在两组里是同一个对象。
 */
public class GalleryMapUseCase {

    private final Context mContext;

    /**
     * Keeps only the application context, so the use case can outlive the caller's screen.
     */
    public static GalleryMapUseCase createdUseCase(Context context) {
        return new GalleryMapUseCase(context.getApplicationContext());
    }

    private GalleryMapUseCase(Context context) {
        mContext = context;
    }

    /**
     * 在 io 线程查询, 发出 相册名 -> 相册 (按最近修改排序, 全部图片在最前)
     */
    public Observable<Map<String, FolderEntity>> retrieveAllGallery() {
        return Observable.fromCallable(new Callable<Map<String, FolderEntity>>() {
            @Override
            public Map<String, FolderEntity> call() {
                return queryGallery();
            }
        }).subscribeOn(Schedulers.io());
    }

    private Map<String, FolderEntity> queryGallery() {
        Map<String, FolderEntity> folders = new LinkedHashMap<>();
        String allName = mContext.getString(R.string.common_ui_all_pictures);
        FolderEntity all = new FolderEntity(allName);
        all.setImageEntities(new ArrayList<ImageEntity>());
        all.setChecked(true);
        // Put first so the LinkedHashMap iterates it first; it is returned even when the query
        // yields nothing.
        folders.put(allName, all);

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor returns only the empty "all" folder.
        if (cursor == null) {
            return folders;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indices follow the projection: 0 is the file path and 1 is the bucket
                // name.
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String bucket = cursor.getString(1);
                ImageEntity image = new ImageEntity(path);
                all.getImageEntities().add(image);
                // A bucket with the same name as the all-pictures folder is skipped; otherwise the
                // lookup below would find "all" and add the image a second time.
                if (TextUtils.isEmpty(bucket) || bucket.equals(allName)) {
                    continue;
                }
                // Example: rows from Camera, Screenshots and Camera give map order all, Camera,
                // Screenshots, with two images in Camera.
                FolderEntity folder = folders.get(bucket);
                if (folder == null) {
                    folder = new FolderEntity(bucket);
                    folder.setImageEntities(new ArrayList<ImageEntity>());
                    folders.put(bucket, folder);
                }
                folder.getImageEntities().add(image);
            }
        } finally {
            // Runs in finally, so the cursor is closed even when reading a row throws.
            cursor.close();
        }
        return folders;
    }
}
