/*
 * Abstract base for a bottom-styled dialog that shows a list, marks the default index and closes
 * on the first pick. onCreate sets the content and then runs initView and initData in that order.
 * Settings such as setHeightWrapContent must therefore be made before the dialog is first shown.
 * Subclasses supply only the adapter, through initAdapter. A tap on a row updates the mark, passes
 * the index, item and row view to the listener, and dismisses the dialog.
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
 * 弹出Dialog的基类
 *
 */
public abstract class BaseDialog<D> extends SafeDialog implements AdapterView.OnItemClickListener,View.OnClickListener{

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

    /**
     * A nonzero id takes priority over mDialogTitle in initData.
     */
    public int mDialogTitleId;

    public int mIndex;  //记录上次选中项的index

    public boolean isHeightWrapContent;

    public List<D> mData;

    public OnItemClickListener<D> mOnItemClickListener;

    private LinearLayout mWrapperLayout;

    /**
     * Only the constructor without a title sets this to false, which hides the title row.
     */
    private boolean isShowTitle = true;

    public BaseDialog(@NonNull Context context, @StringRes int dialogTitleId, List<D> data, int defaultIndex) {
        super(context,R.style.dialog_bottom);
        mDialogTitleId = dialogTitleId;
        mData = data;
        mIndex = defaultIndex;
    }

    public BaseDialog(@NonNull Context context, @Nullable String dialogTitle, @NonNull List<D> data, int defaultIndex) {
        super(context,R.style.dialog_bottom);
        mDialogTitle = dialogTitle;
        mData = data;
        mIndex = defaultIndex;
    }

    public void setDialogItemClickListener(OnItemClickListener<D> listener){
        mOnItemClickListener = listener;
    }

    public BaseDialog(@NonNull Context context, @NonNull List<D> data, int defaultIndex) {
        // Passes an empty title and then hides the title row.
        this(context, "", data,defaultIndex);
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
        // Wrapping the content height makes the list area fit its rows instead of taking the
        // layout's height.
        if(isHeightWrapContent) {
            heightWrapContent();
        }
        if(isShowTitle){
            rl_dialog_title.setVisibility(View.VISIBLE);
        }else{
            rl_dialog_title.setVisibility(View.GONE);
        }

    }

    public void initData() {
        rl_base_dialog.setOnClickListener(this);
        // The String constructor leaves the id at 0, so the text title is used. The id constructor
        // leaves mDialogTitle null, so the id is used.
        if (mDialogTitleId == 0) {
            tv_dialog_title.setText(mDialogTitle);
        } else {
            tv_dialog_title.setText(mDialogTitleId);
        }
        mAdapter = initAdapter();
        // The mark is set before setDatas, whose notifyDataSetChanged redraws the rows with the
        // mark applied.
        mAdapter.setCurrentPosition(mIndex);
        lv_item_list.setAdapter(mAdapter);
        lv_item_list.setSelection(mIndex);
        mAdapter.setDatas(mData);
        lv_item_list.setOnItemClickListener(this);
    }

    /**
     * Called once per onCreate. It must return an adapter, which then receives mData.
     */
    protected abstract
    @NonNull
    BaseDialogListAdapter<D> initAdapter();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        mAdapter.setCurrentPosition(position);
        mIndex = position;
        // The listener gets the item from the adapter, which is null for an out-of-range index.
        // The dialog closes whether or not a listener is set.
        if (null != mOnItemClickListener && null != view) {
            mOnItemClickListener.onItemClick(mIndex, mAdapter.getItem(mIndex), view);
        }
        dismiss();
    }

    /**
     * Needs onCreate to have run, because mAdapter is created there.
     */
    public void setCurrentPosition(int position){
        mAdapter.setCurrentPosition(position);
        mIndex = position;
    }

    @Override
    public void onClick(View v) {
        // rl_base_dialog is the only view given this listener, so a tap on it closes the dialog.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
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
