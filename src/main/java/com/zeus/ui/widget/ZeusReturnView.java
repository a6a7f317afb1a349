package com.zeus.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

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

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
