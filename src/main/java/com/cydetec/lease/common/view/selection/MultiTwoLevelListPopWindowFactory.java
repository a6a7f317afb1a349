/*
 * Builds and controls the popup behind one selection tab: a left list of categories and a right
 * list of sub-options for the chosen category. Left clicks reach handleFirstCallback, which loads
 * that category's options into the right adapter and starts a fresh selection list. Right clicks
 * reach handleSecondCallback, which edits mParams and pushes the count back to the left adapter as
 * a badge. Reset clears the state and confirm dismisses; onDismiss then passes mParams outward if
 * anything changed.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

/**
 * //2级别联动弹窗popWindow
 */
public class MultiTwoLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController implements View.OnClickListener {

    private String[] mFirstListData;
    private String[][] mSecondListData;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private MultiPopWindowListAdapterFirst mFirstAdapter;
    private MultiPopWindowListAdapterSecond mSecondAdapter;

    private String mDefaultText;

    /**
     * Set by a click in either column or by reset, and cleared once the change has been reported
     * on dismiss.
     */
    private boolean mChanged = false;

    /**
     * Category now in effect, or -1 when none is chosen. At -1, getTabTitle falls back to
     * mDefaultText and the highlight is off.
     */
    private int mFirstIndex = -1;
    /**
     * mPreFirstIndex tells whether a category click is a switch. mPreSecondIndex is the last
     * clicked sub-option, reset to -1 on a category change or reset. mSavedFirstIndex is the last
     * clicked category, and it survives reset.
     */
    private int mPreFirstIndex = -1;
    private int mPreSecondIndex = -1;
    private int mSavedFirstIndex = -1;

    //外面最后外面需要的非联动接口
    private OnItemClickListener mOnItemClickListener;

    // <mFirstIndex, List<second column index>>
    private SparseArray<ArrayList<Integer>> mParams = new SparseArray<>();

    public MultiTwoLevelListPopWindowFactory(SelectionTabGroup parent, String[] firstListData, String[][] secondListData, OnItemClickListener itemClickListener) {
        super(parent);
        mContext = parent.getContext();
        mFirstListData = firstListData;
        mSecondListData = secondListData;
        mOnItemClickListener = itemClickListener;
    }

    @Override
    protected PopupWindow getPopupWindow(int activityHeight) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.multi_popup_window_two_list_layout, null);

        //左侧父类
        RecyclerView firstRecyclerView = (RecyclerView) popView.findViewById(R.id.first_list);
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //右侧子类
        RecyclerView secondRecyclerView = (RecyclerView) popView.findViewById(R.id.second_list);
        secondRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
            }
        });
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //重置 确认
        Button btnReset = (Button) popView.findViewById(R.id.btn_reset);
        Button btnSure = (Button) popView.findViewById(R.id.btn_sure);

        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        // The window and both adapters are created only when still null, so later openings keep
        // earlier selections.
        if (mPopupWindow == null) {
            // The height comes from the caller.
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, activityHeight);
        }
        if (mSecondAdapter == null) {
            // The right list starts with the first category's options, so secondListData needs at
            // least one row.
            mSecondAdapter = new MultiPopWindowListAdapterSecond(secondRecyclerView, mSecondListData[0],
                    new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, boolean selected) {
                            handleSecondCallback(position, selected);
                        }
                    });
        }
        if (mFirstAdapter == null) {
            mFirstAdapter = new MultiPopWindowListAdapterFirst(firstRecyclerView, mFirstListData,
                    new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, boolean selected) {
                            handleFirstCallback(position, selected);
                        }
                    });
        }

        firstRecyclerView.setAdapter(mFirstAdapter);
        secondRecyclerView.setAdapter(mSecondAdapter);

        // A click that reaches the root view, outside the child views that consume clicks, closes
        // the window.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });

        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow;
    }

    private void handleFirstCallback(int position, boolean selected) {
        // remember the origin value if second column do nothing
        mSavedFirstIndex = position;

        // click twice first item not to update second column items
        mFirstIndex = position;
        // Example: with category 1 current, clicking category 3 loads mSecondListData[3], empties
        // or creates the list for key 3 and removes key 1.
        if (selected && mPreFirstIndex != mFirstIndex) {
            // make sure all data changed
            mChanged = true;
            mSecondAdapter.updateItems(mSecondListData[mFirstIndex]);
            clearSecondColumnParams();

            if (-1 != mPreFirstIndex) {
                mParams.remove(mPreFirstIndex);
            }
        }

        mPreFirstIndex = position;

        // Clearing the last sub-option stops the all-item check in handleSecondCallback from
        // reading a row of the old category.
        mPreSecondIndex = -1;
    }

    private void clearSecondColumnParams() {
        if (null != mParams.get(mFirstIndex)) {
            mParams.get(mFirstIndex).clear();
        } else {
            mParams.put(mFirstIndex, new ArrayList<Integer>());
        }
    }

    private void handleSecondCallback(int position, boolean selected) {
        mChanged = true;
        // A sub-option can be clicked before any category, for instance right after reset. The
        // code then adopts mSavedFirstIndex, or 0 if no category was ever clicked, and marks that
        // row selected in the left list. That call also records it as the left adapter's previous
        // row.
        if (-1 == mFirstIndex) {
            // no first column item chosen yet: fall back to the saved one, or the first item
            if (-1 == mSavedFirstIndex) {
                mSavedFirstIndex = 0;
            }

            mFirstIndex = mSavedFirstIndex;
            mPreFirstIndex = mFirstIndex;

            clearSecondColumnParams();

            mFirstAdapter.setInitSelectedItem(mFirstIndex, true);
            mFirstAdapter.notifyDataSetChanged();
        }

        if (-1 == mFirstIndex) {
            return;
        }

        ArrayList<Integer> selectedList = mParams.get(mFirstIndex);

        if (null == selectedList) {
            return;
        }

        // Example: clicking the all item at 0 leaves [0]. Clicking row 2 next finds that
        // mPreSecondIndex 0 is an all item, so the list and the adapter are cut to row 2 before it
        // is added, giving [2]. Row 4 after that gives [2, 4].
        if (selected) {
            // 选中所选项， 如果是全部商圈的选中，清空原有选中；如果原有选中是全部商圈，先清空原有选中，再选中新选项
            if (isSelectedAllItem(mSecondListData[mFirstIndex][position])) {
                // 清空原有选中
                selectedList.clear();
                // 重新选中
                selectedList.add(position);
                // 原有选中行不变,选中新位置
                mSecondAdapter.selectOnlyItem(position);
            } else {
                // 原有选中行不变,选中新位置
                if (-1 != mPreSecondIndex && isSelectedAllItem(mSecondListData[mFirstIndex][mPreSecondIndex])) {
                    // 清空原有选中
                    selectedList.clear();
                    // 清空原有选中， 选中新位置
                    mSecondAdapter.selectOnlyItem(position);
                }
                selectedList.add(position);
            }
        } else {
            // Integer.valueOf makes this remove the matching value; remove(int) would drop the
            // element at that index instead.
            selectedList.remove(Integer.valueOf(position));
        }


        // The left column's badge shows how many sub-options are chosen for the current category.
        mFirstAdapter.updateNumber(selectedList.size());
        mPreSecondIndex = position;
    }

    /**
     * A title equal to one of four fixed strings marks an all-options row. Such a row clears the
     * other choices in its column and has no check image in the right adapter.
     */
    public static boolean isSelectedAllItem(String title) {
        return "全部商圈".equals(title) || "全部".equals(title) || "不限".equals(title) || "所有".equals(title);
    }

    @Override
    public boolean isTitleHighlight() {
        return -1 != mFirstIndex;
    }

    @Override
    public String getTabTitle() {
        if (-1 == mFirstIndex) {
            return mDefaultText;
        }
        // Example: category "B" with sub-options 1 and 3 chosen gives "B/" followed by both
        // titles, each with a trailing space. With none chosen, the title is just "B".
        if (mParams.get(mFirstIndex).size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mParams.get(mFirstIndex).size(); i++) {
                int secondIndex = mParams.get(mFirstIndex).get(i);
                stringBuilder.append(mSecondListData[mFirstIndex][secondIndex]).append(" ");
            }
            return mFirstListData[mFirstIndex] + "/" + stringBuilder.toString();
        } else {
            return mFirstListData[mFirstIndex];
        }
    }

    @Override
    public void onDismiss() {
        // 有变化且外部监听器非空，才回调
        super.onDismiss();
        if (mChanged && mOnItemClickListener != null) {
            // Clearing the flag first means a later dismiss with no edits does not report the same
            // selection again.
            mChanged = false;
            mOnItemClickListener.onItemClick(mParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_reset) {
            // Reset counts as a change, so the next dismiss reports an empty map to the listener.
            mChanged = true;
            mParams.clear();
            mFirstAdapter.resetItems(mFirstListData);
            if (mFirstIndex >= 0) {
                // The right list is reset only when a category was chosen. mSavedFirstIndex is
                // kept for the fallback in handleSecondCallback.
                mSecondAdapter.resetItems(mSecondListData[mFirstIndex]);
            }
            mFirstIndex = -1;
            mPreFirstIndex = -1;
            mPreSecondIndex = -1;
        } else if (id == R.id.btn_sure) {
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        }
        refreshTitle();
    }

    /**
     * Sets the title shown while no category is chosen and returns this for chaining.
     */
    public MultiTwoLevelListPopWindowFactory setDefaultAsFirstText(String defaultAsFirstText) {
        mDefaultText = defaultAsFirstText;
        return this;
    }

    /**
     * popWindow选择回调
     * //参数为1对多（<父index,list<子index>>）
     */
    public interface OnItemClickListener {
        void onItemClick(SparseArray<ArrayList<Integer>> params);
    }

}
