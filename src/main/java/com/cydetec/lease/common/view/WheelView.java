/*
 * A vertical scrolling picker that shows three rows of fixed height, with the middle row as the
 * selection. setItems builds the rows: OFFSET blank rows, then one row per item, then OFFSET blank
 * rows. Because of this, a scroll of index times the row height puts that item in the middle.
 * After a touch ends, a polling runnable waits for the scroll to stop and snaps to the nearest
 * row. A click on an item also selects it. Both paths go through select, which clamps the index,
 * scrolls, recolours and notifies the listener, whereas setSeletion selects without notifying.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：一次显示 3 项，中间一项为选中项。滑动停下后对齐到最近一项，点一项也可选中它。
 */
public class WheelView extends ScrollView {

    /**
     * 选中项变了
     */
    public interface OnWheelViewListener {
        /**
         * Called with the clamped index and the raw item text, without the label.
         */
        void onSelected(int selectedIndex, String item);
    }

    /**
     * The number of blank rows above and below the items, so that the first and last items can
     * reach the middle row. Row index = item index + OFFSET.
     */
    private static final int OFFSET = 1;
    private static final int SELECTED_COLOR = Color.parseColor("#222222");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout mContainer;
    private final int mItemHeight;
    /**
     * The items currently shown. getItems returns this same list.
     */
    private final List<String> mItems = new ArrayList<>();
    private String mLabel;
    private int mSelectedIndex;
    private OnWheelViewListener mListener;

    /**
     * Checks the scroll position every 50 ms until two reads agree, then snaps. Example: with a 40
     * px row and a scroll stopped at 95, round(95 / 40) = round(2.375) = 2, so it scrolls to 80
     * and selects item 2.
     */
    private final Runnable mSettle = new Runnable() {
        private int mLastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != mLastY) {
                mLastY = y;
                postDelayed(this, 50);
                return;
            }
            // Reset so that the next run after another touch starts by polling again rather than
            // snapping at once.
            mLastY = -1;
            select(Math.round((float) y / mItemHeight), true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height is 40 dp, converted to pixels and truncated.
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mContainer.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            mContainer.addView(createItem(null, -1));
        }
        for (int i = 0; i < mItems.size(); i++) {
            mContainer.addView(createItem(mItems.get(i), i));
        }
        for (int i = 0; i < OFFSET; i++) {
            mContainer.addView(createItem(null, -1));
        }
        // Keeps the old index within the new list. On an empty list, min gives -1 and max raises
        // it to 0.
        mSelectedIndex = Math.max(0, Math.min(mSelectedIndex, mItems.size() - 1));
        refresh();
    }

    public List<String> getItems() {
        return mItems;
    }

    /**
     * 显示在每项后面的单位，不算在选中项的文字里
     */
    public void setLabel(String label) {
        // Only rewrites rows that already exist, so items set later also pick the label up through
        // display.
        mLabel = label;
        for (int i = 0; i < mItems.size(); i++) {
            ((TextView) mContainer.getChildAt(i + OFFSET)).setText(display(mItems.get(i)));
        }
    }

    private String display(String item) {
        return mLabel == null ? item : item + mLabel;
    }

    private TextView createItem(String item, final int index) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setSingleLine(true);
        if (item != null) {
            tv.setText(display(item));
            // Blank padding rows get no text and no click listener. Clicking an item selects it
            // and notifies the listener.
            tv.setOnClickListener(v -> select(index, true));
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the view's height to exactly three rows, whatever the parent asks for.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // After the finger lifts, the settle check is rescheduled. Removing any pending check
        // first keeps only one polling loop running.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mSettle);
            postDelayed(mSettle, 50);
        }
        return handled;
    }

    /**
     * Selects without calling the listener, so linked columns do not react to changes made from
     * code.
     */
    public void setSeletion(int position) {
        select(position, false);
    }

    /**
     * Out-of-range positions are clamped, for example -3 becomes 0. An empty list resets the index
     * to 0 and does nothing else.
     */
    private void select(int position, boolean notify) {
        if (mItems.isEmpty()) {
            mSelectedIndex = 0;
            return;
        }
        int index = Math.max(0, Math.min(position, mItems.size() - 1));
        mSelectedIndex = index;
        // The scroll is posted rather than run directly, so it happens later on the UI thread. The
        // colours below change at once.
        post(() -> smoothScrollTo(0, mSelectedIndex * mItemHeight));
        refresh();
        if (notify && mListener != null) {
            mListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
        }
    }

    private void refresh() {
        for (int i = 0; i < mItems.size(); i++) {
            ((TextView) mContainer.getChildAt(i + OFFSET)).setTextColor(i == mSelectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    public String getSeletedItem() {
        // Returns null when there are no items. Callers such as DateWheelOptions check for this.
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }
}
