/*
 * Estimates, in pixels, how far a ScrollView, ListView or RecyclerView is from its top (isUp true)
 * or its bottom (isUp false). The list cases assume every item is as tall as the visible child
 * used in the sum.
 */
package cydetec.link.lease.puzu.map.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {
    /**
     * @param isUp  是否是向上滑动
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isUp) {
        // Stays 0 for null, unsupported view types, lists with no attached children or no adapter.
        int scrollPosition = 0;
        if (scrollableView == null) {
            return scrollPosition;
        }
        if (scrollableView instanceof ScrollView)  {
            if (isUp) {
                // Scrolling up can cover exactly the distance already scrolled.
                scrollPosition = scrollableView.getScrollY();
            } else {
                ScrollView realScrollableView = (ScrollView) scrollableView;
                // Example: child bottom 2000, height 800, scrollY 500 gives 2000 - 1300 = 700
                // pixels left below.
                scrollPosition = realScrollableView.getChildAt(0).getBottom() - (realScrollableView.getHeight() + realScrollableView.getScrollY());
            }
        } else if (scrollableView instanceof ListView) {
            ListView realScrollableView = (ListView) scrollableView;
            if (realScrollableView.getChildCount() > 0) {
                if(realScrollableView.getAdapter() == null)
                    return 0;
                if (isUp) {
                    View firstChildView = realScrollableView.getChildAt(0);
                    // Example: first visible position 3, item height 100, first child top -40
                    // gives 300 + 40 = 340.
                    scrollPosition = firstChildView.getHeight() * realScrollableView.getFirstVisiblePosition() - firstChildView.getTop();
                } else {
                    View lastChildView = realScrollableView.getChildAt(realScrollableView.getChildCount() -1);
                    // Example: 20 items, last visible position 15, item height 100, last child
                    // bottom 1050, list bottom 1000 gives (20 - 15 - 1) * 100 + 50 = 450.
                    scrollPosition = (realScrollableView.getAdapter().getCount() - realScrollableView.getLastVisiblePosition() - 1)
                            * lastChildView.getHeight() + lastChildView.getBottom() - realScrollableView.getBottom();
                }
            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView realScrollableView = (RecyclerView) scrollableView;
            if (realScrollableView.getChildCount() > 0) {

                RecyclerView.LayoutManager manager = realScrollableView.getLayoutManager();
                if(realScrollableView.getAdapter() == null)
                    return 0;
                if (isUp) {
                    View firstView = realScrollableView.getChildAt(0);
                    // Decorated sizes include item decoration insets, so the estimate counts
                    // dividers or margins added by decorations.
                    scrollPosition = realScrollableView.getChildLayoutPosition(firstView) * manager.getDecoratedMeasuredHeight(firstView)
                            - manager.getDecoratedTop(firstView);
                } else {
                    View lastView = realScrollableView.getChildAt(realScrollableView.getChildCount() -1);
                    // Same sum as the ListView case: the unseen items below times the last item's
                    // decorated height, plus the part of the last view that extends past the
                    // list's bottom.
                    scrollPosition = (realScrollableView.getAdapter().getItemCount() - realScrollableView.getChildLayoutPosition(lastView) - 1) * manager.getDecoratedMeasuredHeight(lastView)
                            + (manager.getDecoratedBottom(lastView) - realScrollableView.getBottom());
                }
            }
        }
        return scrollPosition;
    }
}
