/*
 * Dialog that shows upload progress as a bar plus current and total text. Views are found in the
 * constructor, so the setters may be called before show. Each setter stores its number and redraws
 * through refresh, and onCreate redraws once more when the dialog is first shown. The back key and
 * outside taps are disabled, so closing comes from the cancel view or from the caller.
 */
package com.cydetec.lease.common.template;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.lease.common.R;

/**
 * 上传文件的进度框：第几张、共几张，可取消。
 */
public class HousePaperUpProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mTvIndex;
    private TextView mTvSum;
    private View mTvCancel;
    private int mCurrent;
    private int mTotal;
    private View.OnClickListener mOnCancelListener;

    public HousePaperUpProgressDialog(Context context) {
        super(context, R.style.dialog);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.house_dialog_upload_house_paper);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvIndex = (TextView) findViewById(R.id.tv_uploadIndex);
        mTvSum = (TextView) findViewById(R.id.tv_upload_sum);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, the cancel view only dismisses.
                if (mOnCancelListener != null) {
                    mOnCancelListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refresh();
    }

    public void setCurrentProgress(int current) {
        mCurrent = current;
        refresh();
    }

    public void setTotalProgress(int total) {
        mTotal = total;
        refresh();
    }

    /**
     * 点“取消”时先关掉进度框，再交给 listener
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        mOnCancelListener = listener;
    }

    private void refresh() {
        // Max is at least 1, so an unset total of 0 does not produce a zero max; total 0 with
        // current 0 shows an empty bar.
        mProgressBar.setMax(Math.max(mTotal, 1));
        mProgressBar.setProgress(mCurrent);
        // Numbers are shown as given, so a current above the total is not clamped in the text.
        mTvIndex.setText(getContext().getString(R.string.upload_current_progress, mCurrent));
        mTvSum.setText(getContext().getString(R.string.upload_total_progress, mTotal));
    }
}
