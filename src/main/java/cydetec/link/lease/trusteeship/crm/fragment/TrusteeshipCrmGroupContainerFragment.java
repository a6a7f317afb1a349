/*
 * Shows a row of tabs over a ViewPager, with one TrusteeshipCrmCommonFragment page per tab and the
 * tab list fetched from the server. The arguments choose search mode: a non-empty keyWord sets
 * fromSearch and keeps keyword and resblockId in searchParameters, which are passed to every page.
 * Once the view exists, requestTabs fetches the tabs and keeps those flagged openV6. It then
 * builds the pages and ties the Zeus indicator to the pager. A failed call or an empty list shows
 * a retry state in the ProgressLayout. Tab clicks post a statistics event, and activity results go
 * to the page at the current index.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabIndicator;
import com.zeus.ui.indicator.ZeusCommonIndicator;
import com.zeus.ui.indicator.ZeusCommonNavigator;
import com.zeus.ui.indicator.ZeusIndicator;
import com.zeus.ui.indicator.ZeusIndicatorHeleper;
import com.zeus.ui.indicator.adapter.ZeusCommonIndicatorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmViewPagerAdapter;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmTabsEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmTabsEntry.TabItems;
import cydetec.link.lease.trusteeship.crm.view.CrmZeusTabView;
import cydetec.link.lease.trusteeship.storage.SearchHistorySP;

import retrofit2.Response;

public class TrusteeshipCrmGroupContainerFragment extends PluginBaseFragment {

    /**
     * Middle part of the search-history storage key, between the fixed prefix and the work city
     * code.
     */
    public static String DELTYPE_TRUSTEESHIP = "6";

    /**
     * True only when a non-empty keyword argument was given; it selects tab query mode 1 instead
     * of 2 and turns on default-tab selection.
     */
    private boolean fromSearch = false;
    /**
     * Passed unchanged to each page; emptied completely when there is no keyword, even if a
     * communityId was supplied.
     */
    private Map<String, String> searchParameters = new HashMap<>();

    //--------------- View ----------------
    private ZeusTitleBar tabsTitleBar;
    private ViewPager viewPager;
    private ProgressLayout progressLayout;

    /**
     * Only the tabs flagged openV6; the indicator adapter, click handling and analytics all look
     * up tabs here by position.
     */
    private List<TabItems> tabList;
    private TrusteeshipSourceApi trusteeshipSourceApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsParams();
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
    }

    /**
     * With no arguments nothing changes: fromSearch stays false and the map stays empty. The
     * keyword is stored first, even when null. A communityId adds resblockId. Without one, the
     * trimmed keyword is saved to search history instead.
     */
    private void getArgumentsParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String keywords = bundle.getString("keyWord");
            searchParameters.put("keyword", keywords);
            String communityId = bundle.getString("communityId");
            if (!TextUtils.isEmpty(communityId)) {
                searchParameters.put("resblockId", communityId);
            } else if (!TextUtils.isEmpty(keywords)) {
                String keyWord = StringUtil.trim(keywords);
                LeaseHouseSugBean.ListBean listBean = new LeaseHouseSugBean.ListBean();
                listBean.resblockName = keyWord;
                // For a work city code of 110000 the key becomes tts_house_search_history_6110000.
                SearchHistorySP.addSearchHistory("house", "tts_house_search_history_" + DELTYPE_TRUSTEESHIP + SpUserInfoUtils.getCurrentWorkCityCode(), listBean, LeaseHouseSugBean.ListBean.class);
            }

            // The clear below only runs when keywords is empty, and in that case no history entry
            // was written above.
            if (!TextUtils.isEmpty(keywords)) {
                fromSearch = true;
            } else {
                fromSearch = false;
                searchParameters.clear();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.trusteeship_crm_group_container_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        requestTabs();
    }

    /**
     * Asks for mode 1 in search and 2 otherwise. On success it shows the content and builds the
     * tabs; on failure it shows a retry message, and the retry listener set in initView calls this
     * method again.
     */
    private void requestTabs() {
        trusteeshipSourceApi.getCrmTabs(fromSearch?1:2).enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmTabsEntry>>(getPluginContext()){
            @Override
            public void onResponse(Result<TrusteeshipCrmTabsEntry> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect  && result.data != null) {
                    if (progressLayout != null) {
                        progressLayout.showContent();
                    }
                    initTabs(result.data.tabItems,result.data.houseLayoutType);
                } else  {
                    progressLayout.setNoDataTips("获取数据失败，请点击重试");
                    progressLayout.showFailed();
                }
            }
        });
    }

    /**
     * Returns without change on a null list. tabList is reused and cleared each time, so a retry
     * rebuilds it from scratch. For example, 5 tabs of which 3 have openV6 give 3 pages and 3
     * indicator tabs.
     */
    private void initTabs(List<TabItems> list,int houseLayoutType) {
        if (list == null) {
            return;
        }

        if (tabList == null) {
            tabList = new ArrayList<>();
        }
        tabList.clear();
        for (TabItems tabItems : list) {
            if (tabItems.openV6) {
                tabList.add(tabItems);
            }
        }

        // When every tab is filtered out, an empty state is shown instead of an empty pager.
        if (tabList.isEmpty()) {
            progressLayout.setNoDataTips("暂无数据");
            progressLayout.showFailed();
            return;
        }

        final List<TrusteeshipCrmCommonFragment> fragments = new ArrayList<>();
        for (TabItems items : tabList) {
            Fragment fragment =TrusteeshipCrmCommonFragment.newInstance(items.type, searchParameters, houseLayoutType, fromSearch);

            if (fragment instanceof TrusteeshipCrmCommonFragment) {
                fragments.add((TrusteeshipCrmCommonFragment) fragment);
            }
        }

        // getChildFragmentManager needs the fragment to be attached; when it is detached, the
        // pager gets no adapter but the indicator is still built.
        if (isAdded()) {
            final TrusteeshipCrmViewPagerAdapter adapter = new TrusteeshipCrmViewPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // 调整预加载缓存的Page数量
            viewPager.setOffscreenPageLimit(fragments.size());
        }

        final ZeusIndicator zeusIndicator = new ZeusIndicator(getPluginContext());
        final ZeusCommonNavigator zeusCommonNavigator = new ZeusCommonNavigator(getPluginContext());
        zeusCommonNavigator.setAdapter(new ZeusCommonIndicatorAdapter() {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public IZeusTabIndicator getIndicator() {
                ZeusCommonIndicator zeusCommonIndicator = new ZeusCommonIndicator(getPluginContext());
                zeusCommonIndicator.setColor(getPluginContext().getResources().getColor(R.color.main_color));
                return zeusCommonIndicator;
            }

            @Override
            public IZeusTab getTab(int index) {
                CrmZeusTabView tabView = new CrmZeusTabView(getPluginContext());
                tabView.setText(tabList.get(index).name);
                // A click moves the indicator and the pager directly and then logs the click.
                // Swipes reach the indicator through the bind call below and never call
                // tabClickDig.
                tabView.setOnClickListener(view -> {
                    zeusIndicator.onPageSelected(index);
                    viewPager.setCurrentItem(index);
                    tabClickDig(index);
                });

                return tabView;
            }
        });
        zeusIndicator.setNavigator(zeusCommonNavigator);
        ZeusIndicatorHeleper.bind(viewPager, zeusCommonNavigator);
        tabsTitleBar.addZeusTitle(zeusIndicator, true);
        // Every tab flagged defaultSelected is selected in turn, so the last one flagged wins.
        // Outside search the pager stays on its first page.
        if (fromSearch) {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabList.get(i).defaultSelected) {
                    zeusIndicator.onPageSelected(i);
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }



    /**
     * Maps the tab type to a page name and an event id for HouseDigStaticsManager. Types 1 to 7
     * each have a pair; any other type posts empty strings.
     */
    private void tabClickDig(int index) {
        TabItems items = tabList.get(index);
        String pageName = "";
        String digId = "";
        if (items.type == 1) {
            pageName = "app_tuoguan_xiansuo_list";
            digId = "50975";
        } else if (items.type == 2) {
            pageName = "app_tuoguan_qiatanzhong_list";
            digId = "51053";
        } else if (items.type == 3) {
            pageName = "app_tuoguan_finish_list";
            digId = "51044";
        } else if (items.type == 4) {
            pageName = "app_tuoguan_daichuzu_list";
            digId = "51045";
        } else if (items.type == 5) {
            pageName = "app_tuoguan_qiatanfail_list";
            digId = "50986";
        }  else if (items.type == 6) {
            pageName = "tuoguan_daichuzulist_new";
            digId = "55561";
        }  else if (items.type == 7) {
            pageName = "tuoguan_yichuzu_list";
            digId = "60400";
        }
        HouseDigStaticsManager.postCrmTabClick(pageName,SpUserInfoUtils.getCurrentWorkCityCode(),digId);
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.crm_source_layout_viewpager);
        tabsTitleBar = view.findViewById(R.id.crm_source_layout_title_bar);
        progressLayout = view.findViewById(R.id.progress_layout);
        // Retry repeats the whole tab request, which rebuilds the tabs on success.
        progressLayout.setOnRetryClickListener(v -> requestTabs());
    }

    /**
     * Does not call super. The result goes only to the child at the position in getFragments that
     * equals the pager's current index. For example, on page 2 with 3 children, the child at index
     * 2 receives it; if there are fewer children, nothing receives it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (!fragmentList.isEmpty() && currentItem <= fragmentList.size() - 1) {
                Fragment fragment = fragmentList.get(currentItem);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }
}
