/*
 * Stand-in for the host app's media selector (com.cydetec.imageselector). The real one opens a
 * gallery or camera screen; this one picks from the device's media store: image() and video()
 * hand back the newest entries of that kind, up to maxSize, and camera() takes no photo (there is
 * no camera here), so its callback gets an empty list.
 */
package com.cydetec.imageselector.builder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cydetec.imageselector.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class MediaBuilder {

    public interface OnSelectListener {
        void onSelect(List<MediaBean> list, boolean isOriginal);
    }

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_CAMERA = 3;

    private final Context context;
    private int type = TYPE_IMAGE;
    private int maxSize = 1;
    private OnSelectListener listener;

    private MediaBuilder(Context context) {
        this.context = context;
    }

    public static MediaBuilder with(Context context) {
        return new MediaBuilder(context);
    }

    public MediaBuilder image() {
        type = TYPE_IMAGE;
        return this;
    }

    public MediaBuilder video() {
        type = TYPE_VIDEO;
        return this;
    }

    public MediaBuilder camera() {
        type = TYPE_CAMERA;
        return this;
    }

    public MediaBuilder maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public MediaBuilder subscribe(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void openGallery() {
        List<MediaBean> picked = new ArrayList<>();
        if (type != TYPE_CAMERA) {
            Uri uri = type == TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, columns, null, null,
                        MediaStore.MediaColumns.DATE_ADDED + " DESC");
                while (cursor != null && cursor.moveToNext() && picked.size() < maxSize) {
                    picked.add(new MediaBean(cursor.getString(0), cursor.getString(1)));
                }
            } catch (RuntimeException e) {
                // no media store: nothing picked
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (listener != null) {
            listener.onSelect(picked, false);
        }
    }
}
