/*
 * Shows a search panel with up to six stored search-history tags and a second tag area that
 * switches between followed communities and hot searches. build() reloads the stored history and
 * draws both areas. It then asks the server for the followed and hot lists and redraws the second
 * area when they arrive. The type field picks which list that area shows, and the tab clicks in
 * onClick change it and redraw. A tapped tag is written back to stored history and handed to the
 * OnOperationListener as a CommunityBean.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.FlowLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FollowHotCommunityBean;
import cydetec.link.lease.house.bean.MoreFollowCommunityBean;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;
import cydetec.link.lease.trusteeship.storage.SearchHistorySP;

public class SearchHistoryView extends LinearLayout implements View.OnClickListener {

    /**
     * Values of type: 0 shows followedCommunityList in the shared tag area, 1 shows hotSearchList.
     */
    private static final int FLAG_FOLLOW_COMMUNITY = 0;
    private static final int FLAG_HOT_SEARCH = 1;

    private TextView tvClearHistory;
    private FlowLayout tglSearchHistory;
    private LinearLayout llShowAllFollowCommunity;
    private TextView tvNoFollowCommunityText;
    private FlowLayout tglFollowCommunity;
    private TextView tvFollowCommunity;
    private TextView tvHotSearch;
    private RelativeLayout rlSearchHistoryTitle;
    private int type = FLAG_FOLLOW_COMMUNITY;
    /**
     * The "show all" row appears only when this is true and the follow tab is selected. It is set
     * from the server's hasMore and reset by build() and by tapping the row.
     */
    private boolean hasMoreFollowCommunity = false;
    private OnOperationListener listener;
    /**
     * Replaced, not refilled, by build(), so it always holds the list last read from
     * SearchHistorySP.
     */
    private List<LeaseHouseSugBean.ListBean> mHistoryList = new ArrayList<>();
    private ArrayList<FollowHotCommunityBean.CommunityBean> followCommunityList = new ArrayList<>();
    private ArrayList<FollowHotCommunityBean.CommunityBean> hotSearchList = new ArrayList<>();

    public final static String TYPE = "house";
    /**
     * History is stored under KEY + DELTYPE_RENT + current work city code, so each city keeps its
     * own list. The same key is used to read, add and clear.
     */
    public final static String KEY = "tts_house_search_history_";
    public final static String DELTYPE_RENT = "2";

    public SearchHistoryView(Context context) {
        super(context);
        init();
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // inflate attaches the layout to this view, which is why the findViewById calls below can
        // reach its children.
        View searchHistory = inflate(getContext(), R.layout.lease_search_item_layout, this);
        tvClearHistory = searchHistory.findViewById(R.id.tv_clear_history);
        tvClearHistory.setOnClickListener(this);
        tvFollowCommunity = searchHistory.findViewById(R.id.tv_follow_community);
        tvFollowCommunity.setOnClickListener(this);
        tvHotSearch = searchHistory.findViewById(R.id.tv_hot_search);
        tvHotSearch.setOnClickListener(this);
        tglSearchHistory = searchHistory.findViewById(R.id.tg_search_history);
        tglSearchHistory.setRowSpacing(dp2px(8));
        tglSearchHistory.setChildSpacing(dp2px(8));
        tglFollowCommunity = searchHistory.findViewById(R.id.tg_search_follow);
        tglFollowCommunity.setRowSpacing(dp2px(8));
        tglFollowCommunity.setChildSpacing(dp2px(8));
        rlSearchHistoryTitle = searchHistory.findViewById(R.id.rl_search_history_title);
        llShowAllFollowCommunity = searchHistory.findViewById(R.id.ll_show_all_follow_community);
        llShowAllFollowCommunity.setOnClickListener(this);
        tvNoFollowCommunityText = searchHistory.findViewById(R.id.tv_no_follow_community_text);
    }

    @Override
    public void onClick(final View v) {
        // When the analytics bridge returns 1, the click is dropped without any handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_clear_history) { // 清空历史记录
            // Clears the stored history and the in-memory copy. The redraw then finds an empty
            // list and hides the history title and tags.
            SearchHistorySP.clearAllHistory(TYPE, KEY + DELTYPE_RENT + SpUserInfoUtils.getCurrentWorkCityCode());
            mHistoryList.clear();
            notifySearchHistoryChanged();
        } else if (v.getId() == R.id.tv_follow_community) {
            HouseDigStaticsManager.postFollowTab();
            // 关注的小区
            type = FLAG_FOLLOW_COMMUNITY;
            tvFollowCommunity.setTextColor(UIUtils.getColor(R.color.color_222222));
            tvHotSearch.setTextColor(UIUtils.getColor(R.color.color_999999));
            notifyFollowSearchChanged();
        } else if (v.getId() == R.id.tv_hot_search) {
            HouseDigStaticsManager.postHotSearchTab();
            // 热门搜索
            type = FLAG_HOT_SEARCH;
            tvFollowCommunity.setTextColor(UIUtils.getColor(R.color.color_999999));
            tvHotSearch.setTextColor(UIUtils.getColor(R.color.color_222222));
            notifyFollowSearchChanged();
        } else if (v.getId() == R.id.ll_show_all_follow_community) {
            HouseDigStaticsManager.postShowAllFollow();
            // Clearing the flag hides the row at the next redraw, which happens only when the
            // extra communities arrive.
            hasMoreFollowCommunity = false;
            getMoreFollowCommunity();
        }
    }

    /**
     * 刷新搜索历史标签，最多显示6条
     */
    public void notifySearchHistoryChanged() {
        // Old tags are removed first, so repeated calls never stack duplicate tags.
        tglSearchHistory.removeAllViews();
        if (!mHistoryList.isEmpty()) {
            rlSearchHistoryTitle.setVisibility(VISIBLE);
            tglSearchHistory.setVisibility(VISIBLE);
            // Caps the tags at six taken from the front of the list. For example, 9 entries give
            // tags for indices 0 to 5.
            int count = mHistoryList.size() > 6 ? 6 : mHistoryList.size();
            for (int i = 0; i < count; i++) {
                LeaseHouseSugBean.ListBean itemBean = mHistoryList.get(i);
                SearchTagView item = new SearchTagView(getContext());
                // History tags never show the hot icon.
                item.setContent(itemBean.resblockName, false);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Re-adds the tapped entry to stored history. mHistoryList is not reloaded
                        // here, so the change shows only after the next build().
                        SearchHistorySP.addSearchHistory(TYPE, KEY + DELTYPE_RENT + SpUserInfoUtils.getCurrentWorkCityCode(), itemBean, LeaseHouseSugBean.ListBean.class);
                        if (listener != null) {
                            // Converts the history entry into the id/name CommunityBean the
                            // listener expects.
                            listener.onTextChoose(new FollowHotCommunityBean.CommunityBean(itemBean.resblockId, itemBean.resblockName));
                        }
                    }
                });
                tglSearchHistory.addView(item);
            }
        } else {
            rlSearchHistoryTitle.setVisibility(GONE);
            tglSearchHistory.setVisibility(GONE);
        }
    }

    public void notifyFollowSearchChanged() {
        // The row needs both conditions. On the hot tab it stays hidden even if the server
        // reported more followed communities.
        if (type == FLAG_FOLLOW_COMMUNITY && hasMoreFollowCommunity) {
            llShowAllFollowCommunity.setVisibility(VISIBLE);
        } else {
            llShowAllFollowCommunity.setVisibility(GONE);
        }
        // Hidden first and shown again below only for an empty follow list, so a stale message
        // never stays after switching tabs.
        tvNoFollowCommunityText.setVisibility(GONE);
        tglFollowCommunity.removeAllViews();
        // Listeners below read items by index when tapped, so they see this list object as it is
        // at tap time.
        ArrayList<FollowHotCommunityBean.CommunityBean> items = type == FLAG_FOLLOW_COMMUNITY ? followCommunityList : hotSearchList;
        if (!items.isEmpty()) {
            tglFollowCommunity.setVisibility(VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                final int finalI = i;
                SearchTagView item = new SearchTagView(getContext());
                // Only the first tag on the hot-search tab gets the hot icon. For example, 4 hot
                // items give the icon on index 0 only.
                item.setContent(items.get(i).resblockName, type == FLAG_HOT_SEARCH && i == 0);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Wraps the community in the ListBean format so it is stored like a
                        // typed-in history entry.
                        LeaseHouseSugBean.ListBean itemBean = new LeaseHouseSugBean.ListBean();
                        itemBean.resblockId = items.get(finalI).resblockId;
                        itemBean.resblockName = items.get(finalI).resblockName;
                        SearchHistorySP.addSearchHistory(TYPE, KEY + DELTYPE_RENT + SpUserInfoUtils.getCurrentWorkCityCode(), itemBean, LeaseHouseSugBean.ListBean.class);
                        if (type == FLAG_FOLLOW_COMMUNITY) {
                            HouseDigStaticsManager.postFollowHouse();
                        } else if (type == FLAG_HOT_SEARCH) {
                            HouseDigStaticsManager.postHotSearchHouse();
                        }
                        if (listener != null) {
                            listener.onTextChoose(items.get(finalI));
                        }
                    }
                });

                tglFollowCommunity.addView(item);
            }
        } else {
            tglFollowCommunity.setVisibility(GONE);
            // An empty follow list shows the no-follow text. An empty hot list shows nothing.
            if (type == FLAG_FOLLOW_COMMUNITY) {
                tvNoFollowCommunityText.setVisibility(VISIBLE);
            } else {
                tvNoFollowCommunityText.setVisibility(GONE);
            }

        }

        // The hot tab is hidden whenever the hot list is empty, whichever tab is selected. type is
        // not changed here.
        if (hotSearchList.isEmpty()) {
            tvHotSearch.setVisibility(GONE);
        } else {
            tvHotSearch.setVisibility(VISIBLE);
        }
    }

    /**
     * Redraws the history area and then the follow/hot area.
     */
    public void notifyDataSetChanged() {
        notifySearchHistoryChanged();
        notifyFollowSearchChanged();
    }

    /**
     * Draws history at once from local storage. The follow/hot area shows its empty state until
     * the network reply fills the lists.
     */
    public void build() {
        mHistoryList.clear();
        followCommunityList.clear();
        hotSearchList.clear();
        hasMoreFollowCommunity = false;
        // Swaps in the list object returned by storage.
        mHistoryList = SearchHistorySP.getSearchHistory(TYPE,KEY + DELTYPE_RENT + SpUserInfoUtils.getCurrentWorkCityCode(), LeaseHouseSugBean.ListBean.class);
        notifyDataSetChanged();
        LeaseNetGenerator.createService(HouseSourceApi.class).getFollowHotCommunity().enqueue(
                new LinkCallbackAdapter<Result<FollowHotCommunityBean>>(getContext()) {
                    @Override
                    public void onSuccess(Result<FollowHotCommunityBean> received, HttpCall<?> call) {
                        super.onSuccess(received, call);
                        // Both lists must be non-null. Otherwise nothing is added and the area
                        // keeps its empty state.
                        if (received.data != null && received.data.focusResblcoks != null
                                && received.data.hotFocusResblocks != null) {
                            followCommunityList.addAll(received.data.focusResblcoks);
                            hotSearchList.addAll(received.data.hotFocusResblocks);
                            hasMoreFollowCommunity = received.data.hasMore;
                            notifyFollowSearchChanged();
                        }
                    }
                }
        );
    }

    /**
     * Appends further followed communities to followCommunityList and redraws. Nothing is cleared
     * before the append.
     */
    private void getMoreFollowCommunity() {
        LeaseNetGenerator.createService(HouseSourceApi.class).getMoreFollowCommunity().enqueue(
                new LinkCallbackAdapter<Result<MoreFollowCommunityBean>>(getContext()) {
                    @Override
                    public void onSuccess(Result<MoreFollowCommunityBean> received, HttpCall<?> call) {
                        super.onSuccess(received, call);
                        if (received.data != null && received.data.resblockResp != null) {
                            followCommunityList.addAll(received.data.resblockResp);
                            notifyFollowSearchChanged();
                        }
                    }
                }
        );
    }

    /**
     * applyDimension multiplies dp by the screen density and the cast truncates. For example, 8dp
     * at density 1.5 gives 12.0, then 12.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * With no listener set, tag taps only update stored history.
     */
    public void setOnTextChooseListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public interface OnOperationListener {
        /**
         * 回调选中的小区
         */
        void onTextChoose(FollowHotCommunityBean.CommunityBean searchKey);

    }
}
