/*
 * Builds and reuses a popup with two linked lists for a filter tab: the first column picks one
 * group and the second column toggles several of that group's items. The adapters report clicks to
 * handleFirstCallback and handleSecondCallback. These keep the index fields and mParams, which
 * maps a first-level position to its chosen second-level positions. Switching to another
 * first-level item clears the old group's choices, and "all"-type items cannot be combined with
 * other second-level items. The tab title is derived from the same state. On dismiss, the listener
 * receives mParams only if something changed since the last notification.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import android.util.SparseArray;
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

/**
 * 二级联动，一级单选，二级多选
 */
public class MultiTwoLevelListPopWindowFactoryV2 extends SelectionTabGroup.SyncTabController implements View.OnClickListener {

    private Context mContext;
    private String mDefaultText;
    private String[] mFirstListData;
    private String[][] mSecondListData;
    private MultiPopWindowListAdapterFirst mFirstAdapter;
    private MultiPopWindowListAdapterSecond mSecondAdapter;
    private RecyclerView secondListView;
    private PopupWindow mPopupWindow;
    private OnItemClickListener mOnItemClickListener;
    private boolean mChanged = false;

    /**
     * Value -1 means "no first-level choice". mPreFirstIndex detects a real switch of group,
     * mPreSecondIndex is the last toggled second-level position, and mSavedFirstIndex is not
     * cleared by reset, so a later second-column click can re-adopt it.
     */
    private int mFirstIndex = -1;
    private int mPreFirstIndex = -1;
    private int mPreSecondIndex = -1;
    private int mSavedFirstIndex = -1;

    //保存每个一级索引对应的已选二级索引
    private SparseArray<ArrayList<Integer>> mParams = new SparseArray<>();

    public MultiTwoLevelListPopWindowFactoryV2(SelectionTabGroup tabGroup, String[] firstListData, String[][] secondListData, OnItemClickListener onItemClickListener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mFirstListData = firstListData;
        mSecondListData = secondListData;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected PopupWindow getPopupWindow(int popWindowContentHeight) {

        // An existing window's content view is reused, so listeners and layout managers are
        // re-bound on every call while the adapters below keep their selection state.
        View layout = mPopupWindow != null ? mPopupWindow.getContentView()
                : LayoutInflater.from(mContext).inflate(R.layout.multi_popup_window_two_list_layout, null);

        RecyclerView firstListView = (RecyclerView) layout.findViewById(R.id.first_list);
        firstListView.setLayoutManager(new LinearLayoutManager(mContext));

        secondListView = (RecyclerView) layout.findViewById(R.id.second_list);
        secondListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEventsBridge.onViewClick(v, this);
            }
        });
        secondListView.setLayoutManager(new LinearLayoutManager(mContext));
        Button btnReset = layout.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        Button btnSure = layout.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, popWindowContentHeight);
        }

        // Before any group is chosen, the second list is seeded with group 0's items, and a null
        // group becomes an empty array.
        if (mSecondAdapter == null) {
            String[] secondAdapterItems = mSecondListData[0] == null ? new String[0] : mSecondListData[0];
            mSecondAdapter = new MultiPopWindowListAdapterSecond(secondListView, secondAdapterItems, new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, boolean selected) {
                    handleSecondCallback(position, selected);
                }
            });
        }

        if (mFirstAdapter == null) {
            mFirstAdapter = new MultiPopWindowListAdapterFirst(firstListView, mFirstListData, new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, boolean selected) {
                    handleFirstCallback(position, selected);
                }
            });
        }
        firstListView.setAdapter(mFirstAdapter);
        secondListView.setAdapter(mSecondAdapter);

        // The second column is visible only when a first-level item is chosen and that item has a
        // child array.
        if (-1 != mFirstIndex && null != mSecondListData[mFirstIndex] && 0 != mSecondListData.length) {
            secondListView.setVisibility(View.VISIBLE);
        } else {
            secondListView.setVisibility(View.GONE);
        }

        // Tapping the popup background dismisses it unless the analytics bridge returns 1, which
        // consumes the click.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 ==(AnalyticsEventsBridge.onViewClick(v, this))){
                    return;
                }
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        //设置弹出窗体可点击
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        return mPopupWindow;
    }

    /**
     * Only selecting a first-level item different from the previous one reloads the children and
     * resets choices. For example, with group 0 holding [2, 3], selecting group 1 leaves mParams
     * as {1: []}. The position is recorded even on a deselect callback.
     */
    private void handleFirstCallback(int position, boolean isselected) {
        mSavedFirstIndex = position;
        mFirstIndex = position;
        if (isselected) {
            if (mPreFirstIndex != mFirstIndex) {
                mChanged = true;
                String[] childItem = mSecondListData[mFirstIndex];
                if (null != childItem) {
                    // 先清空原来数据，在添加新的数据
                    mSecondAdapter.updateItems(childItem);
                    secondListView.setVisibility(View.VISIBLE);

                } else {
                    secondListView.setVisibility(View.GONE);
                }
                // 二级菜单列表重置, 数字清空
                clearSecondColumnParams();
                if (-1 != mPreFirstIndex) {
                    // 一级菜单由A换到B：需清空A的二级菜单所有选中状态
                    mParams.remove(mPreFirstIndex);
                }
            }
        }
        mPreFirstIndex = mFirstIndex;
        mPreSecondIndex = -1;
    }

    /**
     * Guarantees that mParams has a list for mFirstIndex, which handleSecondCallback and
     * getTabTitle read.
     */
    private void clearSecondColumnParams() {
        // 清空当前一级索引对应的二级选中列表，不存在时新建
        if (null != mParams.get(mFirstIndex)) {
            mParams.get(mFirstIndex).clear();
        } else {
            mParams.put(mFirstIndex, new ArrayList<Integer>());
        }
    }

    /**
     * If no group is chosen yet, the saved index (or 0) is adopted and marked in the first column.
     * A newly selected "all"-type item replaces every other choice. A normal item selected right
     * after an "all"-type one replaces it: list [0] with item 0 "全部", then selecting 3, gives [3].
     * Only the last toggled item is checked.
     */
    private void handleSecondCallback(int position, boolean isselected) {
        mChanged = true;
        // 二级菜单点击的时候，一级菜单未初始化
        if (-1 == mFirstIndex) {
            if (-1 == mSavedFirstIndex) {
                mSavedFirstIndex = 0;
            }
            mFirstIndex = mSavedFirstIndex;
            mPreFirstIndex = mFirstIndex;
            clearSecondColumnParams();
            mFirstAdapter.setInitSelectedItem(mFirstIndex, true);
            mFirstAdapter.notifyDataSetChanged();
        }

        if (-1 == mFirstIndex || null == mParams.get(mFirstIndex)) {
            return;
        }
        ArrayList<Integer> list = mParams.get(mFirstIndex);
        if (isselected) {
            // 检查当前选中的项是否为“全部”、“不限”等不可组合项
            if (isSelectedAllItem(mSecondListData[mFirstIndex][position])) {
                //选中某个不可组合的Item:将之前已选中的项清除列表，同时更新当前选中项至UI
                list.clear();
                list.add(position);
                mSecondAdapter.selectOnlyItem(position);
            } else {
                // 之前选中的是不可组合项时，清空列表并在UI上只选中当前项
                if (-1 != mPreSecondIndex && isSelectedAllItem(mSecondListData[mFirstIndex][mPreSecondIndex])) {
                    list.clear();
                    mSecondAdapter.selectOnlyItem(position);
                }
                list.add(position);
            }
        } else {
            // The Integer cast removes by value, not by index; list [5] minus position 5 becomes
            // [], where remove(5) by index would fail.
            list.remove((Integer) position);
        }
        // 更新Tab显示条目个数
        mFirstAdapter.updateNumber(list.size());
        mPreSecondIndex = position;
    }

    /**
     * Exact string match against the four non-combinable labels; null gives false.
     */
    public static boolean isSelectedAllItem(String title) {
        return "全部商圈".equals(title)
                || "全部".equals(title)
                || "不限".equals(title)
                || "所有".equals(title);
    }

    @Override
    public boolean isTitleHighlight() {
        // 选中非“全部”类选项时高亮title
        return -1 != mFirstIndex && !isSelectedAllItem(mFirstListData[mFirstIndex]);
    }

    @Override
    public String getTabTitle() {
        // With nothing chosen, or an "all"-type group, this returns mDefaultText, which stays null
        // until setDefaultAsFirstText is called. Otherwise the result is the group label plus "/"
        // and each chosen child label followed by a space, e.g. "A/x y ".
        if (-1 == mFirstIndex || isSelectedAllItem(mFirstListData[mFirstIndex])) {
            // 默认第一级，若为“全部”、“不限”类默认项时，返回Tab默认title.
            return mDefaultText;
        } else {
            if (!mParams.get(mFirstIndex).isEmpty()) {
                StringBuilder second = new StringBuilder("");
                for (int i = 0; i < mParams.get(mFirstIndex).size(); i++) {
                    int position = mParams.get(mFirstIndex).get(i);
                    second.append(mSecondListData[mFirstIndex][position]).append(" ");
                }
                return mFirstListData[mFirstIndex] + "/" + second.toString();
            } else {
                return mFirstListData[mFirstIndex];
            }
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // 关闭下拉列表时若有改动通知到外界
        if (mChanged && null != mOnItemClickListener) {
            mChanged = false;
            mOnItemClickListener.onItemClick(mParams);
        }
    }

    @Override
    public void onClick(View v) {
        if(1 ==(AnalyticsEventsBridge.onViewClick(v, this))){
            return;
        }
        int viewId = v.getId();
        // Reset clears every group's choices and both adapters but keeps the popup open. Sure only
        // dismisses. Both refresh the title afterwards.
        if (viewId == R.id.btn_reset) {
            mChanged = true;
            mParams.clear();
            mFirstAdapter.resetItems(mFirstListData);
            if (mFirstIndex >= 0) {
                mSecondAdapter.resetItems(mSecondListData[mFirstIndex]);
            }
            mFirstIndex = -1;
            mPreFirstIndex = -1;
            mPreSecondIndex = -1;
        } else if (viewId == R.id.btn_sure) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
        refreshTitle();
    }

    public interface OnItemClickListener {
        void onItemClick(SparseArray<ArrayList<Integer>> params);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public MultiTwoLevelListPopWindowFactoryV2 setDefaultAsFirstText(String defaultAsFirstText) {
        mDefaultText = defaultAsFirstText;
        return this;
    }

}
