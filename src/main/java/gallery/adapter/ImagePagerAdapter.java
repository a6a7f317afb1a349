/*
 * A ViewPager adapter that shows one zoomable preview page per image path. Each page gets an
 * ImagePagerViewHolder, cached in an array indexed by position. The holder reads its listeners,
 * watermark resource, scale type and placeholder back from this adapter through the
 * package-private getters, so these setters should be called before pages are built.
 * setPrimaryItem tracks the page on screen, and destroyItem releases the holder and clears its
 * slot.
 */
package gallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;

import gallery.fragment.PhotoPreviewFragment;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImagePaths;
    private PhotoViewAttacher.OnPhotoTapListener mOnClickListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private View mCurrentView;
    private Runnable mScaleAction;
    /**
     * Sized once from the list given to the constructor, with one slot per page; a slot is null
     * while its page is not instantiated.
     */
    private ImagePagerViewHolder[] mViewHolderArray;
    private PhotoPreviewFragment.OnPictureSizeListener mPictureSizeListener;
    /**
     * -1 is the value the holders see when no watermark has been set.
     */
    private int mWaterMarkRes = -1;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private Drawable mPlaceHolderDrawable;

    public ImagePagerAdapter(Context context,
                             List<String> imagePaths,
                             PhotoViewAttacher.OnPhotoTapListener onClickListener,
                             PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        mContext = context;
        mImagePaths = imagePaths;
        mOnClickListener = onClickListener;
        mOnViewTapListener = onViewTapListener;

        // A null list gives an empty array and a count of 0, so the pager shows no pages.
        if(imagePaths != null) {
            mViewHolderArray = new ImagePagerViewHolder[imagePaths.size()];
        } else {
            mViewHolderArray = new ImagePagerViewHolder[0];
        }
    }


    @Deprecated
    public void setScaleAction(Runnable scaleAction) {
        mScaleAction = scaleAction;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType){
        mScaleType = scaleType;
    }

    public ImagePagerAdapter(Context context, List<String> imagePaths) {
        this(context, imagePaths, null, null);
    }

    @Override
    public int getCount() {
        if (mImagePaths != null) {
            return mImagePaths.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Recorded on every call, so getCurrentView returns the page the pager treats as current.
        mCurrentView=(View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; its size is set when the view is added below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.common_ui_item_photo_preview, null);
        ImagePagerViewHolder viewHolder;
        // A holder still stored for this position is reused, otherwise a new one is made and
        // stored. Either way it loads the path for this position.
        if (position > mViewHolderArray.length - 1 || mViewHolderArray[position] == null) {
            viewHolder = new ImagePagerViewHolder(mContext, view, this);
            mViewHolderArray[position] = viewHolder;
        } else {
            viewHolder = mViewHolderArray[position];
        }
        viewHolder.loadUrl(mImagePaths.get(position));

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    PhotoViewAttacher.OnPhotoTapListener getOnClickListener() {
        return mOnClickListener;
    }

    PhotoViewAttacher.OnViewTapListener getOnViewTapListener() {
        return mOnViewTapListener;
    }

    PhotoPreviewFragment.OnPictureSizeListener getPictureSizeListener() {
        return mPictureSizeListener;
    }

    Runnable getScaleAction() {
        return mScaleAction;
    }

    int getWaterMarkRes() {
        return mWaterMarkRes;
    }

    ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    Drawable getPlaceHolderDrawable() {
        return mPlaceHolderDrawable;
    }

    public void setPlaceHolderDrawable(Drawable drawable) {
        mPlaceHolderDrawable = drawable;
    }

    public void setPictureSizeListener(PhotoPreviewFragment.OnPictureSizeListener pictureSizeListener) {
        this.mPictureSizeListener = pictureSizeListener;
    }

    public void setWaterMarkRes(int res) {
        mWaterMarkRes = res;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        ImagePagerViewHolder viewHolder = mViewHolderArray[position];
        if (viewHolder != null) {
            viewHolder.destory();
        }
        // Clearing the slot makes the next instantiateItem at this position create a new holder
        // for the new view.
        mViewHolderArray[position] = null;
    }
}
