/*
 * Title bar search button that shows the search icon and writes 搜索 over it; unlike the close and
 * back buttons, it sets no click listener of its own.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zeus.ui.R;

/**
 * 标题栏的搜索按钮，点击事件由使用者设置。
 */
public class ZeusSearchView extends ZeusImageView {

    public ZeusSearchView(Context context) {
        super(context);
    }

    public ZeusSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // The icon id is recorded through setIconResDefine and shown at once with
        // setImageResource.
        setIconResDefine(R.drawable.zeus_icon_search);
        setImageResource(R.drawable.zeus_icon_search);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ZeusReturnView.drawWord(this, canvas, "搜索");
    }
}
