/*
 * Wraps a BottomSheetDialog that shows a title, a reason heading and reason text, all passed to
 * the constructor. The sheet's view is inflated and filled during construction, so show() and
 * isShowing() go straight to the built sheet, and the strings cannot be changed later. The class
 * also acts as the click listener for the close button, which hides the sheet.
 */
package cydetec.link.lease.puzu.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.view.dialog.BottomSheetDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

/**
 * 带有理由的弹框
 *
 */
public class HouseSimpleReasonDialog implements DialogInterface, View.OnClickListener {

    private BottomSheetDialog showingGradeDialog;

    private String title;
    private String reasonTitle;
    private String reasonContent;

    private Context context;

    public HouseSimpleReasonDialog(Context context, String title, String reasonTitle, String reasonContent) {
        this.context = context;
        this.title = title;
        this.reasonTitle = reasonTitle;
        this.reasonContent = reasonContent;
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so its size comes from the MATCH_PARENT width and
        // WRAP_CONTENT height passed to setContentView below.
        showingGradeDialog = new BottomSheetDialog(context);
        View gradeDialogView = LayoutInflater.from(context).inflate(R.layout.lease_house_source_simple_reason_dialog_layout, null, false);
        gradeDialogView.findViewById(R.id.house_source_simple_reason_dialog_close_btn).setOnClickListener(this);

        TextView gradeTv = gradeDialogView.findViewById(R.id.house_source_simple_reason_dialog_grade_tv);
        gradeTv.setText(title);

        TextView reasonTitleTv = gradeDialogView.findViewById(R.id.house_source_simple_reason_dialog_reason_title_tv);
        reasonTitleTv.setText(reasonTitle);

        TextView reasonContentTv = gradeDialogView.findViewById(R.id.house_source_simple_reason_dialog_reason_content_tv);
        reasonContentTv.setText(reasonContent);

        showingGradeDialog.setContentView(gradeDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isShowing() {
        return showingGradeDialog.isShowing();
    }

    public void show() {
        showingGradeDialog.show();
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onClick(View v) {
        // Unless the analytics bridge returns 1, the close button hides the sheet directly through
        // showingGradeDialog.dismiss(), not through this class's dismiss().
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        showingGradeDialog.dismiss();
    }

}
