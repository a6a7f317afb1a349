// Stand-in for the common UI library's photo pager adapter (com.cydetec.common.ui.adapter
// .PhotoCommonAdapter): one PhotoView page per path; the caller loads the picture in its callback.
package com.cydetec.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.common.ui.view.photoview.PhotoView;

import java.util.List;

public class PhotoCommonAdapter extends PagerAdapter {

    public interface ImageCallback {
        void onItemInstantiate(String path, PhotoView photoView);

        void onItemDestroy(String path, PhotoView photoView);
    }

    private final Context mContext;
    private final List<String> mPaths;
    private ImageCallback mImageCallback;

    public PhotoCommonAdapter(Context context, List<String> paths) {
        mContext = context;
        mPaths = paths;
    }

    public void setImageCallback(ImageCallback callback) {
        mImageCallback = callback;
    }

    @Override
    public int getCount() {
        return mPaths == null ? 0 : mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mImageCallback != null) {
            mImageCallback.onItemInstantiate(mPaths.get(position), photoView);
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView photoView = (PhotoView) object;
        container.removeView(photoView);
        if (mImageCallback != null) {
            mImageCallback.onItemDestroy(mPaths.get(position), photoView);
        }
    }
}
