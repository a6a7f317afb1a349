/*
 * Queries the device's image store for file paths, newest first, on an I/O thread, and delivers a
 * list of folders on the main thread. The first entry is always an "all pictures" folder that is
 * checked and holds every image. After it comes one folder per parent-directory name, in the order
 * the names first appear. At most one load is active at a time, because subscribe cancels the
 * previous one.
 */
package com.cydetec.lease.common.view.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cydetec.lease.common.model.FolderEntity;
import com.cydetec.lease.common.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 读出手机相册：第一个相册是全部图片（新的在前），其后按所在目录分组。
 */
public class GalleryUseCase {
    /**
     * The name of the leading folder that holds every image. It is package-visible for use by
     * other gallery classes.
     */
    static final String ALL_FOLDER_NAME = "所有图片";

    private final Context mContext;
    /**
     * The load in progress, or null when there is none.
     */
    private Subscription mSubscription;

    private GalleryUseCase(Context context) {
        // Holds the application context so that a long load does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    public static GalleryUseCase createdUseCase(Context context) {
        return new GalleryUseCase(context);
    }

    public void subscribe(Subscriber<List<FolderEntity>> subscriber) {
        // Cancels any earlier load so that only the newest subscriber receives results.
        unsubscribe();
        // loadFolders runs on the I/O scheduler, and onNext with the single folder list is
        // delivered on the main thread.
        mSubscription = Observable.fromCallable(this::loadFolders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Cleared so that repeated calls do nothing.
        mSubscription = null;
    }

    /**
     * Blocking work, so it runs off the main thread when started through subscribe. It returns at
     * least one folder, even when there are no images or no permission.
     */
    List<FolderEntity> loadFolders() {
        List<ImageItem> all = new ArrayList<>();
        // LinkedHashMap keeps directory names in the order they are first seen. Since rows arrive
        // newest first, each folder's position follows its newest image.
        Map<String, List<ImageItem>> byFolder = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is closed automatically. A null cursor skips the loop and gives an empty
        // "all" folder.
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path are skipped.
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                // The same ImageItem object goes into both the "all" list and its directory's
                // list.
                ImageItem item = new ImageItem(path, null);
                all.add(item);
                // Only the directory's own name is used as the key, so images in /a/Camera and
                // /b/Camera end up in one folder. A file with no parent directory goes under the
                // empty name.
                String folder = file.getParentFile() == null ? "" : file.getParentFile().getName();
                List<ImageItem> list = byFolder.get(folder);
                if (list == null) {
                    list = new ArrayList<>();
                    byFolder.put(folder, list);
                }
                list.add(item);
            }
        } catch (SecurityException e) {
            // 没有读相册的权限时只给一个空的“全部图片”
        }
        List<FolderEntity> folders = new ArrayList<>();
        FolderEntity allFolder = new FolderEntity(ALL_FOLDER_NAME);
        allFolder.setImageEntities(all);
        // The "all" folder starts out as the checked one.
        allFolder.setChecked(true);
        folders.add(allFolder);
        for (Map.Entry<String, List<ImageItem>> entry : byFolder.entrySet()) {
            FolderEntity folder = new FolderEntity(entry.getKey());
            folder.setImageEntities(entry.getValue());
            folders.add(folder);
        }
        return folders;
    }
}
