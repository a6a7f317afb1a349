/*
 * Title bar back button that finishes its Activity on tap and writes its label over the icon. It
 * also holds drawWord and findActivity, which the close and search buttons share within this
 * package.
 */
package com.zeus.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zeus.ui.R;

/**
 * 标题栏的返回按钮：默认点击关闭所在的 Activity；isInterceptClickEvent 为 true 时不处理，由使用者
 * 自己设置点击事件。
 */
public class ZeusReturnView extends ZeusImageView {

    public ZeusReturnView(Context context) {
        super(context);
    }

    public ZeusReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusReturnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        setIconResDefine(R.drawable.zeus_icon_return);
        setImageResource(R.drawable.zeus_icon_return);
        setOnClickListener(v -> {
            if (isInterceptClickEvent()) {
                return;
            }
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, "返回");
    }

    /** 图标只是一块纯色占位图，按钮上另写出它的字，用户才分得清。 */
    static void drawWord(ImageView view, Canvas canvas, String word) {
        // A new Paint is built on every draw, and the 10 sp text size follows the user's font
        // scale through scaledDensity.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * view.getResources().getDisplayMetrics().scaledDensity);
        // Centers the glyphs vertically. Ascent is negative, so with height 100, ascent -28 and
        // descent 7 the baseline is (100+28-7)/2 = 60.5.
        canvas.drawText(word, view.getWidth() / 2f, (view.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }

    static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so each wrapper is tested before being unwrapped.
        // The loop stops at the first context that is not a wrapper and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
