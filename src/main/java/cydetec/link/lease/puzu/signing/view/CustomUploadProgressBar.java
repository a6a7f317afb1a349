/*
 * Shows upload progress and outcomes in a modal dialog with a spinner, a status icon and a text
 * line. All the views come from one layout inflated in the constructor. Each public show method
 * sets which of spinner and icon is visible and what the text says, then goes through
 * showAutoDissmisView. That method cancels any pending auto-dismiss and shows the dialog. For the
 * outcome states it first schedules a Timer that calls dissmisView after showTime milliseconds.
 * The waiting states stay up until the caller calls dissmisView.
 */
package cydetec.link.lease.puzu.signing.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.lease.common.view.dialog.SafeDialog;

import java.util.Timer;
import java.util.TimerTask;

import cydetec.link.lease.R;

public class CustomUploadProgressBar extends SafeDialog {

    /**
     * Default delay in milliseconds before an auto-hiding state closes the dialog. It is also the
     * starting value of showTime.
     */
    public static final int DIALOG_SHOW_TIME_SHORT = 1000;
    private Activity context;
    private TextView tvContent;
    private ProgressBar progressBar;
    private View view;
    // 隐藏布局时长 单位毫秒
    private int showTime = DIALOG_SHOW_TIME_SHORT;
    private ImageView mImageView;
    /**
     * Timer for the pending auto-dismiss, kept so the next state change can cancel it. It is null
     * when no dismiss is pending.
     */
    private Timer mTimer;

    public CustomUploadProgressBar(Context ctx) {
        super(ctx, R.style.dialog_no_animation);
        // The cast throws ClassCastException unless ctx is an Activity, so the dialog must be
        // built with one.
        this.context = (Activity) ctx;
        // Inflated here rather than in onCreate, so the show methods can set the widgets before
        // the dialog's first show(), which is what triggers onCreate.
        view = View.inflate(ctx, R.layout.lease_custom_upload_view, null);

        tvContent = (TextView) view.findViewById(R.id.custom_tv_content);
        progressBar = (ProgressBar) view.findViewById(R.id.custom_progress_bar);
        mImageView = (ImageView) view.findViewById(R.id.custom_iv_state);
    }

    /**
     * With this empty body and setCanceledOnTouchOutside(false), the dialog closes only through
     * dissmisView, dismiss or the auto-dismiss timer.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 正在上传中
     */
    public void showUploading(String message) {
        progressBar.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        tvContent.setText(TextUtils.isEmpty(message) ? "上传中..." : message);
        // 不自动隐藏布局，由调用方控制隐藏
        showAutoDissmisView(false);
    }

    /**
     * 上传成功
     */
    public void showUploadSuccessful() {
        progressBar.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageResource(R.drawable.lease_upload_success_icon);
        tvContent.setText("签到成功");
        // 延时后自动消失布局
        showAutoDissmisView(true);
    }

    /**
     * 上传失败
     */
    public void showUploadFailed() {
        progressBar.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageResource(R.drawable.lease_upload_failed_icon);
        tvContent.setText("上传失败");
        // 延时后自动消失布局
        showAutoDissmisView(true);
    }

    public void showUploadWaiting() {
        progressBar.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        tvContent.setText("请稍后...");
        // 不自动隐藏布局，由调用方控制隐藏
        showAutoDissmisView(false);
    }

    /**
     * 显示自定义内容
     */
    public void showContent(String message) {
        progressBar.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        tvContent.setText(message);
        // 延时后自动消失布局
        showAutoDissmisView(true);
    }

    /**
     * 控制显示是否自动隐藏
     *
     * @param hasAutoHide true 自动隐藏
     */
    private void showAutoDissmisView(boolean hasAutoHide) {
        // Cancelling first stops an earlier state's timer from closing a newer state. For example,
        // showUploadFailed followed 500 ms later by showUploading keeps the spinner up instead of
        // closing it at 1000 ms.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Once destory has cleared context, auto-hiding states are still shown, but no timer is
        // scheduled, so they stay up.
        if (context != null && hasAutoHide) {
            dismissDialog();
            show();
        } else {
            show();
        }
    }

    /**
     * 隐藏布局 不论是何种状态
     */
    public void dissmisView() {
        // Needs a non-null context, so after destory this no longer closes the dialog.
        if (context != null && isShowing()) {
            dismiss();
        }

    }

    /**
     * 多久后自动隐藏布局
     */
    private void dismissDialog() {

        // A fresh Timer is made on each call because a cancelled Timer cannot take new tasks.
        // showTime is read at this point, so setShowTime only affects later schedules.
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the task ends this timer's thread once the one dismissal
                // has run.
                timer.cancel();
                dissmisView();
            }
        }, getShowTime());

    }

    /**
     * 设置自动隐藏布局的时长
     */
    public void setShowTime(int showTime) {
        // No range check here. The value goes to Timer.schedule, which throws
        // IllegalArgumentException for a negative delay.
        this.showTime = showTime;
    }

    private int getShowTime() {
        return showTime;
    }

    /**
     * 释放对Activity的引用
     */
    public void destory() {
        if (context != null) {
            context = null;
        }

    }

}
