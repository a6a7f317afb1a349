// Stand-in for the common UI library's photo view helper (com.cydetec.common.ui.view.photoview
// .PhotoViewAttacher): here only its tap listener types.
package com.cydetec.common.ui.view.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** A tap on the photo; x and y are fractions of the photo's size. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap anywhere on the view, in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
