/*
 * A ViewPager adapter that shows one zoomable PhotoView per image path. Paths starting with "/"
 * load only if such a file exists; any other non-empty string goes to ImageUtil as it is. In cycle
 * mode with more than one path, the pager reports 1,000,000 pages and maps each position back with
 * a modulo. Both placeholder drawables come from one ConstantState, cached on the first page.
 */
package com.cydetec.lease.common.view.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.image.ImageUtil;

import java.io.File;
import java.util.List;

/**
 * @Description {大图|图集Adapter}
 */

public class GalleryAdapter extends PagerAdapter {

    private boolean isCycle;
    private Context context;
    private List<String> imagePaths;
    private PhotoViewAttacher.OnPhotoTapListener onClickListener;
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;
    /**
     * Handed to each PhotoView when it is created, so pages built before setScaleAction is called
     * don't get it.
     */
    private Runnable mScaleAction;
    /**
     * Cached from the grid placeholder icon, so every page gets fresh drawable instances without
     * decoding the resource again.
     */
    private Drawable.ConstantState constantState;


    /**
     * Cycling is on by default.
     */
    public GalleryAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnPhotoTapListener onClickListener) {
        this(context, imagePaths, true, onClickListener);
    }

    public GalleryAdapter(Context context, List<String> imagePaths, boolean isCycle, PhotoViewAttacher.OnPhotoTapListener onClickListener) {
        this(context, imagePaths, isCycle, onClickListener, null);
    }

    public GalleryAdapter(Context context, List<String> imagePaths, boolean isCycle, PhotoViewAttacher.OnPhotoTapListener onClickListener, PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.isCycle = isCycle;
        this.onClickListener = onClickListener;
        this.onViewTapListener = onViewTapListener;
    }

    @Override
    public int getCount() {
        if (imagePaths != null) {
            if (isCycle) {
                // Cycling only makes sense with more than one image
                return imagePaths.size() > 1 ? 1000000 : imagePaths.size();
            }
            return imagePaths.size();
        }
        return 0;
    }

    public void setScaleAction(Runnable mScaleAction) {
        this.mScaleAction = mScaleAction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view for every page with no recycling; destroyItem removes it again.
        PhotoView imageView = new PhotoView(container.getContext());
        if (onViewTapListener != null) {
            imageView.setOnViewTapListener(onViewTapListener);
        }
        if (mScaleAction != null) {
            imageView.setAction(mScaleAction);
        }
        if (onClickListener != null) {
            imageView.setOnPhotoTapListener(onClickListener);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ConstantState is looked up only once, on the first page built.
        if (constantState == null) {
            Drawable d = context.getDrawable(R.drawable.icon_gridview_picture_normal);
            if (d != null) {
                constantState = d.getConstantState();
            }
        }
        // Maps the page to a path: with 3 paths, position 7 gives 7 % 3 = 1. An empty list reports
        // 0 pages, so this line is never reached.
        String s = imagePaths.get(position % imagePaths.size());
        if (!TextUtils.isEmpty(s)) {
            // A leading slash is read as an absolute local path; if no such file exists, the page
            // stays blank.
            if (s.startsWith("/")) {
                File file = new File(s);
                if (file.isFile()) {
                    ImageUtil.loadCenterInside(context,
                            new File(s),
                            constantState.newDrawable(),
                            constantState.newDrawable(),
                            imageView);
                }
            } else {
                ImageUtil.loadCenterInside(context,
                        s,
                        constantState.newDrawable(),
                        constantState.newDrawable(),
                        imageView);
            }
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its PhotoView, so the view must be the same object.
        return view == object;
    }
}
