/*
 * Drives one pager page from the adapter's shared settings. The constructor finds the PhotoView
 * and gives it the adapter's tap listeners. loadUrl applies the adapter's scale type and
 * placeholder before Glide loads the bitmap. On success, the adapter's size listener may override
 * the scale type, then the bitmap is set and the adapter's scale action runs. destory clears the
 * Glide request on the view.
 */
package gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.common.ui.R;
import com.cydetec.common.ui.view.photoview.PhotoView;

import gallery.fragment.PhotoPreviewFragment;

/**
 * 大图预览的一页：把图片载入 PhotoView，尺寸监听可按图片决定缩放方式。
 */
public class ImagePagerViewHolder {
    private final Context mContext;
    private final PhotoView mPhotoView;
    private final ImagePagerAdapter mAdapter;
    /**
     * Last url passed to loadUrl, null before the first load.
     */
    private String mUrl;

    public ImagePagerViewHolder(Context context, View itemView, ImagePagerAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
        mPhotoView = (PhotoView) itemView.findViewById(R.id.pv_photo);
        mPhotoView.setOnPhotoTapListener(adapter.getOnClickListener());
        mPhotoView.setOnViewTapListener(adapter.getOnViewTapListener());
    }

    public String getUrl() {
        return mUrl;
    }

    public Drawable getDrawable() {
        return mPhotoView.getDrawable();
    }

    public void loadUrl(String url) {
        mUrl = url;
        mPhotoView.setScaleType(mAdapter.getScaleType());
        Drawable placeHolder = mAdapter.getPlaceHolderDrawable();
        // Without a placeholder the view keeps whatever it was showing until the load finishes.
        if (placeHolder != null) {
            mPhotoView.setImageDrawable(placeHolder);
        }
        Glide.with(mContext).asBitmap().load(url).into(new CustomViewTarget<PhotoView, Bitmap>(mPhotoView) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                PhotoPreviewFragment.OnPictureSizeListener listener = mAdapter.getPictureSizeListener();
                if (listener != null) {
                    // A null scale type keeps the one applied in loadUrl.
                    ImageView.ScaleType scaleType = listener.onLoadPicture(bitmap);
                    if (scaleType != null) {
                        view.setScaleType(scaleType);
                    }
                }
                // The scale type is set before the bitmap so the image is laid out with it from
                // the start; the scale action then runs on the loaded image.
                view.setImageBitmap(bitmap);
                Runnable scaleAction = mAdapter.getScaleAction();
                if (scaleAction != null) {
                    scaleAction.run();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A null error drawable leaves the placeholder or earlier image in place.
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }

    public void destory() {
        Glide.with(mContext).clear(mPhotoView);
    }
}
