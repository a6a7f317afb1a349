/*
 * A base fragment for lists that are loaded in pages of 20. It inflates a layout holding a
 * progress view, a swipe-refresh view and a ListView, then asks the subclass for rows through
 * onDataLoading. The subclass answers with setDataLoadFinish or setLoadError. These update
 * mDataList, the progress state, the loading footer and the adapter. Paging stays off unless
 * setPagedLoadData(true) is called. When it is on, stopping a scroll at the list end asks for the
 * next page, and pull-to-refresh starts again at page 0. mIsDataLoading blocks a refresh or
 * load-more while a request is still waiting for its answer.
 */
package com.cydetec.lease.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLinkListViewFragment<T> extends BaseFragment implements MySwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Created on the first bind by createAdapter, then reused for every later bind.
     */
    private BaseDataAdapter<T> mAdapter;

    private boolean mIsAutoLoadMore = false;
    protected ListView mAdapterView;
    /**
     * Footer shown while more pages remain; onRefresh detaches it and sets it to null, so the next
     * paged result builds it again.
     */
    private View autoLoadingView;
    private MySwipeRefreshLayout mRefreshView;
    private ProgressLayout mProgressLayout;
    private boolean mIsDataLoading;
    /**
     * Set only in paged mode, from a positive totalCount; while it is 0 or 1, isEnd reports the
     * end.
     */
    private int mTotalPages = 0;
    /**
     * Zero-based index of the page last requested; a load-more asks for offset mPageIndex * 20.
     */
    private int mPageIndex = 0;
    /**
     * Written by onScroll and read when the scroll comes to rest.
     */
    private boolean mLastItemVisible;
    /**
     * All rows loaded so far; this same list instance is handed to the adapter on every bind.
     */
    private List<T> mDataList = new ArrayList<T>();

    /**
     * Subclasses may return another layout, but it must hold the progress_layout and refresh ids,
     * because initViews casts and uses both without checks.
     */
    protected int getContentView() {
        return R.layout.lib_link_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getContentView();
        View layout = getPluginLayoutInflater().inflate(layoutResId, container, false);
        if (layout == null) {
            throw new IllegalArgumentException("yout must retrun a valid layout id at getContentView()");
        }
        // initViews also starts the first load, so onDataLoading can run before onCreateView
        // returns.
        initViews(layout);
        return layout;
    }

    /**
     * 初始化view
     *
     * @param view 根view
     */
    private void initViews(View view) {
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge swallows the click.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mProgressLayout.showLoading();
                // Retry starts a fresh first-page load instead of repeating the failed page.
                mPageIndex = 0;
                loadData(false);
            }
        });

        mRefreshView = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefreshView.setRefreshStyle(0);
        mRefreshView.setOnRefreshListener(this);
        // 初始化ListView
        View listView = view.findViewById(R.id.list);
        // If the list id is not a ListView, mAdapterView stays null and no scroll or click
        // listener is attached.
        if (listView instanceof ListView) {
            mAdapterView = (ListView) listView;
        }
        if (mAdapterView != null) {
            mAdapterView.setOnScrollListener(this);
            mAdapterView.setOnItemClickListener(this);
        }
        if (mProgressLayout != null) {
            mProgressLayout.showLoading();
        }
        loadData(false);
    }

    /**
     * mIsDataLoading stays true until setDataLoadFinish or setLoadError clears it. Example: with
     * mPageIndex 2, a load-more asks for offset 40 and limit 20, while a fresh load always asks
     * for offset 0.
     */
    private void loadData(boolean isLoadMore) {
        this.mIsDataLoading = true;
        if (isLoadMore) {
            onDataLoading(true, mPageIndex * 20, 20);
        } else {
            onDataLoading(false, 0, 20);
        }
    }

    /**
     * 数据加载完毕根据数据绑定至ListView中，默认全部获取不分页
     *
     * @param dataList
     */
    protected void setDataLoadFinish(List<T> dataList) {
        // The paged mode needs totalCount to work out the page count, so this short form is
        // refused in that mode.
        if (mIsAutoLoadMore) {
            throw new UnsupportedOperationException("support divide page loading, please use setDataLoadFinish(List<T> dataList, boolean append, int totalCount)");
        }
        // Replaces the rows; totalCount 0 leaves mTotalPages unchanged.
        setDataLoadFinish(dataList, false, 0);
    }

    /**
     * 数据加载完毕根据数据绑定至ListView中，必要时可以使用分页加载的方式
     *
     * @param dataList
     * @param append
     * @param totalCount
     */
    protected void setDataLoadFinish(List<T> dataList, boolean append, int totalCount) {
        // Results that arrive after the fragment is destroyed are dropped.
        if (this.isDestroyed()) {
            return;
        }
        // Append adds to the rows already held, and otherwise they are replaced; a null list
        // counts as empty in both cases.
        if (append) {
            if (dataList != null) {
                this.mDataList.addAll(dataList);
            }
        } else {
            this.mDataList.clear();
            if (dataList != null) {
                this.mDataList.addAll(dataList);
            }
        }

        this.mRefreshView.setRefreshing(false);
        this.mIsDataLoading = false;
        if (mIsAutoLoadMore) {
            if (totalCount > 0) {
                // Ceiling division: totalCount 45 gives 44 / 20 + 1 = 3 pages, 40 gives 2, and 20
                // gives 1.
                this.mTotalPages = (totalCount - 1) / 20 + 1;
            }
            // The footer is dropped on the last page or when there are no rows; otherwise it is
            // added only once, when it does not exist yet.
            if (this.isEnd() || this.mDataList.isEmpty()) {
                mAdapterView.removeFooterView(autoLoadingView);
            } else {
                if (autoLoadingView == null) {
                    autoLoadingView = initAutoLoadingView();
                    mAdapterView.addFooterView(autoLoadingView);
                }
            }
        }
        // An empty result shows the "none" state, and any rows show the content.
        if (this.mProgressLayout != null) {
            if (this.mDataList.isEmpty()) {
                this.mProgressLayout.showNone();
            } else {
                this.mProgressLayout.showContent();
            }
        }
        bindDataToAdapter(mDataList);
    }

    /**
     * 加载数据失败
     */
    public void setLoadError() {
        // On failure the rows are cleared and rebound, so no stale items stay behind the error
        // view; clearing mIsDataLoading lets a later refresh or retry start.
        if (this.isDestroyed()) {
            return;
        }
        if (this.mProgressLayout != null) {
            this.mProgressLayout.showNetError();
        }
        this.mRefreshView.setRefreshing(false);
        this.mIsDataLoading = false;
        this.mDataList.clear();
        bindDataToAdapter(mDataList);
    }

    /**
     * Call this before the first result arrives, because setDataLoadFinish and onLoadMore both
     * read the flag.
     */
    public void setPagedLoadData(boolean isAutoLoadMore) {
        mIsAutoLoadMore = isAutoLoadMore;
    }

    protected MySwipeRefreshLayout getRefreshView() {
        return mRefreshView;
    }

    protected ListView getListView() {
        return mAdapterView;
    }

    /**
     * 获取加载更多的样式
     *
     * @return
     */
    protected View initAutoLoadingView() {
        // Inflated with no parent; it is attached later as a ListView footer.
        return getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
    }

    @Override
    public void onRefresh() {
        // A pull while a load is still pending starts no new request.
        if (mIsDataLoading) {
            return;
        }
        mPageIndex = 0;
        // Jumps back to the top and removes the footer before page 0 is requested again.
        mAdapterView.setSelection(0);
        mRefreshView.setRefreshing(true);
        if (autoLoadingView != null) {
            mAdapterView.removeFooterView(autoLoadingView);
            autoLoadingView = null;
        }
        loadData(false);
    }

    private void onLoadMore() {
        // A load-more needs paging turned on, no request in flight and pages left.
        if (this.isEnd() || this.mIsDataLoading || !mIsAutoLoadMore) {
            return;
        }
        // The index moves up before the request, so mPageIndex names the page being fetched.
        mPageIndex++;
        loadData(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible position reaches the next-to-last row or beyond; header and
        // footer rows are counted. Example: first 10, visible 9, total 20 gives 19 >= 19.
        mLastItemVisible = (totalItemCount > 0)
                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more fires only once scrolling stops at the end of the list, not on each scroll
        // frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
            onLoadMore();
        }
    }

    /**
     * 是否末尾
     */
    private boolean isEnd() {
        // Example: with mTotalPages 3, index 2 is the end. With mTotalPages 0 or 1 it is always
        // the end, so no load-more starts before a positive totalCount arrives.
        return this.mPageIndex == this.mTotalPages - 1 || this.mTotalPages <= 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        // ListView positions include header rows, so they are subtracted; footer positions fall
        // outside the range and are ignored.
        final int index = position - mAdapterView.getHeaderViewsCount();
        if (index >= 0 && index < mAdapter.getCount()) {
            onItemClick(view, index, (T) mAdapter.getItem(index));
        }
    }

    private void bindDataToAdapter(List<T> dataList) {
        // The first bind creates the adapter and attaches it; later binds reset its data and
        // notify it.
        if (mAdapter == null) {
            mAdapter = createAdapter();

            if (mAdapter != null) {
                mAdapter.setDatas(dataList);
                mAdapterView.setAdapter(mAdapter);
            }

        } else {
            mAdapter.setDatas(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建数据适配器
     */
    protected abstract BaseDataAdapter<T> createAdapter();

    /**
     * Item被点击
     */
    protected abstract void onItemClick(View view, int position, T data);

    /**
     * 数据开始加载
     *
     * @param isLoadMore 是否为加载更多
     * @param offset     起始位置
     * @param limit      请求数量
     */
    protected abstract void onDataLoading(boolean isLoadMore, int offset, int limit);

}
