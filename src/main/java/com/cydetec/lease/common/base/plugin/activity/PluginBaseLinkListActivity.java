/*
 * Drives a paged list screen on top of a link activity. getLinkCall turns the current page index
 * into an item offset for the subclass's request, and fillView merges each returned page into one
 * list and hands it to the adapter. When an idle scroll reaches the end while the loading footer
 * is shown, the next page is requested. The page index, footer and adapter are state shared by
 * these steps, and onRefresh resets the index so the next response replaces the list. Clicks are
 * shifted past any header views before they reach the subclass.
 */
package com.cydetec.lease.common.base.plugin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type and E the page response, whose voList and more fields feed fillView.
 */
public abstract class PluginBaseLinkListActivity<T, E extends ListVo<T>> extends PluginBaseLinkActivity<E> implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    protected ListView mListView;
    private View mFooterLoadingView;
    private BaseDataAdapter<T> mAdapter;
    /**
     * Next page to request, counted from 0. fillView adds one after each page whose more flag is
     * set, and sets PAGE_INDEX_INVALID once a page arrives without it.
     */
    protected int mPageIndex = 0;
    /**
     * Rows shown so far. After the first page this is that response's own voList object, and later
     * pages are appended to it.
     */
    private List<T> mDataList = new ArrayList<>();
    private static final int PAGE_INDEX_INVALID = -1;


    @Override
    protected void initView(View view) {
        // The layout must hold a ListView with id list, so a missing one fails here rather than at
        // first use.
        mListView = (ListView) view.findViewById(R.id.list);

        if (mListView == null)
            throw new IllegalStateException("must contains a listview with @id/list in layout ");

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnItemLongClickListener(this);

        // The refresh view is optional; when present it is told which list it wraps.
        if (mRefreshView != null)
            mRefreshView.setScrollView(mListView);
    }


    @Override
    protected final HttpCall<Result<E>> getLinkCall() {
        // After the last page there is nothing to load, so a toast is shown and no call is
        // returned.
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        }

        // The subclass gets an item offset, not a page number: with the default size of 20, page 2
        // gives getLinkCall(40, 20).
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    protected int getPageSize() {
        return 20;
    }


    protected abstract HttpCall<Result<E>> getLinkCall(int pageIndex, int pageSize);


    @Override
    protected void fillView(E vo) {
        // The first page replaces the rows. clear empties the old list so a null voList leaves no
        // stale rows, and a non-null voList becomes the list itself.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (vo.voList != null)
                mDataList = vo.voList;

            if ((vo.voList == null || vo.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {//分页返回数据为空且无设置HeaderView,需要显示none占位
                mProgressLayout.showNone();//显示空白对加载界面
            }
        } else if (vo.voList != null)
            mDataList.addAll(vo.voList);

        // A footer is added once while more pages exist and is removed when the last page arrives.
        // onScrollStateChanged loads more only while it exists.
        if (vo.more) {
            if (mFooterLoadingView == null) {
                mFooterLoadingView = LayoutInflater.from(this).inflate(R.layout.lib_view_footer, null);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }

        // The page-0 test above runs first, so the first response replaces the rows before the
        // index moves to 1. A page with more false parks the index at PAGE_INDEX_INVALID until
        // onRefresh.
        if (vo.more)
            mPageIndex++;
        else
            mPageIndex = PAGE_INDEX_INVALID;

        bindDataToAdapter(mDataList);
    }

    /**
     * The adapter is created and attached on the first fill only; later fills reuse it and notify
     * it of the changed list.
     */
    private void bindDataToAdapter(List<T> data) {
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setDatas(data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected abstract BaseDataAdapter<T> createAdapter();


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A return value of 1 from the analytics bridge ends handling here.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        int headerCount = mListView.getHeaderViewsCount();

        // Positions below the header count go to onHeaderViewClick with the raw list position.
        if (position <= headerCount - 1) {
            onHeaderViewClick(view, position);
            return;
        }
        // Shifted to an adapter index: with 2 headers, position 5 is item 3. Positions at or past
        // the adapter count, such as the footer, are ignored.
        position -= headerCount;
        if (position >= mAdapter.getCount()) {
            return;
        }
        onItemClick(view, position, (T) mAdapter.getItem(position));
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps positions the same way as onItemClick and returns the subclass result, which tells
        // the list whether the long press was consumed.
        int headerCount = mListView.getHeaderViewsCount();

        if (position < headerCount) {
            return onHeaderViewLongClick(view, position);
        }
        position -= headerCount;
        return onItemLongClick(view, position, (T) mAdapter.getItem(position));

    }


    /**
     * 注意！position是指header 的下标约定值
     *
     * @param view
     * @param position
     */
    protected void onHeaderViewClick(View view, int position) {

    }


    protected abstract void onItemClick(View view, int position, T data);


    @Override
    public void onRefresh() {
        // Reset before the base refresh so any request built afterwards uses offset 0 and its
        // fillView replaces the rows.
        mPageIndex = 0;
        super.onRefresh();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs when scrolling stops with the last row visible. getCount includes the footer, so
        // this means the footer is on screen. The next page is then fetched without the full
        // progress view, unless a request is already running.
        if (scrollState == SCROLL_STATE_IDLE)
            if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                //渲染完毕
                if (mFooterLoadingView != null) {
                    //还可滚动
                    if (isLoading()) {
                        //正在加载中,需要用户滑动才可以加载下一页
                        return;
                    }
                    performRequest(false);
                }
            }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Throws until initView has found the list.
     */
    protected ListView getListView() {
        if (mListView == null)
            throw new IllegalStateException("listview has not initied");
        return mListView;
    }


    protected boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    protected boolean onItemLongClick(View view, int position, T data) {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageIndex = 0;
        mAdapter = null;
    }
}
