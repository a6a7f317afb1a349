/*
 * Applies the same offset paging as the plain list fragment to an ExpandableListView in which each
 * loaded item is a group. fillView replaces or appends groups, switches between a loading footer
 * while more pages exist and an optional end-of-data footer from getNoMoreDataFooterView, and then
 * moves the page counter on or sets it to -1. Every bind expands all groups, so children are
 * visible without a tap. Refresh resets the counter and scrolls to the top, and scrolling to the
 * last row loads the next page when the loading footer is present and nothing is loading.
 */
package com.cydetec.lease.common.base.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.adapter.BaseExpandableListDataAdapter;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLinkExpandableListFragment<T, E extends ListVo<T>> extends BaseLinkFragment<E> implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    protected ExpandableListView mListView;
    /**
     * Zero-based page number of the next request; 0 replaces the list, PAGE_INDEX_INVALID means
     * the last page has arrived. Only onRefresh, fillView and onDestroyView change it.
     */
    private int mPageIndex = 0;

    private BaseExpandableListDataAdapter<T> mAdapter;
    protected List<T> mDataList = new ArrayList<>();
    private View mFooterLoadingView;
    /**
     * Shown after the last page only when getNoMoreDataFooterView returns a view; removed again if
     * a later result has more.
     */
    protected View mFooterNoMoreDataView;

    private static final int PAGE_INDEX_INVALID = -1;

    @Override
    protected HttpCall<Result<E>> getLinkCall() {
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        } else {
            // An item offset: with size 20, page 3 requests items from 60.
            return getLinkCall(mPageIndex * getPageSize(), getPageSize());
        }
    }

    protected int getPageSize() {
        return 20;
    }

    /**
     * The first parameter receives the offset mPageIndex * pageSize, not a page number.
     */
    protected abstract HttpCall<Result<E>> getLinkCall(int pageIndex, int pageSize);

    @Override
    protected void initView(View root) {
        mListView = (ExpandableListView) root.findViewById(R.id.expandable_list_view);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected void fillView(E result) {
        if (mPageIndex == 0) {
            mDataList.clear();
            if (result.voList != null) {
                // mDataList becomes the result's own list; later pages add into it, and
                // expandListView counts it.
                mDataList = result.voList;
            }

            // The empty state is skipped when header views exist, since they still give the list
            // something to show.
            if ((result.voList == null || result.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {
                //TODO might need to do sth in child
                mProgressLayout.showNone();
            }
        } else {
            if (result.voList != null) {
                mDataList.addAll(result.voList);
            }
        }

        if (result.more) {
            if (mFooterLoadingView == null) {
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }

            // After a refresh that has more again, the end marker is dropped so it never shows
            // alongside the loading footer.
            if (mFooterNoMoreDataView != null) {
                mListView.removeFooterView(mFooterNoMoreDataView);
                mFooterNoMoreDataView = null;
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;

            // The marker is built once per end of data; a null from getNoMoreDataFooterView means
            // no marker at all.
            if (mFooterNoMoreDataView == null) {
                mFooterNoMoreDataView = getNoMoreDataFooterView();
                if (mFooterNoMoreDataView != null) {
                    mFooterNoMoreDataView.setClickable(false);
                    mListView.addFooterView(mFooterNoMoreDataView);
                }

            }
        }

        if (result.more) {
            // E.g. after page 0 with more true the index becomes 1, so the next offset is 20.
            mPageIndex++;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }

        bindDataToAdapter(mDataList);
    }

    /**
     * Returning null by default means no end-of-data footer; override it to supply one.
     */
    protected View getNoMoreDataFooterView() {
        return null;
    }

    protected void bindDataToAdapter(List<T> dataList) {
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setData(dataList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }
        // Expanding after every bind also opens the groups added by later pages.
        expandListView();
    }

    protected abstract BaseExpandableListDataAdapter<T> createAdapter();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The analytics bridge returning 1 consumes the click.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        int headerViewCount = mListView.getHeaderViewsCount();
        // Rows below the header count go to onHeaderViewClick; with one header, position 1 becomes
        // index 0.
        if (position <= (headerViewCount - 1)) {
            onHeaderViewClick(view, position);
            return;
        }
        int dataPosition = position - headerViewCount;
        if (dataPosition < mAdapter.getGroupCount()) {
            onItemClick(view, dataPosition, (T) mAdapter.getGroup(dataPosition));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewCount = mListView.getHeaderViewsCount();
        if (position < headerViewCount) {
            return onHeaderViewLongClick(view, position);
        }

        // The list position counts every shown child row too; the group of the row is the index.
        int dataPosition = ExpandableListView.getPackedPositionGroup(mListView.getExpandableListPosition(position));
        return onItemLongClick(view, dataPosition, (T) mAdapter.getGroup(dataPosition));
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
        // While a page is still loading the refresh is dropped, so the index is kept for it.
        if (!isLoading()) {
            mPageIndex = 0;
        }
        // Scrolls to the first row even when the refresh is dropped because a request is running.
        mListView.setSelection(0);
        super.onRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 滚动到底部了 ，加载下一页
            if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                // A non-null loading footer means more pages exist, and isLoading prevents a
                // second request while one is pending.
                if (mFooterLoadingView != null && !isLoading()) {
                    performRequest(false);
                }
            }
        }
    }

    protected ExpandableListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("listView has not initialized");
        }

        return mListView;
    }

    protected BaseExpandableListDataAdapter getAdapter() {
        if (mAdapter == null) {
            throw new IllegalStateException("adapter has not initied");
        }
        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts from the first page with a new adapter and fresh footers.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
        mFooterNoMoreDataView = null;
    }

    private void expandListView() {
        // Uses mDataList's size as the number of groups; passing false expands each group without
        // animation.
        for (int i = 0; i < mDataList.size(); i++) {
            mListView.expandGroup(i, false);
        }
    }
}
