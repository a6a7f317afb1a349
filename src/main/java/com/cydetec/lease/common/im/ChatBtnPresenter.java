/*
 * Builds a plain text button in code for a title bar and passes its clicks to the host through
 * PluginCommonRouter to open the message list. The caller adds getViewBtn to its layout and calls
 * unbind when done, which drops both the click listener and the context.
 */
package com.cydetec.lease.common.im;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.bus.PluginCommonRouter;

/**
 * 标题栏上的 IM 入口按钮。聊天由宿主提供，点击时通过路由把请求交给宿主（打开消息列表）；
 * unbind 后按钮不再响应。
 */
public class ChatBtnPresenter {

    private Context mContext;
    private final TextView mViewBtn;

    public ChatBtnPresenter(Context context) {
        mContext = context;
        mViewBtn = new TextView(context);
        mViewBtn.setText("消息");
        mViewBtn.setGravity(Gravity.CENTER);
        // The 10dp horizontal padding is converted to pixels and truncated; e.g. density 3 gives
        // 30px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
        mViewBtn.setPadding(padding, 0, padding, 0);
        mViewBtn.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click that arrives after unbind has cleared the context.
                if (mContext != null) {
                    PluginCommonRouter.startMessageListActivity(mContext);
                }
            }
        });
    }

    public View getViewBtn() {
        return mViewBtn;
    }

    public void unbind() {
        mViewBtn.setOnClickListener(null);
        mContext = null;
    }
}
