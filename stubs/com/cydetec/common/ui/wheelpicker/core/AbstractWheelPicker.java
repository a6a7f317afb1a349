// Stand-in for the host's common UI wheel picker base (com.cydetec.common.ui.wheelpicker.core.AbstractWheelPicker):
// a wheel of texts from the common_wheel_data array attribute, built on the plug-in's own WheelView
// (three rows, the middle one current, settles on the nearest row). It reports its scroll state
// (SCROLL_STATE_IDLE / SCROLL_STATE_DRAGGING) and the item it settles on.
package com.cydetec.common.ui.wheelpicker.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cydetec.common.ui.R;
import com.cydetec.lease.common.view.WheelView;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractWheelPicker extends WheelView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    private OnWheelChangeListener mWheelListener;
    private AbstractWheelDecor mDecor;
    private boolean mDecorIgnorePadding;
    private int mState = SCROLL_STATE_IDLE;
    private final Paint mDecorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mRectLeft = new Rect();
    private final Rect mRectRight = new Rect();

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        super.setOnWheelViewListener((index, item) -> {
            changeState(SCROLL_STATE_IDLE);
            if (mWheelListener != null) {
                mWheelListener.onWheelSelected(index, item);
            }
        });
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelPicker);
            CharSequence[] data = a.getTextArray(R.styleable.AbstractWheelPicker_common_wheel_data);
            int index = a.getInt(R.styleable.AbstractWheelPicker_common_wheel_item_index, 0);
            a.recycle();
            if (data != null) {
                String[] texts = new String[data.length];
                for (int i = 0; i < data.length; i++) {
                    texts[i] = data[i].toString();
                }
                setData(Arrays.asList(texts));
            }
            setItemIndex(index);
        }
    }

    public void setData(List<String> data) {
        setItems(data);
    }

    public void setItemIndex(int index) {
        setSeletion(index);
    }

    public int getCurrentItemIndex() {
        return getSeletedIndex();
    }

    public String getCurrentItem() {
        return getSeletedItem();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mWheelListener = listener;
    }

    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        mDecorIgnorePadding = ignorePadding;
        mDecor = decor;
        invalidate();
    }

    private void changeState(int state) {
        if (mState != state) {
            mState = state;
            if (mWheelListener != null) {
                mWheelListener.onWheelScrollStateChanged(state);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // a drag that starts on a row reaches here first as ACTION_MOVE
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            changeState(SCROLL_STATE_DRAGGING);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mWheelListener != null) {
            mWheelListener.onWheelScrolling(l - oldl, t - oldt);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mDecor != null) {
            // the middle one of the three rows, in content coordinates
            int band = getHeight() / 3;
            int top = getScrollY() + band;
            int left = mDecorIgnorePadding ? 0 : getPaddingLeft();
            int right = getWidth() - (mDecorIgnorePadding ? 0 : getPaddingRight());
            int middle = (left + right) / 2;
            mRectLeft.set(left, top, middle, top + band);
            mRectRight.set(middle, top, right, top + band);
            canvas.save();
            canvas.clipRect(left, top, right, top + band);
            mDecor.drawDecor(canvas, mRectLeft, mRectRight, mDecorPaint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }
}
