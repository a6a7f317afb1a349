// Stand-in for the Baidu map SDK's marker description.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds a static marker: unlike in the SDK, animateType and perspective are stored but never
 * reach the Marker, so no drop, grow or jump animation plays.
 */
public final class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    LatLng mPosition;
    BitmapDescriptor mIcon;
    float mAnchorX = 0.5f;
    float mAnchorY = 1.0f;
    boolean mPerspective;
    MarkerAnimateType mAnimateType = MarkerAnimateType.none;

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        mAnimateType = type;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        mPerspective = perspective;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (mPosition == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        Marker marker = new Marker();
        marker.mPosition = mPosition;
        marker.mBitmap = mIcon != null ? mIcon.getBitmap() : null;
        marker.mTitle = mIcon != null ? mIcon.mText : null;
        marker.mAnchorX = mAnchorX;
        marker.mAnchorY = mAnchorY;
        return marker;
    }
}
