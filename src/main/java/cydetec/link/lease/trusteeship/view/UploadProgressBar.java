/*
 * A dialog that shows upload progress as text built from the current count and a fixed total, and
 * that does not close on an outside touch. The total comes from the constructor, and
 * setCurrentProgress formats the upload_survey_progress string with both values.
 */
package cydetec.link.lease.trusteeship.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.lease.common.view.dialog.SafeDialog;

import cydetec.link.lease.R;

public class UploadProgressBar extends SafeDialog {

    private Activity context;
    private int total;
    private TextView tvContent;
    private ProgressBar progressBar;

    public UploadProgressBar(Context context, int maxCount) {
        super(context, R.style.dialog_no_animation);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) context;
        total = maxCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_upload_image_layout);
        tvContent = findViewById(R.id.tv_content);
        progressBar = findViewById(R.id.progress_bar);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Works only after onCreate has run, which happens once the dialog is shown, because tvContent
     * is set there. For example, 3 with a total of 9 formats the string with 3 and 9.
     */
    public void setCurrentProgress(int currentProgress) {
          tvContent.setText(context.getResources().getString(R.string.upload_survey_progress, currentProgress, total));
    }
}
