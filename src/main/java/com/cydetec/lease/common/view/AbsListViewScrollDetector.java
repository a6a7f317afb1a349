/*
 * Turns a ListView's scroll callbacks into show and hide calls for subclasses. onScroll compares
 * the first visible position with the one seen on the previous call. When the row is the same, it
 * compares the top child's pixel offset with the last recorded offset instead. The class keeps the
 * last position, the last offset and whether show was last called, so show and hide each fire only
 * when that state flips.
 */
package com.cydetec.lease.common.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class AbsListViewScrollDetector implements
        AbsListView.OnScrollListener {

    /**
     * Starts false, so the first scroll that calls for showing calls show, while the first one
     * that calls for hiding is ignored.
     */
    private boolean isShowing;
    private static final int MIN_SCROLL_TO_HIDE = 40;
    private int previousFirstVisibleItem;
    private int lastScrollY;
    private ListView listView;

    protected AbsListViewScrollDetector(ListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        // An empty adapter leaves all recorded state untouched.
        if (totalItemCount == 0) {
            return;
        }
        if (isSameRow(firstVisibleItem)) {
            int topItemScrollY = getTopItemScrollY();
            // More than 40 px between two consecutive callbacks is needed. For example, a top
            // moving from 0 to -50 gives 50, and since 0 > -50 this calls show.
            boolean isSignificantDelta = Math.abs(lastScrollY
                    - topItemScrollY) > MIN_SCROLL_TO_HIDE;
            if (isSignificantDelta) {
                if (lastScrollY > topItemScrollY) {
                    if (!isShowing) {
                        isShowing = true;
                        show();
                    }
                } else {
                    if (isShowing) {
                        isShowing = false;
                        hide();
                    }
                }
            }
            // Updated even when the delta was too small, so each callback is compared only with
            // the previous one and small steps never add up past 40.
            lastScrollY = topItemScrollY;
        } else {
            // Moving to a later first row shows; moving to an earlier one hides.
            if (firstVisibleItem > previousFirstVisibleItem) {
                if (!isShowing) {
                    isShowing = true;
                    show();
                }
            } else {
                if (isShowing) {
                    isShowing = false;
                    hide();
                }
            }
            lastScrollY = getTopItemScrollY();
            previousFirstVisibleItem = firstVisibleItem;
        }
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == previousFirstVisibleItem;
    }

    private int getTopItemScrollY() {
        // With no list or no laid-out child, the offset counts as 0.
        if (listView == null || listView.getChildAt(0) == null) {
            return 0;
        }
        View topChild = listView.getChildAt(0);
        return topChild.getTop();
    }

    public abstract void hide();

    public abstract void show();

}
