/*
 * Tells a sliding panel whether its embedded house ListView is scrolled to the top, and requests
 * more data when scrolling stops on the last row. The constructor registers a scroll listener on
 * the delegate's list, which records whether the list is moving and whether item 0 is visible.
 * getScrollableViewScrollPosition combines that flag with a direct check of the first child's top
 * edge. It reports the top only when both agree.
 */
package cydetec.link.lease.puzu.house_map_v2.uitls;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cydetec.link.lease.puzu.map.view.ScrollableViewHelper;

public class MapHouseScrollableViewHelper extends ScrollableViewHelper {

    private final IMapHouseScrollableHelper iDelegate;
    private boolean mRvIsScrolling = false;
    /**
     * Updated on every onScroll callback; true whenever item 0 is even partly visible, which alone
     * does not mean the list sits at its very top.
     */
    private boolean isTop = false;


    public MapHouseScrollableViewHelper(final IMapHouseScrollableHelper iDelegate) {
        super();
        this.iDelegate = iDelegate;
        if (iDelegate != null) {
            iDelegate.getHouseList().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mRvIsScrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                    // Paging fires only when the list comes to rest with the last adapter row
                    // visible; for example, 20 items with last visible position 19.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && iDelegate.getHouseList().getLastVisiblePosition() == iDelegate.getHouseList().getCount() - 1) {
                        iDelegate.loadMore();
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    isTop = firstVisibleItem == 0;
                }
            });

        }
    }

    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUpward) {
        // 0 means the list is at its very top, and 1 means there is list content scrolled above
        // the view.
        int position = 1;
        if (!isHouseListTop()) {
            return 1;
        }

        if (isTop) {
            position = 0;
        }
        return position;
    }

    private boolean isHouseListTop() {
        boolean top = false;

        ListView listView = iDelegate.getHouseList();

        if (listView == null) {
            return top;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return top;
        }

        int childCount = listView.getChildCount();
        if (childCount < 0) {
            return top;
        }

        // Only the first child's top is compared with 0. An empty list, which has no child, counts
        // as being at the top.
        View firstChild = listView.getChildAt(0);
        if (firstChild == null) {
            return true;
        }

        if (firstChild.getTop() == 0) {
            top = true;
        }
        return top;
    }

    public interface IMapHouseScrollableHelper {

        int headViewHigh();

        ListView getHouseList();

        void loadMore();

    }


}
