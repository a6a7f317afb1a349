/*
 * Paged list fragment built on the link fragment's single-request flow. getLinkCall turns
 * mPageIndex into an item offset for the subclass, fillView merges each page into mDataList and
 * updates one adapter, and reaching the footer after a scroll quietly fetches the next page. The
 * page index, footer view and adapter form the paging state. onRefresh restarts it at page 0, and
 * onDestroyView resets it so a recreated view starts over. Click positions are shifted past header
 * views before they reach the subclass.
 */
package com.cydetec.lease.common.base.plugin.fragment;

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
 * T is the row type and E the page response, whose voList and more fields drive fillView.
 */
public abstract class PluginSimpleLinkCustomListFragment<T, E extends ListVo<T>> extends PluginBaseLinkFragment<E> implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    protected ListView mListView;
    private View mFooterLoadingView;
    private BaseDataAdapter<T> mAdapter;
    /**
     * Next page to request, counted from 0. It grows by one after each page with more set and
     * becomes PAGE_INDEX_INVALID after the last page.
     */
    protected int mPageIndex = 0;
    /**
     * Subclasses overriding bindDataToAdapter can read this. After the first page it is that
     * response's own voList object.
     */
    protected List<T> mDataList = new ArrayList<>();
    private static final int PAGE_INDEX_INVALID = -1;


    @Override
    protected void initView(View view) {
        // The layout must hold a ListView with id list; it is used without a null check.
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }


    @Override
    protected final HttpCall<Result<E>> getLinkCall() {
        // Once the last page has arrived no call is built, and performRequest then just shows
        // content.
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        }

        // Passes an item offset: with the default size of 20, page 3 gives getLinkCall(60, 20).
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    protected int getPageSize() {
        return 20;
    }


    protected abstract HttpCall<Result<E>> getLinkCall(int pageIndex, int pageSize);


    @Override
    protected void fillView(E vo) {
        // The first page replaces the rows. clear drops old items so a null voList leaves an empty
        // list, and a non-null voList becomes the list itself.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (vo.voList != null)
                mDataList = vo.voList;

            if ((vo.voList == null || vo.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {//分页返回数据为空且无设置HeaderView,需要显示none占位
                mProgressLayout.showNone();//显示空白对加载界面
            }
        } else if (vo.voList != null)
            mDataList.addAll(vo.voList);

        // The footer exists only while more pages remain, and onScrollStateChanged uses it as the
        // signal to load more.
        if (vo.more) {
            if (mFooterLoadingView == null) {
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                // Any position that lands on the footer is dropped by the adapter-count check in
                // onItemClick.
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }

        // The page-0 branch above has already run, so a first response with more set replaces the
        // rows and then moves the index to 1.
        if (vo.more)
            mPageIndex++;
        else
            mPageIndex = PAGE_INDEX_INVALID;

        bindDataToAdapter(mDataList);
    }

    /**
     * 重写此方法注意 mDataList 的更新
     */
    protected void bindDataToAdapter(List<T> data) {
        // The first fill creates and attaches the adapter; later fills give it the list and notify
        // it.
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
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        int headerCount = mListView.getHeaderViewsCount();

        // Header positions go to onHeaderViewClick unshifted.
        if (position <= headerCount - 1) {
            onHeaderViewClick(view, position);
        } else {
            // With 1 header, position 4 becomes item 3. Positions past the adapter's rows, such as
            // the footer, are ignored.
            position -= headerCount;
            if (position < mAdapter.getCount()) {
                onItemClick(view, position, (T) mAdapter.getItem(position));
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same header shift as onItemClick; the returned value tells the list whether the long
        // press was consumed.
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


    /**
     * @param view
     * @param position
     * @param data     复用后的数据
     */
    protected abstract void onItemClick(View view, int position, T data);


    @Override
    public void onRefresh() {
        // Reset first so getLinkCall builds the first-page call and fillView replaces the list.
        // While a page is still loading the refresh is dropped, so the index is kept for it.
        if (!isLoading())
            mPageIndex = 0;
        super.onRefresh();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs when scrolling stops with the last position, the footer when one exists, visible.
        // It fetches the next page without the full progress view unless a request is still
        // running.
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


    protected ListView getListView() {
        if (mListView == null)
            throw new IllegalStateException("listView has not initialized");
        return mListView;
    }

    /**
     * Throws until the first page has been filled, because the adapter is created only then.
     */
    protected BaseDataAdapter getAdapter() {
        if (mAdapter == null)
            throw new IllegalStateException("adapter has not initied");
        return mAdapter;
    }

    /**
     * 子类可重写此方法处理 header 的长按
     *
     * @param view     被长按的 header view
     * @param position header 的下标
     * @return true 表示已处理长按事件
     */
    protected boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    protected boolean onItemLongClick(View view, int position, T data) {
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super has already cancelled any request. Resetting the index, adapter and footer lets
        // the next view's first response rebuild them. mDataList is kept because that response
        // clears and replaces it.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
    }

}
