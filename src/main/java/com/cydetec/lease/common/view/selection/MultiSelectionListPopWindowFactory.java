/*
 * Drives a filter tab's dropdown for picking several entries from one string list, where an "all"
 * style entry excludes the others. getPopupWindow builds the popup with the list, a reset button
 * and a confirm button. Selection callbacks update the chosen positions in mParams and mark them
 * changed. onDismiss reports mParams to the listener only if something changed since the last
 * report.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

public class MultiSelectionListPopWindowFactory extends SelectionTabGroup.SyncTabController implements View.OnClickListener{

    private Context mContext;
    private String[] mFirstListData;

    private PopupWindow mPopupWindow;
    private String mDefaultText;
    /**
     * Set by any selection or reset and cleared after onDismiss reports, so closing without
     * changes sends nothing.
     */
    private boolean mChanged = false;
    /**
     * Position of the latest selection change. mPreFirstIndex holds the one before it and is used
     * to tell whether an "all" entry was the previous pick.
     */
    private int mFirstIndex = -1;
    private int mPreFirstIndex = -1;
    private int mSavedFirstIndex = -1;

    private MultiChoiceItemListAdapter selectAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Chosen positions as boxed Integers in the order picked; this same list object is passed to
     * the listener.
     */
    private ArrayList<Integer> mParams = new ArrayList<>();

    public MultiSelectionListPopWindowFactory(SelectionTabGroup tabGroup, String[] firstListData, OnItemClickListener onItemClickListener) {
        super(tabGroup);
        this.mContext = tabGroup.getContext();
        this.mFirstListData = firstListData;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click stops there and is not handled here.
        if(1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_reset) {
            // Reset counts as a change, so the emptied selection is reported when the popup next
            // closes.
            mChanged = true;
            mParams.clear();
            selectAdapter.updateItems(mFirstListData);
            if (mFirstIndex >= 0) {
                selectAdapter.updateItems(mFirstListData);//把选择的状态恢复
            }
            mFirstIndex = -1;
            mPreFirstIndex = -1;
        } else if(id == R.id.btn_sure) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
        // The tab title is refreshed after either button.
        refreshTitle();
    }


    @Override
    protected PopupWindow getPopupWindow(int maxHeight) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        final View view = layoutInflater.inflate(R.layout.multi_popup_window_list_item_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.first_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        Button btnReset = (Button) view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        Button btnDone = (Button) view.findViewById(R.id.btn_sure);
        btnDone.setOnClickListener(this);

        // The window and adapter are created only on the first call and reused afterwards, so
        // maxHeight only takes effect the first time.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        }

        if (selectAdapter == null) {
            selectAdapter = new MultiSelectionListAdapter(
                    recyclerView,
                    mFirstListData,
                    new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, boolean selected) {
                            handleSelectCallback(position, selected);
                        }
                    }
            );
        }

        recyclerView.setAdapter(selectAdapter);

        // Taps that reach the root view close the popup, as confirm does.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow;
    }


    @Override
    public boolean isTitleHighlight() {
        // Highlighted only when the latest change was at a position above 0 and something is still
        // chosen.
        return mFirstIndex > 0 && !mParams.isEmpty();
    }

    @Override
    public void onDismiss() {
        //如果内容改变了，回调当前选中项
        super.onDismiss();
        if (mChanged && mOnItemClickListener != null) {
            mChanged = false;
            mOnItemClickListener.onItemClick(mParams);
        }
    }

    @Override
    public String getTabTitle() {
        return mDefaultText;
    }

    private void handleSelectCallback(int position, boolean isChecked) {
        mChanged = true;
        mFirstIndex = position;
        if (isChecked) {
            // Example with items all, A, B: picking A gives [1]. Picking all then clears to [0]
            // and leaves only it selected. Picking B next, since the previous pick was all, clears
            // again and gives [2].
            if (isSelectedAllItem(mFirstListData[position])) {
                //选中全部，把前面选中的清空
                mParams.clear();
                mParams.add(position);
                selectAdapter.selectOnlyItem(position);
            } else {
                if (-1 != mPreFirstIndex && isSelectedAllItem(mFirstListData[mPreFirstIndex])) {
                    //如果之前选了全部，先清空后填充再选择
                    mParams.clear();
                    selectAdapter.selectOnlyItem(position);
                }
                //选中其它，加进去选择队列中去
                mParams.add(position);
            }
        } else {
            // Integer.valueOf makes this remove(Object), removing the value position rather than
            // the element at that index.
            mParams.remove(Integer.valueOf(position));
        }
        //记录前一个模块的选择
        mPreFirstIndex = position;
    }

    private void clearSelectParams() {
        if (mParams.get(mFirstIndex) != null) {
            mParams.clear();
        } else {
            mParams.add(mFirstIndex);
        }
    }

    /**
     * Entries matching any of these four fixed labels act as the exclusive "all" option.
     */
    public static boolean isSelectedAllItem(String itemName) {
        return "全部商圈".equals(itemName)
                || "全部".equals(itemName)
                || "不限".equals(itemName)
                || "所有".equals(itemName);
    }

    public MultiSelectionListPopWindowFactory setDefaultAsFirstText(String defaultText) {
        this.mDefaultText = defaultText;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(ArrayList<Integer> params);
    }
}
