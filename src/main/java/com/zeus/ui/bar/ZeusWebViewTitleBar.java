/*
 * Title bar for web pages, built on ZeusTitleBar. It has return and optional close buttons on the
 * left, a centred title, and a right-slot subtitle created only when there is text. XML attributes
 * choose whether the close button appears, the return button's intercept answer and the first
 * texts. setTitle and setSubTitle update these views or create them on demand.
 */
package com.zeus.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zeus.ui.R;
import com.zeus.ui.widget.ZeusCloseView;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTextView;
import com.zeus.ui.widget.ZeusTitle;

public class ZeusWebViewTitleBar extends ZeusTitleBar {
    private String mTitle;
    private String mSubTitle;
    private ZeusTitle mTitleView;
    private ZeusTextView mSubTitleView;

    public ZeusWebViewTitleBar(Context context) {
        super(context);
    }

    public ZeusWebViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusWebViewTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        boolean isNeedCloseIcon = true;
        // A bar built from code gets false here. An XML-built bar whose tag omits the attribute
        // gets true, so the two ways of building the bar differ.
        boolean isInterceptClickEvent = false;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZeusWebViewTitleBar);
            isNeedCloseIcon = typedArray.getBoolean(R.styleable.ZeusWebViewTitleBar_is_need_close_icon, true);
            isInterceptClickEvent = typedArray.getBoolean(R.styleable.ZeusWebViewTitleBar_is_intercept_click_event, true);
            mTitle = typedArray.getString(R.styleable.ZeusWebViewTitleBar_zeus_title);
            mSubTitle = typedArray.getString(R.styleable.ZeusWebViewTitleBar_zeus_sub_title);
            typedArray.recycle();
        }
        // Copied into an effectively final local so the anonymous class below can capture it.
        boolean finalIsInterceptClickEvent = isInterceptClickEvent;
        ZeusReturnView returnView = new ZeusReturnView(getContext()) {
            @Override
            public boolean isInterceptClickEvent() {
                if (finalIsInterceptClickEvent) {
                    return true;
                }
                return false;
            }

        };
        addZeusChild(returnView, 0);
        if (isNeedCloseIcon) {
            // Added after the return view, so it follows the return view within the left
            // container.
            addZeusChild(new ZeusCloseView(getContext()), 0);
        }
        mTitleView = new ZeusTitle(getContext());
        mTitleView.setTitle(mTitle);
        addZeusTitle(mTitleView, true);
        // A missing or empty subtitle creates no view; setSubTitle creates it later on demand.
        if (!TextUtils.isEmpty(mSubTitle)) {
            mSubTitleView = new ZeusTextView(getContext());
            mSubTitleView.setTitle(mSubTitle);
            addZeusChild(mSubTitleView, 2);
        }
    }


    public void setTitle(String title) {
        mTitle = title;
        // Adds the view through the plain slot-1 path rather than addZeusTitle, so this branch
        // does not set the centring flag.
        if (mTitleView == null) {
            mTitleView = new ZeusTitle(getContext(), mTitle);
            addZeusChild(mTitleView, 1);
        } else {
            mTitleView.setTitle(title);
        }
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        // Creates the view on the first call even when the text is empty.
        if (mSubTitleView == null) {
            mSubTitleView = new ZeusTextView(getContext());
            mSubTitleView.setTitle(mSubTitle);
            addZeusChild(mSubTitleView, 2);
        } else {
            mSubTitleView.setTitle(mSubTitle);
        }
    }
}
