/*
 * Title bar close button: it shows the close icon and writes 关闭 over it. A tap finishes the
 * Activity found by unwrapping its context unless the click is intercepted. It reuses the drawing
 * and lookup helpers from ZeusReturnView.
 */
package com.zeus.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zeus.ui.R;

/**
 * 标题栏的关闭按钮：默认点击关闭所在的 Activity。
 */
public class ZeusCloseView extends ZeusImageView {

    public ZeusCloseView(Context context) {
        super(context);
    }

    public ZeusCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        setIconResDefine(R.drawable.zeus_icon_close);
        setImageResource(R.drawable.zeus_icon_close);
        setOnClickListener(v -> {
            // With interception on, the tap ends here and nothing is finished.
            if (isInterceptClickEvent()) {
                return;
            }
            Activity activity = ZeusReturnView.findActivity(getContext());
            // If no Activity is in the context chain, as with an application context, the tap does
            // nothing.
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ZeusReturnView.drawWord(this, canvas, "关闭");
    }
}
