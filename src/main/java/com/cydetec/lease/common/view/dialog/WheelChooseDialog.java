/*
 * Shows a bottom dialog with a title, cancel and confirm buttons and a wheel picker whose first
 * two columns come from a WheelDataWrapper. onCreate inflates the layout, builds the WheelOptions
 * and loads the wrapper's lists, so the public setters, which forward to WheelOptions, work only
 * after the dialog has been created, for example after show. Confirm hands the picker's current
 * indices to the registered listener, and both buttons then dismiss the dialog.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.pickerview.ScreenInfo;
import com.cydetec.lease.common.view.pickerview.lib.WheelOptions;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

/**
 * @描述: 最外层选择器 带标题dialog
 */
public class WheelChooseDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Must be an Activity, because initWheelView casts it to build ScreenInfo.
     */
    private Context mContext;
    /**
     * Its group and child lists are read once, when the dialog is first created.
     */
    private WheelDataWrapper wheelDataWrapper;
    private WheelOptions wheelOptions;
    /**
     * When null, confirm only dismisses the dialog.
     */
    private OnOptionsSelectListener optionsSelectListener;
    /**
     * The empty lists here are replaced by the wrapper's own lists in initData.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Stays null with the two-argument constructor, and TextView shows null as empty text.
     */
    private String dialogTitle;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int[] options);
    }

    public WheelChooseDialog(Context context, WheelDataWrapper wheelData) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
        this.wheelDataWrapper = wheelData;
    }

    public WheelChooseDialog(Context context, WheelDataWrapper wheelData, String title) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
        this.wheelDataWrapper = wheelData;
        this.dialogTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_list);
        initWheelView();
    }

    private void initWheelView() {
        //标题
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(dialogTitle);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        //滚轮
        View wheelListView = findViewById(R.id.optionspicker);
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
        wheelOptions = new WheelOptions(wheelListView);
        // The screen height is set before setPicker runs in initData.
        wheelOptions.screenheight = screenInfo.getHeight();
        //处理数据
        initData(wheelDataWrapper);
    }

    private void initData(WheelDataWrapper wheelDataWrapper) {
        options1Items = wheelDataWrapper.getGroupList();
        options2Items = wheelDataWrapper.getChildList();

        // Only two columns are given, so the third is null and the picker cascades over group and
        // child lists.
        setPicker(options1Items, options2Items, true);
        setLabels("", "");
        // Each creation starts the wheels on the first row of every column.
        setSelectOptions(0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // When the bridge returns 1, handling stops here and the dialog stays open.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.btn_confirm) {
            // One index per column, read when confirm is tapped.
            int[] selectArr = wheelOptions.getCurrentItems();
            if (optionsSelectListener != null) {
                optionsSelectListener.onOptionsSelect(selectArr);
            }
        }
        // Reached for cancel and for confirm alike.
        dismiss();
    }

    public void setPicker(ArrayList<String> options1Items) {
        wheelOptions.setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          boolean isSyncLoadingForData) {
        wheelOptions.setPicker(options1Items, options2Items, null, isSyncLoadingForData);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          ArrayList<String> options3Items,
                          boolean isSyncLoadingForData) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, isSyncLoadingForData);
    }


    /**
     * The array needs at least two entries; any third entry is ignored and the third column is
     * reset to 0.
     */
    public void setSelectOptions(int[] res) {
        setSelectOptions(res[0], res[1]);
    }

    /**
     * The second and third columns are reset to 0.
     */
    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setLabels(String label1) {
        wheelOptions.setLabels(label1, null, null);
    }

    public void setLabels(String label1, String label2) {
        wheelOptions.setLabels(label1, label2, null);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheelOptions.setLabels(label1, label2, label3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show, which calls onCreate on the first show, so the dialog's views and
        // window exist by then.
        DialogUtils.layoutDialogWidthMatchParent(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Beyond the analytics call, item clicks are not handled.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
    }
}
