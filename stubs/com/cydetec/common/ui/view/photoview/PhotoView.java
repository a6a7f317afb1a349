// Stand-in for the common UI library's zoomable photo view (com.cydetec.common.ui.view.photoview
// .PhotoView): shows the picture without pinch zoom and reports taps to the listeners.
package com.cydetec.common.ui.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;
    private Runnable mAction;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /** Runs each time a picture is shown (the library's scale step after loading). */
    public void setAction(Runnable action) {
        mAction = action;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAction != null && drawable != null) {
            mAction.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (mViewTapListener != null) {
                mViewTapListener.onViewTap(this, x, y);
            }
            Drawable d = getDrawable();
            if (mPhotoTapListener != null && d != null && getWidth() > 0 && getHeight() > 0) {
                mPhotoTapListener.onPhotoTap(this, x / getWidth(), y / getHeight());
            }
        }
        return super.onTouchEvent(event);
    }
}
