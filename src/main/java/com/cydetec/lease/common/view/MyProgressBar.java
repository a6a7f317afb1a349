/*
 * Dialog with the lib_progress_bar content that ignores outside touches, can show a message under
 * the spinner, and reports whether its host activity is going away.
 */
package com.cydetec.lease.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.R;

/**
 * 请求进行中的转圈对话框。
 */
public class MyProgressBar extends Dialog {

    public MyProgressBar(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.lib_progress_bar);
        // Only outside touches are blocked; the back key can still cancel, since cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 依附于 activity 的对话框；activity 为空时用 context。
     */
    public MyProgressBar(Activity activity, Context context) {
        this(activity != null ? activity : context);
    }

    /**
     * 所在的页面是否已经关闭或正在关闭，此时不能再收起对话框。
     */
    public boolean isFinish() {
        Context context = getContext();
        // The Dialog's context is a theme wrapper around the one passed in, so the chain is
        // unwrapped until an Activity appears. An application context gives false.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /**
     * 带提示文字的转圈，文字显示在转圈下面。
     */
    public void show(String message) {
        TextView textView = (TextView) findViewById(R.id.tv_loading);
        textView.setText(message);
        // An empty or null message hides the text, so the spinner shows alone.
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        show();
    }
}
