/*
 * Standard title bar built on ZeusTitleBar, with a return button in the left slot, a centred title
 * and an optional subtitle in the right slot. XML attributes supply the first title and subtitle.
 * By default the return button finishes the hosting Activity; after setInterceptClickEvent(false)
 * it calls the listener from setOnReturnClickListener instead. Taps on the subtitle go to the
 * listener from setOnSubClickListener.
 */
package com.zeus.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zeus.ui.R;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTextView;
import com.zeus.ui.widget.ZeusTitle;

public class ZeusCommonTitleBar extends ZeusTitleBar {
    private ZeusTitle mTitleView;
    private ZeusTextView mSubTitleView;
    private OnClickListener mClickListener;
    private OnClickListener mSubClickListener;

    public ZeusCommonTitleBar(Context context) {
        super(context);
    }

    public ZeusCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This field has no initializer. The true that init assigns during the superclass constructor
     * therefore survives, because initializers run after that constructor would otherwise
     * overwrite it.
     */
    private boolean isInterceptClickEvent;

    /**
     * Runs from the ZeusTitleBar constructor. When the bar is built from code, attrs is null and
     * the title and subtitle start unset.
     */
    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        isInterceptClickEvent = true;
        ZeusReturnView returnView = new ZeusReturnView(getContext()) {
            @Override
            public boolean isInterceptClickEvent() {
                return false;
            }

        };
        addZeusChild(returnView, 0);
        // The flag is read at click time, so later calls to setInterceptClickEvent take effect.
        // Nothing is finished when the context is not itself an Activity, for example a wrapper
        // context.
        returnView.setOnClickListener(v -> {
            if (isInterceptClickEvent) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }

            } else {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }

        });
        mTitleView = new ZeusTitle(getContext());
        mSubTitleView = new ZeusTextView(getContext());
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZeusCommonTitleBar);
            String title = typedArray.getString(R.styleable.ZeusCommonTitleBar_zeus_title);
            String subTitle = typedArray.getString(R.styleable.ZeusCommonTitleBar_zeus_sub_title);
            mTitleView.setTitle(title);
            mSubTitleView.setTitle(subTitle);
            // An empty or missing subtitle is set to GONE, so it takes no space in the right slot.
            mSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
            typedArray.recycle();
        }
        addZeusTitle(mTitleView, true);
        addZeusChild(mSubTitleView, 2);
        mSubTitleView.setOnClickListener(v -> {
            if (mSubClickListener != null) {
                mSubClickListener.onClick(v);
            }
        });
    }


    public void setTitle(String title) {
        mTitleView.setTitle(title);
    }

    public void setSubTitle(String title) {
        mSubTitleView.setTitle(title);
        mSubTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setInterceptClickEvent(boolean interceptClickEvent) {
        isInterceptClickEvent = interceptClickEvent;
    }

    public void setOnSubClickListener(OnClickListener clickListener) {
        mSubClickListener = clickListener;
    }

    public void setOnReturnClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
