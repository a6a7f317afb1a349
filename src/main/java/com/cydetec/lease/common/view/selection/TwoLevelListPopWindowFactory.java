/*
 * Builds a popup with two linked lists for one tab of SelectionTabGroup. The first list chooses
 * which row of mSecondListData the second list shows. A tap on a second item commits both indices
 * and closes the popup, and onDismiss reports them. Browsing the first list commits nothing: a
 * one-element array tracks the row being shown, and mFirstIndex changes only on a second-level
 * tap. The title is always "first/second" and always highlighted.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 二级单选
 */

public class TwoLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController{
    private Context mContext;
    /**
     * The committed selection, read by getTabTitle and onDismiss and used to restore the lists
     * when the popup is rebuilt.
     */
    private int mFirstIndex;
    private int mSecondIndex;
    private String[] mFirstListData;
    private String[][] mSecondListData;
    private OnItemClickListener mOnItemClickListener;

    @Override
    protected PopupWindow getPopupWindow(int windowHeight) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_two_list_layout, null);
        RecyclerView firstListView = (RecyclerView) contentView.findViewById(R.id.first_list);
        firstListView.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView secondListView = (RecyclerView) contentView.findViewById(R.id.second_list);
        secondListView.setLayoutManager(new LinearLayoutManager(mContext));
        final View background = contentView.findViewById(R.id.background);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);

        // First-level row currently shown in the second list.
        final int[] shownFirstIndex = {mFirstIndex};
        // The second list starts with the items of the restored first-level row.
        final SingleChoiceItemListAdapter secondListAdapter = new SingleSelectionListAdapter(secondListView, R.layout.popwindow_list_item,
                mSecondListData[mFirstIndex], new SingleChoiceItemListAdapter.ListClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // 记录第二级选中项
                        mFirstIndex = shownFirstIndex[0];
                        // The row comes from shownFirstIndex, so the tapped item is paired with
                        // the first row it belongs to; for example, committed (0,2), browse to row
                        // 3, tap index 1 commits (3,1).
                        mSecondIndex = index;
                        // 关闭弹窗
                        popupWindow.dismiss();


                    }
                });
        // Restores the committed second item's highlight; updateItems clears it once another first
        // row is browsed.
        secondListAdapter.setInitSelected(mSecondIndex);
        SingleChoiceItemListAdapter firstListAdapter = new SingleSelectionListAdapter(firstListView, R.layout.popwindow_list_item,
                mFirstListData, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int index) {
                // Tapping the row already shown changes nothing.
                if (index == shownFirstIndex[0]) {
                    return;
                }
                shownFirstIndex[0] = index;
                // The second list is swapped and its highlight cleared. mFirstIndex and mSecondIndex
                // keep their old values until a second-level item is tapped.
                secondListAdapter.updateItems(mSecondListData[index]);
                // White when the new second list is longer than the first list, otherwise
                // color_fafafa; for example, 4 first items and 6 second items give white.
                background.setBackgroundColor(ContextCompat.getColor(mContext,  mFirstListData.length < mSecondListData[index].length ? R.color.white :R.color.color_fafafa));
            }
        });
        // Stored before setAdapter so the first bind shows the committed first row.
        firstListAdapter.setInitSelected(mFirstIndex);
        firstListView.setAdapter(firstListAdapter);
        secondListView.setAdapter(secondListAdapter);
        // Applies the colour rule for the committed row at open time.
        background.setBackgroundColor(ContextCompat.getColor(mContext,  mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white:R.color.color_fafafa));

        // Closing this way commits nothing, so onDismiss reports the previously committed indices
        // even after browsing.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    @Override
    public String getTabTitle() {
        // Joins both texts with a slash, e.g. "A" and "B" give "A/B"; both indices have to be
        // valid for their arrays when the title is requested.
        return mFirstListData[mFirstIndex]+"/"+mSecondListData[mFirstIndex][mSecondIndex];
    }



    @Override
    public void onDismiss() {
        // Reports the committed pair after every dismissal, whether or not it changed.
        super.onDismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
        }
    }

    public TwoLevelListPopWindowFactory(SelectionTabGroup selectionTabGroup,String[] firstListData, String[][] secondListData, OnItemClickListener onItemClickListener) {
        super(selectionTabGroup);
        this.mContext = selectionTabGroup.getContext();
        this.mFirstListData = firstListData;
        this.mSecondListData = secondListData;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the indices; they take effect when getPopupWindow next builds the adapters.
     */
    public void setInitSelection(int firstSelectIndex, int secondSelectIndex) {
        mFirstIndex = firstSelectIndex;
        mSecondIndex = secondSelectIndex;
    }

    @Override
    public boolean isTitleHighlight() {
        // The tab title is always highlighted.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(int firstSelectIndex, int secondSelectIndex);
    }
}
