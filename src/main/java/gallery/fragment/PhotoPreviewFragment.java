/*
 * Shows a list of image URLs as swipeable pages in a ViewPager backed by ImagePagerAdapter.
 * newInstance packs the URLs, a 1-based start index and an optional scale type into the arguments.
 * The setters store listeners and a placeholder, and onCreateView hands them to the adapter when
 * it builds the view. After that, the getters read the pager position and the adapter's current
 * page view to report the URL or drawable being shown.
 */
package gallery.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

import gallery.adapter.ImagePagerAdapter;
import gallery.adapter.ImagePagerViewHolder;

/**
 * 左右滑动看大图。index 从 1 开始。
 */
public class PhotoPreviewFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreateView; both sides must use the same strings.
     */
    private static final String KEY_URLS = "urls";
    private static final String KEY_INDEX = "index";
    private static final String KEY_SCALE = "scale_type";

    /**
     * 图片载入后决定它的缩放方式。
     */
    public interface OnPictureSizeListener {
        ImageView.ScaleType onLoadPicture(Bitmap bitmap);
    }

    private List<String> mUrls;
    private ViewPager mViewPager;
    private ImagePagerAdapter mAdapter;
    private OnPictureSizeListener mPictureSizeListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private Drawable mPlaceHolderDrawable;

    public static PhotoPreviewFragment newInstance(List<String> urls, int index, ImageView.ScaleType scaleType) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        // Copies the list, so later changes by the caller don't reach the arguments; a null list
        // becomes an empty one.
        args.putStringArrayList(KEY_URLS, urls == null ? new ArrayList<>() : new ArrayList<>(urls));
        args.putInt(KEY_INDEX, index);
        args.putSerializable(KEY_SCALE, scaleType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This setter and the next two are only read in onCreateView, so they take effect only if
     * called before the view is created. Unlike setPlaceHolderDrawable, they are not forwarded to
     * an adapter that already exists.
     */
    public void setPictureSizeListener(OnPictureSizeListener listener) {
        mPictureSizeListener = listener;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnClickListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setPlaceHolderDrawable(Drawable drawable) {
        mPlaceHolderDrawable = drawable;
        if (mAdapter != null) {
            mAdapter.setPlaceHolderDrawable(drawable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_preview, container, false);
        mViewPager = (ViewPager) root.findViewById(R.id.vp_photo_preview);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Null when no arguments were set, since the fallback bundle is empty.
        mUrls = args.getStringArrayList(KEY_URLS);
        mAdapter = new ImagePagerAdapter(getContext(), mUrls, null, mOnViewTapListener);
        ImageView.ScaleType scaleType = (ImageView.ScaleType) args.getSerializable(KEY_SCALE);
        if (scaleType != null) {
            mAdapter.setImageScaleType(scaleType);
        }
        mAdapter.setPictureSizeListener(mPictureSizeListener);
        mAdapter.setPlaceHolderDrawable(mPlaceHolderDrawable);
        mViewPager.setAdapter(mAdapter);
        if (mPageChangeListener != null) {
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }
        // The stored index is 1-based and defaults to 1. For example, index 3 with five URLs gives
        // position 2, reached without animation. Position 0 is already the pager's first page, and
        // a zero, negative or too large index leaves the pager there.
        int position = args.getInt(KEY_INDEX, 1) - 1;
        if (position > 0 && position < mAdapter.getCount()) {
            mViewPager.setCurrentItem(position, false);
        }
        return root;
    }

    /**
     * Returns the 0-based pager position, unlike the 1-based index passed to newInstance; it is 0
     * before the view exists.
     */
    public int getCurrentIndex() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    /**
     * 当前页的图片地址。
     */
    public String getCurrentImageUrl() {
        if (mUrls == null || mUrls.isEmpty()) {
            return null;
        }
        // Clamps to the last URL; for example, position 4 with three URLs returns the URL at index
        // 2.
        return mUrls.get(Math.min(getCurrentIndex(), mUrls.size() - 1));
    }

    public Drawable getCurrentDrawable() {
        // Null until the adapter exists and reports a current page view.
        View current = mAdapter == null ? null : mAdapter.getCurrentView();
        if (current == null) {
            return null;
        }
        ImageView imageView = (ImageView) current.findViewById(R.id.pv_photo);
        return imageView == null ? null : imageView.getDrawable();
    }
}
