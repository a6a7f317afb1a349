/*
 * Shows a paged list of followed houses requested 20 at a time with filter parameters. When no
 * filter is set, recommended houses are appended after them. getLinkCall builds each page request
 * and fillView merges its result into mDataList, tracks where recommendations start, manages the
 * load-more footer and advances mPageIndex. A long press shows a cover over the row that offers
 * either follow or unfollow depending on whether the row lies in the recommended part. A
 * successful follow change schedules a refresh two seconds later, and the refresh resets paging so
 * the next result replaces the list. Tapping a row either routes to a detail page or first fetches
 * a detail scheme.
 */
package cydetec.link.lease.house.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.fragment.BaseLinkFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.MethodRouterUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.adapter.HouseListRvAdapter;
import cydetec.link.lease.house.bean.HouseDetailSchemeBean;
import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.house.bean.ResultBean;
import cydetec.link.lease.house.listener.HouseFoucsListGuideViewListener;
import cydetec.link.lease.house.view.HouseFoucsHelper;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

import retrofit2.Response;

public class HouseFouceListFragment extends BaseLinkFragment<ListVo<HouseListVo>> implements
        AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener,
        HouseListRefreshListener {

    protected ListView mListView;

    private View mFooterLoadingView;

    /**
     * Set once the server reports no more pages. Load-more cannot fire afterwards because the
     * footer that gates it is removed at the same time.
     */
    private static final int PAGE_INDEX_INVALID = -1;

    /**
     * Counts pages already loaded; each request asks for mPageIndex + 1. Example: 0 requests page
     * 1, and after a result with more pages it becomes 1 and the next request asks for page 2.
     */
    private int mPageIndex = 0;

    private List<HouseListVo> mDataList = new ArrayList<>();

    private LinearLayout emptyHouseFoucsLayout;

    private HouseSourceApi houseSourceApi;
    private HouseFoucsHelper houseFoucsHelper;

    private MyProgressBar myProgressBar;

    private HouseListRvAdapter houseListRvAdapter;

    /**
     * Index in mDataList where recommended houses begin, or -1 when none have been appended since
     * the last refresh.
     */
    private int recommendPosition = -1;

    private HouseFoucsListGuideViewListener houseFoucsListGuideViewListener;
    /**
     * Filters sent with every request. Blank values are removed before each call, and an empty map
     * is what allows recommendations to show.
     */
    private Map<String, String> filterParameters = new HashMap<>();

    /**
     * The delayed refresh is posted through this handler and cancelled in onDestroy so it cannot
     * run after the fragment is destroyed.
     */
    private final Handler mRefreshHandler = new Handler();
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };

    /**
     * Rejects a null map, then copies its entries into the fragment's own map, so later changes to
     * the caller's map are not seen.
     */
    public static HouseFouceListFragment newInstanceWithParameters(Map<String, String> parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException("params == null");
        }

        HouseFouceListFragment fragment = new HouseFouceListFragment();
        fragment.filterParameters.putAll(parameters);

        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_foucs_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseListVo>>> getLinkCall() {

        // Removes entries through the iterator so the map can be changed while it is being walked.
        // The removal is permanent, so a filter made only of blank values leaves the map empty and
        // recommendations become eligible in fillView.
        Iterator<Map.Entry<String, String>> iterator = filterParameters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (StringUtil.isBlanks(entry.getValue())) {
                iterator.remove();
            }
        }
        // Requests the next page with a fixed size of 20.
        return houseSourceApi.getHouseFoucsList(mPageIndex + 1, 20, filterParameters);
    }

    @Override
    protected void initView(View v) {
        // The API service is created here, and getLinkCall, addFoucs and cancelFoucs all use it,
        // so initView has to run before any of them.
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        myProgressBar = new MyProgressBar(getActivity());
        houseFoucsHelper = HouseFoucsHelper.getInstance();
        emptyHouseFoucsLayout = (LinearLayout) v.findViewById(R.id.empty_house_foucs_hint_layout);
        mListView = (ListView) v.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnItemLongClickListener(this);
        if (mRefreshView != null) {
            mRefreshView.setScrollView(mListView);
        }
    }

    @Override
    protected void fillView(ListVo<HouseListVo> vo) {
        // The total-count toast appears only for the first page and only while the fragment is
        // visible.
        if (isVisible()) {
            if (mPageIndex == 0) {
                ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", vo.total));
            }
        }
        if (houseFoucsListGuideViewListener != null) {
            houseFoucsListGuideViewListener.onHouseFoucsListGuideViewListener(vo);
        }

        // The first page replaces the list by adopting the response's own list object, which later
        // pages and recommendations are then appended to. If that list is null, the cleared list
        // stays in place.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (vo.voList != null) {
                mDataList = vo.voList;
            }
            // Shows the empty state only when the first page has no rows and no header views
            // exist; recommendations added below can switch the content back on.
            if ((vo.voList == null || vo.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {
                mProgressLayout.showNone();
            }
        } else {
            if (vo.voList != null) {
                mDataList.addAll(vo.voList);
            }
        }

        // The empty-follow hint appears only when this page has no followed houses,
        // recommendations exist and no filter is active. Otherwise it stays hidden.
        if (CollectionUtil.isEmpty(vo.voList)
                && CollectionUtil.isNotEmpty(vo.recommendList)
                && filterParameters.isEmpty()) {
            emptyHouseFoucsLayout.setVisibility(View.VISIBLE);
        } else {
            emptyHouseFoucsLayout.setVisibility(View.GONE);
        }
        // 记录推荐列表在数据中的起始位置，并把推荐数据追加到列表末尾
        if (CollectionUtil.isNotEmpty(vo.recommendList) && filterParameters.isEmpty()) {
            // Records the start index before appending. Example: with 5 followed houses and 3
            // recommended ones, recommendPosition becomes 5 and rows 5 to 7 are the
            // recommendations.
            recommendPosition = mDataList.size();
            mDataList.addAll(vo.recommendList);
            mProgressLayout.showContent();
        }

        if (vo.more) {
            // Inflates and adds the footer only once while more pages remain. Its presence is what
            // allows onScrollStateChanged to request the next page.
            if (mFooterLoadingView == null) {
                mFooterLoadingView = LayoutInflater.from(getPluginContext()).inflate(
                        com.cydetec.lease.common.R.layout.lib_view_footer, null);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            // Removing the footer and clearing the field stops further load-more requests.
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }

        if (vo.more) {
            mPageIndex++;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }

        bindDataToAdapter(mDataList);
    }

    /**
     * Creates the adapter on the first bind and attaches it. Later binds reuse it, update its data
     * and recommendation start, and notify it.
     */
    private void bindDataToAdapter(List<HouseListVo> vos) {
        if (houseListRvAdapter == null) {
            houseListRvAdapter = new HouseListRvAdapter(getPluginContext());
            houseListRvAdapter.setDatas(vos);
            houseListRvAdapter.setRecommendTitlePosition(recommendPosition);
            mListView.setAdapter(houseListRvAdapter);
        } else {
            houseListRvAdapter.setDatas(vos);
            houseListRvAdapter.setRecommendTitlePosition(recommendPosition);
            houseListRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page index makes the next fillView treat its result as a first page and
        // replace the list. The recommendation start is cleared so stale rows are not taken as
        // recommended.
        mPageIndex = 0;
        recommendPosition = -1;
        houseFoucsHelper.dismissItemMaskLayout();
        super.onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, i, l)) {
            return;
        }
        // ListView positions include header rows, so they are shifted to data indexes. Example:
        // with one header, tapping position 3 gives dataIndex 2, and position 0 is ignored.
        int headerCount = mListView.getHeaderViewsCount();
        if (i <= headerCount - 1) {
            return;
        }
        int dataIndex = i - headerCount;
        if (houseFoucsHelper != null) {
            houseFoucsHelper.dismissItemMaskLayout();
        }
        if (houseListRvAdapter != null) {
            HouseListVo houseListVo = houseListRvAdapter.getItem(dataIndex);
            if (houseListVo == null) return;

            // delType 2 opens the detail route directly with the house id. Any other type fetches
            // a detail scheme, and that only navigates when delType is 5.
            if (houseListVo.delType != 2) {
                getDetailScheme(houseListVo.houseID, houseListVo.delType, dataIndex);
            } else {
                Bundle mBundle = new Bundle();
                mBundle.putString("house_id", houseListVo.houseID);
                MethodRouterUtil.callWithContext("lianjiaalliance://lease/detail", "context", getPluginContext(), mBundle);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the last row visible, the footer
        // exists and no request is running. getCount includes the footer, so reaching the footer
        // triggers the load.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mListView.getLastVisiblePosition() == (mListView.getCount() - 1)
                && mFooterLoadingView != null
                && !isLoading()) {
            performRequest(false);
        }

        // Any change in scroll state hides an open row cover.
        if (houseFoucsHelper != null) {
            houseFoucsHelper.dismissItemMaskLayout();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows return false so the long press is not consumed; data rows return true so no
        // normal click follows.
        int headerCount = mListView.getHeaderViewsCount();
        if (position <= headerCount - 1) {
            return false;
        }

        int dataIndex = position - headerCount;

        if (houseListRvAdapter != null) {
            final HouseListVo houseListVo = houseListRvAdapter.getItem(dataIndex);
            showItemMaskView(view, houseListVo, dataIndex);
        }
        return true;
    }

    private void showItemMaskView(View view, final HouseListVo houseListVo, final int position) {
        // Clears any existing cover before setting up a new one, so only one row shows a cover at
        // a time.
        houseFoucsHelper.dismissItemMaskLayout();
        houseFoucsHelper.setup(getPluginContext());
        // 推荐列表中的条目显示为加入关注，其余显示为取消关注
        if (recommendPosition != -1) {
            if (recommendPosition <= position) {
                houseFoucsHelper.addFoucsType(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        addFoucs(houseListVo);

                        HouseDigStaticsManager.postHouseAddFoucs();

                        houseFoucsHelper.dismissItemMaskLayout();
                    }
                });
            } else {
                houseFoucsHelper.cancelFoucsType(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        cancelFoucs(houseListVo);

                        HouseDigStaticsManager.postHouseCancelFoucs();

                        houseFoucsHelper.dismissItemMaskLayout();
                    }
                });
            }

        } else {
            houseFoucsHelper.cancelFoucsType(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    cancelFoucs(houseListVo);

                    HouseDigStaticsManager.postHouseCancelFoucs();

                    houseFoucsHelper.dismissItemMaskLayout();
                }
            });
        }

        // Casts the row view to FrameLayout, so each list row's root must be a FrameLayout.
        houseFoucsHelper.showAsCoverView((FrameLayout) view);
    }

    private void cancelFoucs(HouseListVo houseListVo) {
        if (myProgressBar != null) {
            myProgressBar.show();
        }
        // The progress bar shows until the response arrives. Only errno 0 counts as success; a
        // null result or any other errno shows the failure toast and schedules no refresh.
        houseSourceApi.postCancelFoucs(houseListVo.houseID, houseListVo.delType).enqueue(new LinkCallbackAdapter<Result<ResultBean>>(
                getPluginContext()) {
            @Override
            public void onResponse(Result<ResultBean> data, Response<?> rawResponse, Throwable error) {
                super.onResponse(data, rawResponse, error);

                if (myProgressBar != null) {
                    myProgressBar.dismiss();
                }
                if (data != null && data.errno == 0) {
                    delayedRefresh();
                    ToastUtilWrapper.toast("取消成功");
                } else {
                    ToastUtilWrapper.toast("操作失败");
                }
            }
        });
    }

    private void addFoucs(HouseListVo houseListVo) {
        if (myProgressBar != null) {
            myProgressBar.show();
        }
        // Mirrors cancelFoucs with the follow endpoint. On success it schedules the same delayed
        // refresh that reloads from page one.
        houseSourceApi.postAddFoucs(houseListVo.houseID, houseListVo.delType).enqueue(new LinkCallbackAdapter<Result<ResultBean>>(
                getPluginContext()) {
            @Override
            public void onResponse(Result<ResultBean> data, Response<?> rawResponse, Throwable error) {
                super.onResponse(data, rawResponse, error);
                if (myProgressBar != null) {
                    myProgressBar.dismiss();
                }
                if (data != null && data.errno == 0) {
                    delayedRefresh();
                    ToastUtilWrapper.toast("关注成功");
                } else {
                    ToastUtilWrapper.toast("操作失败");
                }
            }
        });
    }

    private void delayedRefresh() {
        // Refreshes 2000 ms after a follow change. Each success posts another copy of the
        // runnable, and removeCallbacks in onDestroy drops every pending copy.
        mRefreshHandler.postDelayed(mRefreshRunnable, 2000);
    }

    @Override
    public void onDestroy() {
        // Cancels pending refreshes before teardown so onRefresh is not run on a destroyed
        // fragment.
        mRefreshHandler.removeCallbacks(mRefreshRunnable);
        super.onDestroy();
        mPageIndex = 0;
        recommendPosition = -1;
    }

    public void getDetailScheme(String houseId, final int delType, int dataIndex) {
        LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getDetailScheme(houseId, delType).enqueue(new LinkCallbackAdapter<Result<HouseDetailSchemeBean>>(getPluginContext()) {
            @Override
            public void onResponse(Result<HouseDetailSchemeBean> data, Response<?> rawResponse, Throwable error) {
                super.onResponse(data, rawResponse, error);
                if (data != null && data.data != null) {
                    HouseDetailSchemeBean.TtsBean ttsBean = data.data.tts;
                    // Navigates only for delType 5 with a non-null tts block, passing its biz
                    // code, take-look flag and status as a string. Any other type or response does
                    // nothing.
                    if ((delType == 5) && data.data.tts != null) {
                        LeaseBusFunc.goToTrusteeshipHouseDetailActivity(getPluginContext(), ttsBean.bizCode, ttsBean.takeLookFlag, ttsBean.delStatus + "");
                    }
                }
            }
        });
    }

    /**
     * @param searchRequest 筛选条件
     */
    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> searchRequest) {
        // Replaces the filters instead of merging them. A null request leaves no filters, which
        // lets recommendations appear on the next load.
        filterParameters.clear();
        if (searchRequest != null) {
            filterParameters.putAll(searchRequest);
        }
        onRefresh();
    }

    /**
     * The listener receives every page result at the start of fillView, before the list is merged.
     */
    public void setHouseFoucsListGuideViewListener(HouseFoucsListGuideViewListener houseFoucsListGuideViewListener) {
        this.houseFoucsListGuideViewListener = houseFoucsListGuideViewListener;
    }
}
