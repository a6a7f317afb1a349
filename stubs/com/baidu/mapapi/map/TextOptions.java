// Stand-in for the Baidu map SDK's text label description.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    String mText;
    LatLng mPosition;
    int mFontSize = 12;
    int mFontColor = 0xFF000000;
    int mBgColor;

    public TextOptions text(String text) {
        mText = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public TextOptions fontSize(int size) {
        mFontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        mFontColor = color;
        return this;
    }

    public TextOptions bgColor(int color) {
        mBgColor = color;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public TextOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (mText == null || mPosition == null) {
            throw new IllegalArgumentException("text and position can not be null");
        }
        Text text = new Text();
        text.mText = mText;
        text.mPosition = mPosition;
        text.mFontSize = mFontSize;
        text.mFontColor = mFontColor;
        text.mBgColor = mBgColor;
        return text;
    }
}
