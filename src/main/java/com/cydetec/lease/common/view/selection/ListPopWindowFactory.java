/*
 * Builds a popup holding a single-choice list for a selection tab and keeps the chosen index that
 * drives the tab's title and highlight. Each getPopupWindow call makes a new popup and adapter. A
 * tapped row stores its index, notifies the listener, and dismisses the popup. setCurrentItem uses
 * mAdapter, which only exists after getPopupWindow has run. Subclasses hook in through
 * resetListViewHeight on dismiss, clearRangeContent before a tap is applied, and addBottomView to
 * add views under the list.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 带列表的出租房筛选PopWindow
 *
 */

public class ListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    public static final int INDEX_INVALID = -1;
    public static final int INDEX_SELF_DESIGN = -2;
    protected final Context mContext;
    protected String[] mItems;
    /**
     * A negative value means nothing is chosen, and the title falls back to mDefaultText.
     */
    protected int mSelectedIndex = INDEX_INVALID;
    private final ListPopWindowFactory.OnItemClickListener mListener;
    private SingleSelectionListAdapter mAdapter;
    /**
     * Zero leaves row gravity as the layout defines it.
     */
    private int mItemGravity;

    /**
     * When non-empty, position 0 shows this text as the title instead of mItems[0] and is not
     * highlighted unless mDefaultAlwaysLight is set.
     */
    private String mDefaultText;
    private boolean mDefaultAlwaysLight;

    public ListPopWindowFactory(SelectionTabGroup selectionTabGroup, String[] items, OnItemClickListener listener) {
        super(selectionTabGroup);
        mContext = selectionTabGroup.getContext();
        mItems = items;
        mListener = listener;
    }

    public ListPopWindowFactory setGravity(int gravity) {
        mItemGravity = gravity;
        return this;
    }

    /**
     * 初始状态
     *
     * @return
     */
    public ListPopWindowFactory setDefaultIndex(int selectedIndex) {
        // Only stores the index; it takes effect on the next getPopupWindow.
        mSelectedIndex = selectedIndex;
        return this;
    }

    /**
     * 在Item.0的位置上使用默认文案覆盖
     * @param defaultText 目标文案
     * @return
     */
    /**
     * 默认项（Item.0 的默认文案）也保持高亮
     */
    public ListPopWindowFactory setDefaultAlwaysLight(boolean alwaysLight) {
        mDefaultAlwaysLight = alwaysLight;
        return this;
    }

    public ListPopWindowFactory setDefaultAsFirstText(String defaultText){
        mDefaultText = defaultText;
        return  this;
    }

    /**
     * 更新数据
     *
     * @param items
     */
    public void updateItems(String[] items) {
        mItems = items;
        // The selection is cleared because the old index may not fit the new items.
        mSelectedIndex = INDEX_INVALID;
        mPopupWindow = null;
    }

    public void setCurrentItem(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        // A negative index is stored without touching the adapter or the title.
        if (mSelectedIndex >= 0) {
            mAdapter.setCurSelected(mSelectedIndex);
            refreshTitle();
        }
    }

    @Override
    public boolean isTitleHighlight() {
        // For example, with mDefaultText set, index 0 is dark unless mDefaultAlwaysLight is set,
        // while index 2 is lit.
        return mSelectedIndex >= 0 && (mDefaultAlwaysLight || !(mSelectedIndex == 0 && !TextUtils.isEmpty(mDefaultText)));
    }

    @Override
    public String getTabTitle() {
        // Index 0 with default text, or any negative index, returns mDefaultText, which may be
        // null.
        if (mSelectedIndex >= 0 && ((!(mSelectedIndex == 0 && !TextUtils.isEmpty(mDefaultText))))) {
            return mItems[mSelectedIndex];
        }
        return mDefaultText;
    }

    public int getSelectPosition() {
        return mSelectedIndex;
    }

    @Override
    public PopupWindow getPopupWindow(int height) {
        final View popView = LayoutInflater.from(mContext).inflate(R.layout.listview_popwindow, null);
        final RecyclerView recyclerView = popView.findViewById(R.id.recyclerview);
        // The override runs resetListViewHeight on every dismissal, whether caused by a row tap or
        // a tap outside.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, height) {
            @Override
            public void dismiss() {
                resetListViewHeight();
                super.dismiss();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SingleSelectionListAdapter(recyclerView, R.layout.popwindow_list_item, mItems, position -> {
            // Subclass content is cleared before the new index is stored and reported.
            clearRangeContent();
            mSelectedIndex = position;
            if (mListener != null) {
                mListener.onItemClick(mSelectedIndex);
            }
            popupWindow.dismiss();
        }) {
            @Override
            public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SingleSelectionViewHolder singleSelectionViewHolder = super.onCreateViewHolder(parent, viewType);
                if (mItemGravity != 0) {
                    singleSelectionViewHolder.mTextView.setGravity(mItemGravity);
                }
                return singleSelectionViewHolder;
            }

            @Override
            public void onBindViewHolder(SingleSelectionViewHolder viewHolder, final int position, List<Object> payloads) {
                super.onBindViewHolder(viewHolder, position, payloads);
                // The last row hides its divider. The else branch is needed because recycled
                // holders keep their earlier visibility.
                if (position == (mItems.length - 1)) {
                    viewHolder.mDivider.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mDivider.setVisibility(View.VISIBLE);
                }
            }
        };
        // Only a real index is passed as the initial selection.
        if (mSelectedIndex >= 0) {
            mAdapter.setInitSelected(mSelectedIndex);
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The list is capped at three fifths of the popup height. With height 1000, a list
                // measuring 800 is set to 600, while one measuring 400 wraps its content.
                int realHeight = height;

                if (recyclerView.getMeasuredHeight() > (realHeight * 3 / 5)) {
                    realHeight = realHeight * 3 / 5;
                } else {
                    realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                if (params.height != realHeight) {
                    params.height = realHeight;
                    recyclerView.requestLayout();
                }
                // The listener removes itself, so the sizing runs once per popup.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge consumes the click and keeps the popup
                // open.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        // This is called after the adapter is attached, so subclasses receive a ready list.
        addBottomView(recyclerView,popView.findViewById(R.id.range_view),popupWindow, mAdapter);
        // The transparent background together with focus lets the popup take key events and close
        // on outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * 重设ListView的宽高
     */
    protected void resetListViewHeight() {
    }

    /**
     * 清空自定义View内容
     */
    protected void clearRangeContent(){

    }

    /**
     * 增加下方视图
     * 默认实现为空方法
     * @param listView listView
     * @param bottomView  bottomView
     * @param popWindow  popwindow
     */
    protected void addBottomView(View listView,View bottomView,PopupWindow popWindow,SingleSelectionListAdapter adapter){

    }

    /**
     * Receives the tapped position after mSelectedIndex is updated and before the popup is
     * dismissed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
