// Stand-in for the Baidu map SDK's marker image: wraps a bitmap; overlays keep their own reference.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private Bitmap mBitmap;
    String mText;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Drops this descriptor's bitmap; overlays already built from it keep theirs. */
    public void recycle() {
        mBitmap = null;
    }
}
