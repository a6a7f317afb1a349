/*
 * Builds a popup with three linked lists for one tab of SelectionTabGroup. The first list picks a
 * row of mSecondListData, and the second list picks a row of mThirdListData. The third list is
 * shown only when the tapped second item has a non-null sublist. The three indices and hasSelected
 * are shared by the adapters' click callbacks, getTabTitle and onDismiss. Picking a leaf closes
 * the popup, and onDismiss reports the indices. setInitSelection has to run before getPopupWindow,
 * because the adapters are built from the indices at that point.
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
 * 三级单选
 */
public class ThreeLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    private Context mContext;
    /**
     * Current choice at each level, used as
     * mThirdListData[mFirstIndex][mSecondIndex][mThirdIndex].
     */
    private int mFirstIndex;
    private int mSecondIndex;
    private int mThirdIndex;
    /**
     * 标题栏默认文案
     */
    private String mDefaultText = "默认";
    private String[] mFirstListData;
    private String[][] mSecondListData;
    private String[][][] mThirdListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Drives the title and its highlight: set true by choices that give a title, and false after
     * picking a second item without a sublist, which brings the default text back.
     */
    private boolean hasSelected;

    public ThreeLevelListPopWindowFactory(SelectionTabGroup selectionTabGroup,String[] firstListData, String[][] secondListData, String[][][] thirdlistData, OnItemClickListener onItemClickListener) {
        super(selectionTabGroup);
        this.mContext = selectionTabGroup.getContext();
        this.mFirstListData = firstListData;
        this.mSecondListData = secondListData;
        this.mThirdListData = thirdlistData;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected PopupWindow getPopupWindow(int windowHeight) {
        // Inflated without a parent; the PopupWindow below fixes its width to MATCH_PARENT and its
        // height to windowHeight.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_three_list_layout, null);

        RecyclerView firstListView = (RecyclerView) contentView.findViewById(R.id.first_list);
        firstListView.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView secondListView = (RecyclerView) contentView.findViewById(R.id.second_list);
        secondListView.setLayoutManager(new LinearLayoutManager(mContext));
        final RecyclerView thirdListView = (RecyclerView) contentView.findViewById(R.id.third_list);
        thirdListView.setLayoutManager(new LinearLayoutManager(mContext));
        // The third list starts hidden, even for a restored selection, until a second item with a
        // sublist is tapped.
        thirdListView.setVisibility(View.GONE);
      final   View background=contentView.findViewById(R.id.background);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        // Starts with the items at [0][0]; they are replaced through updateItems when a second
        // item with a sublist is tapped.
        SingleChoiceItemListAdapter thirdListAdapter = new SingleSelectionListAdapter(thirdListView, R.layout.popwindow_list_item,mThirdListData[0][0], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int index) {
                // A tap on a third item is always a final choice; onDismiss delivers the indices.
                hasSelected = true;
                // 记录第三级选中项
                mThirdIndex = index;
                // 关闭弹窗
                popupWindow.dismiss();


            }
        });
        thirdListAdapter.setInitSelected(mThirdIndex);



        // The second list opens on the row for the restored first-level index.
        final SingleSelectionListAdapter secondListAdapter = new SingleSelectionListAdapter(secondListView, R.layout.popwindow_list_item,mSecondListData[mFirstIndex], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int index) {
                mSecondIndex = index;
                // The third index goes back to 0, which getTabTitle reads as "show the
                // second-level text".
                mThirdIndex = 0;
                // 如果此处有数据，则先不关闭弹窗显示右侧列表
                if (mThirdListData[mFirstIndex][mSecondIndex] != null) {
                    hasSelected = true;
                    thirdListView.setVisibility(View.VISIBLE);
                    thirdListAdapter.updateItems(mThirdListData[mFirstIndex][mSecondIndex]);
                    // White when the sublist is longer than the first-level list, otherwise
                    // color_fafafa; for example, 5 first items and 8 sublist items give white.
                    background.setBackgroundColor(ContextCompat.getColor(mContext,  mFirstListData.length < mThirdListData[mFirstIndex][mSecondIndex].length? R.color.white: R.color.color_fafafa));
                } else {
                    // Passing the null sublist to updateItems empties the third list, because the
                    // base adapter counts null as zero items.
                    hasSelected = false;
                    // 无数据则直接关闭弹窗
                    thirdListAdapter.updateItems(mThirdListData[mFirstIndex][mSecondIndex]);
                    thirdListView.setVisibility(View.GONE);
                    background.setBackgroundColor(ContextCompat.getColor(mContext,  R.color.white));
                    popupWindow.dismiss();
                }
            }
        });
        secondListAdapter.setInitSelected(mSecondIndex);

        SingleChoiceItemListAdapter firstListAdapter = new SingleSelectionListAdapter(firstListView, R.layout.popwindow_list_item,mFirstListData, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int index) {
                // Tapping the first row that is already chosen changes nothing.
                if (index == mFirstIndex) return;
                hasSelected = true;
                // Changing the first row keeps the popup open, yet the new index is still reported
                // on dismiss even if no second item is tapped.
                mFirstIndex = index;
                // The second list's highlight is cleared, the lower indices return to 0 and the
                // third list is hidden until a second-level item is tapped.
                mSecondIndex = 0;
                mThirdIndex = 0;
                thirdListView.setVisibility(View.GONE);
                secondListAdapter.updateItems(mSecondListData[mFirstIndex]);
                background.setBackgroundColor(ContextCompat.getColor(mContext,  mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white :R.color.color_fafafa));
            }
        });
        // The initial selections are stored before setAdapter so the first bind already shows
        // them.
        firstListAdapter.setInitSelected(mFirstIndex);
        firstListView.setAdapter(firstListAdapter);
        secondListView.setAdapter(secondListAdapter);
        thirdListView.setAdapter(thirdListAdapter);
        // The same colour rule is applied at open time, comparing the first list with the current
        // second list.
        background.setBackgroundColor(ContextCompat.getColor(mContext,  mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white:R.color.color_fafafa));
        // 点击空白处关闭弹窗
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics hook skips the dismiss.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        //使其聚焦
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    @Override
    public boolean isTitleHighlight() {

        // Returns hasSelected.
        if(!hasSelected){
            return false;
        }else{
            return true;
        }

    }

    public ThreeLevelListPopWindowFactory setDefaultText(String defaultText) {
        mDefaultText = defaultText;
        return this;
    }

    @Override
    public String getTabTitle() {
        if(!hasSelected){
            return mDefaultText;
        }
        // Checks from the deepest level up. With a sublist, third index 0 gives the second-level
        // text; otherwise it gives the third item, e.g. sublist ["All","x"] with index 1 gives
        // "x". Without a sublist, second index 0 gives the first-level text.
        if (mThirdListData[mFirstIndex][mSecondIndex] != null) {
            if(mThirdIndex == 0) {
                return mSecondListData[mFirstIndex][mSecondIndex];
            }
            return mThirdListData[mFirstIndex][mSecondIndex][mThirdIndex];
        } else if (mSecondListData[mFirstIndex] != null) {
            if (mSecondIndex == 0) {
                return mFirstListData[mFirstIndex];
            }
            return mSecondListData[mFirstIndex][mSecondIndex];
        } else if (mFirstListData != null) {
            return mFirstListData[mFirstIndex];
        } else {
            return mDefaultText;
        }
    }

    @Override
    public void onDismiss() {
        // Fires on every dismissal, including an outside tap with no change, and always passes all
        // three current indices.
        super.onDismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex,mThirdIndex);
        }
    }

    /**
     * Only stores the indices; they take effect when getPopupWindow next builds the adapters.
     */
    public void setInitSelection(int firstSelectIndex, int secondSelectIndex, int thirdSelectIndex) {
        mFirstIndex = firstSelectIndex;
        mSecondIndex = secondSelectIndex;
        mThirdIndex = thirdSelectIndex;
    }

    public interface OnItemClickListener {
        void onItemClick(int firstSelectIndex, int secondSelectIndex, int thirdIndex);
    }
}
