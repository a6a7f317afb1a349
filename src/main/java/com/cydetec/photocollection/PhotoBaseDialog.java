/*
 * A confirmation dialog with a content text, a confirm button that calls delete and a cancel
 * button that calls cancel. newInstance builds and shows it at once, so content is set afterwards
 * with setContent. Passing -1 as cancelTextId hides the cancel button. Touches outside do not
 * close it.
 */
package com.cydetec.photocollection;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 照片采集的确认对话框: 内容加确定(回调 delete)和取消(回调 cancel)两个按钮, 取消的文字为 -1 时只有确定
 */
public class PhotoBaseDialog extends Dialog implements View.OnClickListener {

    public interface CallBack {
        void delete();

        void cancel();
    }

    private final CallBack mCallBack;
    private final TextView mContentView;

    /**
     * 创建并显示对话框
     */
    public static PhotoBaseDialog newInstance(Context context, CallBack callBack, int sureTextId, int cancelTextId) {
        // Shown before it is returned; callers set the content on the visible dialog.
        PhotoBaseDialog dialog = new PhotoBaseDialog(context, callBack, sureTextId, cancelTextId);
        dialog.show();
        return dialog;
    }

    private PhotoBaseDialog(Context context, CallBack callBack, int sureTextId, int cancelTextId) {
        super(context);
        mCallBack = callBack;
        setContentView(R.layout.lib_photo_dialog_base);
        // Only outside taps are blocked; the back key still closes the dialog without calling the
        // callback.
        setCanceledOnTouchOutside(false);
        mContentView = findViewById(R.id.tv_photo_dialog_content);
        TextView sure = findViewById(R.id.tv_photo_dialog_sure);
        TextView cancel = findViewById(R.id.tv_photo_dialog_cancel);
        sure.setText(sureTextId);
        sure.setOnClickListener(this);
        // A hidden cancel button also gets no listener, so only confirm can reach the callback.
        if (cancelTextId == -1) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelTextId);
            cancel.setOnClickListener(this);
        }
    }

    public void setContent(int textId) {
        mContentView.setText(textId);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Dismissed before the callback runs, even when no callback is set.
        dismiss();
        if (mCallBack == null) {
            return;
        }
        if (v.getId() == R.id.tv_photo_dialog_sure) {
            mCallBack.delete();
        } else {
            mCallBack.cancel();
        }
    }
}
