/*
 * A bottom list dialog where a tap only marks a row, and the choice is reported when the confirm
 * button is pressed. onCreate runs initView and then initData, so setHeightWrapContent must be
 * called before the first show. The marked index and row view are kept in mIndex and mParentView,
 * and each tap updates them. Confirm passes them, with the adapter's item, to the listener. Cancel
 * and a tap on rl_base_dialog only dismiss the dialog.
 */
package com.cydetec.lease.common.view.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 底部弹出的带确认按钮的列表Dialog
 *
 */
public class BottomTitleListDialog<D> extends SafeDialog implements AdapterView.OnItemClickListener,View.OnClickListener{

    @Nullable
    public RelativeLayout rl_dialog_title;
    @Nullable
    public RelativeLayout rl_base_dialog;
    @Nullable
    public TextView tv_dialog_title;

    @Nullable
    public ListView lv_item_list;

    @Nullable
    public BaseDialogListAdapter<D> mAdapter;

    @Nullable
    public String mDialogTitle;

    public int mDialogTitleId;

    public int mIndex;  //记录上次选中项的index

    public boolean isHeightWrapContent;

    public TextView btn_cancel,btn_confirm;

    public List<D> mData;

    /**
     * Row view handed to the listener on confirm. It is null when no row exists for the marked
     * index.
     */
    public View mParentView;

    public OnItemClickListener<D> mOnItemClickListener;

    private LinearLayout mWrapperLayout;

    private boolean isShowTitle = true;

    public BottomTitleListDialog(@NonNull Context context, @StringRes int dialogTitleId, List<D> data, int defaultIndex) {
        super(context,R.style.dialog_bottom);
        mDialogTitleId = dialogTitleId;
        mData = data;
        mIndex = defaultIndex;
    }

    public BottomTitleListDialog(@NonNull Context context, @Nullable String dialogTitle, @NonNull List<D> data, int defaultIndex) {
        super(context,R.style.dialog_bottom);
        mDialogTitle = dialogTitle;
        mData = data;
        mIndex = defaultIndex;
    }

    public void setDialogItemClickListener(OnItemClickListener<D> listener){
        mOnItemClickListener = listener;
    }

    public BottomTitleListDialog(@NonNull Context context, @NonNull List<D> data, int defaultIndex) {
        this(context, "", data,defaultIndex);
        // Uses an empty title and hides the title row. The cancel and confirm buttons are then
        // left as the layout sets them.
        isShowTitle = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_list);
        initView();
        initData();
    }

    public void initView() {
        rl_base_dialog = findViewById(R.id.base_dialog);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        lv_item_list = findViewById(R.id.lv_item_list);
        rl_dialog_title = findViewById(R.id.rl_dialog_title);
        mWrapperLayout = findViewById(R.id.ll_content);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        if(isHeightWrapContent) {
            heightWrapContent();
        }
        if(isShowTitle){
            rl_dialog_title.setVisibility(View.VISIBLE);
            // The buttons are made visible only when the title is shown.
            btn_cancel.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.VISIBLE);
        }else{
            rl_dialog_title.setVisibility(View.GONE);
        }

    }

    public void initData() {
        // All three views share onClick, which recognizes confirm by its id.
        rl_base_dialog.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // A nonzero id takes priority. The String constructor leaves the id at 0, so the text
        // title is used.
        if (mDialogTitleId == 0) {
            tv_dialog_title.setText(mDialogTitle);
        } else {
            tv_dialog_title.setText(mDialogTitleId);
        }
        mAdapter = initAdapter();
        // The mark is set before setDatas, whose redraw applies it.
        mAdapter.setCurrentPosition(mIndex);
        lv_item_list.setAdapter(mAdapter);
        lv_item_list.setSelection(mIndex);
        mAdapter.setDatas(mData);
        // Builds a standalone row for the default index, so confirming without tapping still has a
        // view to pass on. This view is not one of the list's children. A default index of -1 has
        // no row, so confirming without tapping just closes the dialog.
        mParentView = mIndex < 0 ? null : mAdapter.getView(mIndex,null,lv_item_list);
        lv_item_list.setOnItemClickListener(this);
    }

    /**
     * Default adapter. Subclasses override this method to render other item types.
     */
    protected @NonNull BaseDialogListAdapter initAdapter(){
       return new SimpleDialogListAdapter(getContext());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        // Unlike in BaseDialog, a tap here neither dismisses nor notifies. It only moves the mark
        // and remembers the tapped row.
        mAdapter.setCurrentPosition(position);
        mIndex = position;
        mParentView = view;
    }

    /**
     * Needs onCreate to have run, because mAdapter is created there. mParentView is not changed,
     * so confirm still passes the previous row view.
     */
    public void setCurrentPosition(int position){
        mAdapter.setCurrentPosition(position);
        mIndex = position;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Only confirm calls the listener, and only when both a listener and a row view exist.
        // Every click that passes the analytics check dismisses the dialog.
        if (v.getId() == R.id.btn_confirm) {
            if (null != mOnItemClickListener && null != mParentView) {
                // getItem returns null when mIndex is outside the data.
                mOnItemClickListener.onItemClick(mIndex, mAdapter.getItem(mIndex), mParentView);
            }
        }
        dismiss();
    }

    private void heightWrapContent() {
        ViewGroup.LayoutParams layoutParams = mWrapperLayout.getLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWrapperLayout.setLayoutParams(layoutParams);
    }

    public void setHeightWrapContent(boolean heightWrapContent) {
        isHeightWrapContent = heightWrapContent;
    }
}
