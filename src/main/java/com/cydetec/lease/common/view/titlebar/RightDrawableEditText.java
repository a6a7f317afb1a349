/*
 * EditText whose right compound drawable acts as a button: setRightDrawable installs the icon, and
 * dispatchTouchEvent turns a press on it into a callback to the registered listener instead of a
 * normal touch on the text.
 */
package com.cydetec.lease.common.view.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧Drawable可点击的EditText
 * <p>
 */

public class RightDrawableEditText extends EditText{

    public RightDrawableEditText(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }

    /**
     * drawableRight
     */
    private Drawable mRightDrawable;

    /**
     * 设置右侧的Drawable
     * @param resourceId
     */
    public void setRightDrawable(int resourceId){
        // A resource of 0 clears the icon; the left drawable is kept while the top and bottom
        // drawables are cleared.
        mRightDrawable = resourceId == 0 ? null : getContext().getResources().getDrawable(resourceId);
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],null,mRightDrawable,null);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(mRightDrawable != null){
                    // The hit area is a strip as wide as the drawable's intrinsic width, just
                    // inside the right padding. Example: width 600, right padding 20 and a 48-wide
                    // drawable give a threshold of 532, so a press at x 540 is a hit. A hit is
                    // consumed even when no listener is set, so the text field does not react to
                    // it.
                    if(event.getX() > getWidth() - getPaddingRight()-mRightDrawable.getIntrinsicWidth()){
                        if(mListener != null){
                            mListener.onClick(mRightDrawable);
                        }
                        return true;
                    }else{
                        return super.dispatchTouchEvent(event);
                    }
                }else{
                    return super.dispatchTouchEvent(event);
                }
            // Only ACTION_DOWN is checked; all other events get the normal EditText handling.
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 点击右侧Drawable的监听器
     */
    public interface OnRightDrawableClickListener {
        void onClick(Drawable rightDrawable);
    }

    private OnRightDrawableClickListener mListener;

    // 设置监听
    public void setRightDrawableClickListener(OnRightDrawableClickListener listener) {
        this.mListener = listener;
    }
}
