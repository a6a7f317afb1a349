/*
 * Adds paging over a ListView to BaseLinkFragment's request cycle. getLinkCall turns the page
 * counter into an item offset and size for the subclass's call. fillView replaces or appends the
 * returned voList, shows or removes a loading footer, then advances the counter or marks it
 * finished with -1 before handing the list to the adapter. When scrolling stops on the last row,
 * with the footer shown and no request running, the next page is fetched. Refresh resets the
 * counter to 0, and click callbacks subtract header rows before mapping a position to a data item.
 */
package com.cydetec.lease.common.base.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLinkCustomListFragment<T, E extends ListVo<T>> extends BaseLinkFragment<E> implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    protected ListView mListView;
    /**
     * Zero-based number of the next page to request; 0 means the next result replaces the list,
     * PAGE_INDEX_INVALID means the last page has arrived.
     */
    protected int mPageIndex = 0;

    private BaseDataAdapter<T> mAdapter;
    protected List<T> mDataList = new ArrayList<>();
    private View mFooterLoadingView;

    /**
     * Once set, getLinkCall returns null, which BaseLinkFragment treats as nothing to load and
     * simply shows content.
     */
    private static final int PAGE_INDEX_INVALID = -1;

    @Override
    protected void initView(View root) {
        mListView = (ListView) root.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected final HttpCall<Result<E>> getLinkCall() {
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        } else {
            // Passes an item offset, not a page number: page 2 with the default size 20 asks for
            // 20 items starting at 40.
            return getLinkCall(mPageIndex * getPageSize(), getPageSize());
        }
    }

    /**
     * Despite its name, the first parameter receives the offset mPageIndex * pageSize.
     */
    protected abstract HttpCall<Result<E>> getLinkCall(int pageIndex, int pageSize);

    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void fillView(E result) {
        if (mPageIndex == 0) {
            mDataList.clear();
            if (result.voList != null) {
                // mDataList becomes the result's own list object, and later pages add into it.
                mDataList = result.voList;
            }

            // The empty state is shown only when there are no header views, since headers still
            // give the list something to show.
            if ((result.voList == null || result.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {
                //TODO might need to do sth in child
                mProgressLayout.showNone();
            }
        } else {
            if (result.voList != null) {
                mDataList.addAll(result.voList);
            }
        }

        // The footer is inflated and added once while more pages exist, and removed when the last
        // page arrives; its presence is what lets onScrollStateChanged load more.
        if (result.more) {
            if (mFooterLoadingView == null) {
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }

        // E.g. after page 0 with more true the index becomes 1, so the next request starts at
        // offset 20.
        if (result.more) {
            mPageIndex++;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }

        bindDataToAdapter(mDataList);
    }

    protected void bindDataToAdapter(List<T> dataList) {
        // The first bind creates and attaches the adapter; later binds only swap the data and
        // notify.
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setDatas(dataList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected abstract BaseDataAdapter<T> createAdapter();

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The analytics bridge returning 1 consumes the click.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        int headerViewCount = mListView.getHeaderViewsCount();
        // With two headers, positions 0 and 1 go to onHeaderViewClick and position 2 becomes data
        // item 0.
        if (position <= (headerViewCount - 1)) {
            onHeaderViewClick(view, position);
            return;
        }
        int dataPosition = position - headerViewCount;
        // Rows past the adapter's count, such as the loading footer, are ignored.
        if (dataPosition < mAdapter.getCount()) {
            onItemClick(view, dataPosition, (T) mAdapter.getItem(dataPosition));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewCount = mListView.getHeaderViewsCount();
        if (position < headerViewCount) {
            return onHeaderViewLongClick(view, position);
        }

        int dataPosition = position - headerViewCount;
        return onItemLongClick(view, dataPosition, (T) mAdapter.getItem(dataPosition));
    }


    protected void onHeaderViewClick(View view, int position) {
        // do nothing, override in subclass
    }

    protected boolean onHeaderViewLongClick(View view, int position) {
        // do nothing, override in subclass
        return false;
    }

    protected abstract void onItemClick(View view, int position, T model);

    protected boolean onItemLongClick(View view, int position, T model) {
        // do nothing, override in subclass
        return false;
    }

    @Override
    public void onRefresh() {
        // Reset before the request so getLinkCall asks for offset 0 and fillView replaces the list
        // instead of appending. While a page is still loading the refresh is dropped, so the index
        // is kept for it.
        if (!isLoading()) {
            mPageIndex = 0;
        }
        super.onRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last visible row equals the last row, footer included, only at the bottom of the
        // list; image requests are paused while the list moves and resumed once it is idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 滚动到底部了 ，加载下一页
            if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                // A non-null footer means more pages exist, and isLoading prevents a second
                // request while one is pending.
                if (mFooterLoadingView != null && !isLoading()) {
                    // false skips the loading indicator, so the next page loads behind the footer.
                    performRequest(false);
                }
            }
            ImageUtil.resumeRequests();
        } else {
            ImageUtil.pauseRequests();
        }
    }

    protected ListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("listView has not initialized");
        }

        return mListView;
    }

    protected BaseDataAdapter getAdapter() {
        if (mAdapter == null) {
            throw new IllegalStateException("adapter has not initied");
        }
        return mAdapter;
    }

    /**
     * With an adapter set here, bindDataToAdapter only updates it and never calls createAdapter.
     */
    protected void setAdapter(BaseDataAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts again from the first page with a new adapter and footer;
        // mDataList is kept, but the first result replaces it.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
    }
}
