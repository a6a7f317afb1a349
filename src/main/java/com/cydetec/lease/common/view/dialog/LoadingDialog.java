/*
 * Builds the upload-in-progress view in code rather than from XML. A full-width vertical outer
 * layout centres a fixed 150 by 110 dp box holding an indeterminate spinner above a fixed label.
 * Only the view is returned; the caller decides what container shows it.
 */
package com.cydetec.lease.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

public class LoadingDialog {

    /**
     * 上传时使用的转圈动画布局View
     */
    public static LinearLayout createLoadingView(Context context) {
        LinearLayout outerLinearLayout = new LinearLayout(context);
        outerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // CENTER gravity on the full-width outer layout centres the fixed-size box horizontally.
        outerLinearLayout.setGravity(Gravity.CENTER);
        outerLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout innerLinearLayout = new LinearLayout(context);
        innerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                dpToPx(context, 150), dpToPx(context, 110)));
        innerLinearLayout.setGravity(Gravity.CENTER);
        innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout.setPadding(dpToPx(context, 21), dpToPx(context, 10), dpToPx(context, 21), dpToPx(context, 10));

        ProgressBar progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dpToPx(context, 35), dpToPx(context, 35));
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminate(true);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 15 dp top margin separates the label from the spinner; text size 15 is in scaled
        // pixels, the TextView default unit.
        textParams.topMargin = dpToPx(context, 15);
        textView.setLayoutParams(textParams);
        SensitiveDataMonitor.monitor("上传中...");
        textView.setText("上传中...");
        textView.setTextColor(Color.parseColor("#f0f0f0"));
        textView.setTextSize(15);

        innerLinearLayout.addView(progressBar);
        innerLinearLayout.addView(textView);
        outerLinearLayout.addView(innerLinearLayout);
        return outerLinearLayout;
    }

    private static int dpToPx(Context context, int dp) {
        // Multiplies by display density and rounds to the nearest pixel. For example, 35 dp at
        // density 2.75 is 96.25, giving 96 px; at density 1 values pass through unchanged.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
