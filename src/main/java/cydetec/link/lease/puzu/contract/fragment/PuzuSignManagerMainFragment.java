/*
 * Shows the signing-management contract list screen, either as one embedded list or as swipeable
 * tabs. It loads the tab list from ContractApi and, on the first load, either places a single
 * PuzuContractListFragment in contentFragment or builds a ViewPager of pages with a tab indicator
 * in the title bar. The two adapters are kept in fields so later calls can update tab red-dot
 * counts, which child pages report through onTabCountChange. The fragment listens on the event bus
 * from onCreate to onDestroy. A RefreshContractListEvent re-fetches the tabs only to update red
 * dots, then reloads one page or all of them.
 */
package cydetec.link.lease.puzu.contract.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.eventbus.PluginEventBusIPC;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.fragment.BaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.plugin.alliance.event.RefreshContractListEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.indicator.ZeusCommonNavigator;
import com.zeus.ui.indicator.ZeusIndicator;
import com.zeus.ui.indicator.ZeusIndicatorHeleper;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.OnTabCountChangeListener;
import cydetec.link.lease.puzu.contract.adapter.tab.PuzuContractTabClickListener;
import cydetec.link.lease.puzu.contract.adapter.tab.PuzuContractViewPagerAdapt;
import cydetec.link.lease.puzu.contract.adapter.tab.PuzuTabIndicatorAdapter;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.ContractTabBean;
import cydetec.link.lease.puzu.contract.bean.PuzuContractTabType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 签约管理合同列表页面
 */
public class PuzuSignManagerMainFragment extends BaseFragment implements OnTabCountChangeListener {
    /**
     * Title bar that receives the tab indicator built in processTabs; mQuickSelectView is the
     * arrow that opens the popup of all tabs.
     */
    private ZeusTitleBar mTabsTitleBar;
    private ViewGroup mTabParentContainer;
    private ViewPager mViewPager;
    private View mQuickSelectView;
    /**
     * Both adapters are created once and reused, so refreshTab and onTabCountChange can update
     * red-dot counts after the tabs are built; while null, those updates are skipped.
     */
    private PuzuContractViewPagerAdapt mViewPagerAdapt;
    private PuzuTabIndicatorAdapter mTabAdapter;
    private String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Container for the single-tab case; it and mTabParentContainer are shown one at a time.
     */
    private FrameLayout contentFragment;
    private ProgressLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts for the whole fragment lifetime, from onCreate to the matching
        // unregister in onDestroy, not only while the view exists.
        LeaseEventBusIPCUtil.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.lease_fragment_sign_manager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The first load passes false so the response builds the tabs instead of only updating
        // counts.
        getTabs(false);
    }

    protected void initView(View view) {
        progressLayout = view.findViewById(R.id.progress_layout);
        progressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped; otherwise retry
                // repeats the first load.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                getTabs(false);
            }
        });
        mTabParentContainer = view.findViewById(R.id.lease_fragment_sign_manager_layout_tab_parent_container);
        mTabsTitleBar = view.findViewById(R.id.lease_fragment_sign_manager_layout_title_bar);
        mViewPager = view.findViewById(R.id.lease_fragment_sign_manager_layout_viewpager);
        mQuickSelectView = view.findViewById(R.id.lease_fragment_sign_manager_layout_arrow);
        contentFragment = view.findViewById(R.id.contract_list_fragment);
    }

    /**
     * Fetches the tab list, with hasRefresh choosing what to do with it: false builds the layout
     * (first load or retry), true only updates red-dot counts (event-driven refresh).
     */
    private void getTabs(final boolean hasRefresh) {
        showLoading();
        LeaseNetGenerator.createService(ContractApi.class).getSignManagerTabs(3).enqueue(new LinkCallbackAdapter<Result<ContractTabBean>>(getPluginContext()) {
            @Override
            public void onResponse(Result<ContractTabBean> response, Response<?> call, Throwable throwable) {
                super.onResponse(response, call, throwable);
                // A success needs the callback's dataCorrect flag, read after super.onResponse,
                // plus a non-null response and data; anything else shows the failure state and a
                // toast.
                if (dataCorrect && response != null && response.data != null) {
                    showContent();
                    final ContractTabBean contractTabBean = response.data;
                    if (!hasRefresh) {
                        initTabs(contractTabBean);
                    } else {
                        refreshTab(contractTabBean);
                    }
                } else {
                    showFailed();
                    ToastUtilWrapper.toast("请求失败，稍后重试");
                }
            }
        });
    }

    /**
     * Updates only the red-dot counts on existing tabs; before processTabs has created mTabAdapter
     * this does nothing.
     */
    private void refreshTab(ContractTabBean contractTabBean) {
        if (mTabAdapter != null) {
            mTabAdapter.setTabRedDotNum(contractTabBean.getTabs());
        }
    }

    private void initTabs(ContractTabBean contractTabBean) {
        // A null bean, null list or empty list all show the empty state.
        if (contractTabBean == null || contractTabBean.getTabs() == null || contractTabBean.getTabs().isEmpty()) {
            showEmpty();
        } else {
            final List<ContractTabBean.TabsBean> tabsBeanList = contractTabBean.getTabs();
            // Exactly one tab uses the plain embedded list; two or more use the tabbed pager.
            if (tabsBeanList.size() == 1) {
                processOneTab();
            } else {
                processTabs(tabsBeanList);
            }
        }
    }

    /**
     * The tab bean itself is not passed on; the single list fragment is created with null
     * parameters.
     */
    private void processOneTab() {
        mTabParentContainer.setVisibility(View.GONE);
        contentFragment.setVisibility(View.VISIBLE);
        final FragmentManager fragmentManager;
        // getChildFragmentManager throws if the fragment is not attached, so this guard returns
        // early; the visibility changes above have already been applied by then.
        if (!isAdded()) {
            return;
        }
        fragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            final Fragment contractListFragment = PuzuContractListFragment.newInstanceWithParameters(null);
            if (contractListFragment!=null&&!contractListFragment.isAdded()) {
                // commitAllowingStateLoss lets the replace go through even if the host state has
                // already been saved, where a plain commit would throw.
                transaction.replace(R.id.contract_list_fragment, contractListFragment, "合同列表")
                    .commitAllowingStateLoss();
            }
        }
        // Runs the pending replace right away instead of on a later main-thread pass.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Builds the tabbed layout. For example, 6 tabs show the quick-select arrow and 5 or fewer
     * hide it, and the pager keeps all pages alive.
     */
    private void processTabs(final List<ContractTabBean.TabsBean> tabsBeanList) {
        if (!isAdded()) {
            return;
        }
        mTabParentContainer.setVisibility(View.VISIBLE);
        contentFragment.setVisibility(View.GONE);
        // Only lists longer than five get the arrow; its listener captures this list, so the popup
        // shows the tabs from the latest build.
        if (tabsBeanList != null && tabsBeanList.size() > 5) {
            mQuickSelectView.setVisibility(View.VISIBLE);
            mQuickSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    showPopupWindow(tabsBeanList);
                }
            });
        } else {
            mQuickSelectView.setVisibility(View.GONE);
        }

        // The pager adapter is reused across builds and only receives new data, so
        // refreshContractListFragment can reach the same page fragments.
        if (mViewPagerAdapt == null) {
            mViewPagerAdapt = new PuzuContractViewPagerAdapt(getChildFragmentManager());
        }
        mViewPagerAdapt.setData(tabsBeanList);
        mViewPager.setAdapter(mViewPagerAdapt);
        // A limit equal to the tab count keeps every page fragment in memory instead of recreating
        // pages on swipe.
        mViewPager.setOffscreenPageLimit(tabsBeanList.size());
        final ZeusIndicator zeusIndicator = new ZeusIndicator(getPluginContext());
        final ZeusCommonNavigator zeusCommonNavigator = new ZeusCommonNavigator(getPluginContext());
        if (mTabAdapter == null) {
            // The click listener is made once, together with the adapter, and moves both the
            // indicator and the pager to the tapped position.
            mTabAdapter = new PuzuTabIndicatorAdapter(new PuzuContractTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    zeusIndicator.onPageSelected(position);
                    mViewPager.setCurrentItem(position);
                }
            });
        }
        mTabAdapter.setData(tabsBeanList);
        zeusCommonNavigator.setAdapter(mTabAdapter);
        zeusIndicator.setNavigator(zeusCommonNavigator);
        // Binding makes pager swipes move the indicator, matching how tab clicks move the pager.
        ZeusIndicatorHeleper.bind(mViewPager, zeusCommonNavigator);
        // The indicator is shown inside the title bar, not in mTabParentContainer.
        mTabsTitleBar.addZeusTitle(zeusIndicator, true);
    }

    private void showLoading() {
        if (null != progressLayout) {
            progressLayout.showLoading();
        }
    }

    private void showContent() {
        if (null != progressLayout) {
            progressLayout.showContent();
        }
    }

    private void showFailed() {
        if (null != progressLayout) {
            progressLayout.showFailed();
        }
    }

    private void showEmpty() {
        if (null != progressLayout) {
            progressLayout.showEmpty();
        }
    }

    @Override
    public void onTabCountChange(int total, int tabType) {
        if (mTabAdapter != null) {
            mTabAdapter.setTabRedDotNum(tabType, total);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshContractListFragment(RefreshContractListEvent event) {
        getTabs(true);
        if (mViewPagerAdapt != null && event != null) {
            // DEFAULT gives no single target, so all eight known tab types are reloaded; any other
            // type reloads only that page.
            if (event.tabType == PuzuContractTabType.DEFAULT) { // 不知道该刷新具体哪一个，则刷新全部
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.WAIT_AUDIT);
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.FINISH_AUDIT);
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.REVOKE_WAIT_AUDIT);
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.REVOKE_FINISH_AUDIT);
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.CHANGE_WAIT_AUDIT);
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.CHANGE_FINISH_AUDIT);
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.SPARE_WAIT_AUDIT);
                mViewPagerAdapt.refreshFragmentData(PuzuContractTabType.SPARE_FINISH_AUDIT);
            } else {
                mViewPagerAdapt.refreshFragmentData(event.tabType);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LeaseEventBusIPCUtil.unRegister(this);
    }


    /**
     * 在标题栏下方展示所有tab项的popWindow
     *
     * @param list tabs的列表数据
     */
    private void showPopupWindow(List<ContractTabBean.TabsBean> list) {
        if (list == null) {
            return;
        }
        // Inflated with no parent; its size comes from the PopupWindow: full width, height
        // wrapping content.
        final View popupView = getPluginLayoutInflater().inflate(R.layout.lease_contract_tab_arrow_popwindow_layout, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 设置可获取焦点，点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Tab chips are added only when the inflated root is a FlexboxLayout; otherwise the popup
        // is shown with the layout as inflated.
        if (popupView instanceof FlexboxLayout) {
            final FlexboxLayout contentView = (FlexboxLayout) popupView;
            contentView.removeAllViews();
            // The chip whose index equals the pager's current page is drawn in the main color with
            // white text.
            final int currentItem = mViewPager.getCurrentItem();
            final int screenWidth = UIUtils.getScreenWidth();
            final int margin = DensityUtil.dip2px(getContext(), 10); // 间距是10
            // With a 1080 px screen and 10 dp equal to 30 px: (1080 - 150) / 4 = 232 px per chip,
            // so four chips with their left margins use 1048 px and fit on a row.
            final int width = (screenWidth - margin * 5) / 4;//每一个的宽度是屏幕减去5个间距再除以4
            final int topMargin = DensityUtil.dip2px(getContext(), 10); // 顶部间距
            for (int i = 0; i < list.size(); i++) {
                final TextView textView = new TextView(getContext());
                String value = list.get(i).getName();
                SensitiveDataMonitor.monitor(value);
                textView.setText(value);
                textView.setTextSize(12);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width, DensityUtil.dip2px(getContext(), 32));
                layoutParams.setMargins(margin, topMargin, 0, 0);
                textView.setLayoutParams(layoutParams);
                final GradientDrawable shapeDrawable = new GradientDrawable();
                if (i == currentItem) {
                    textView.setTextColor(UIUtils.getColor(R.color.color_ffffff));
                    shapeDrawable.setColor(UIUtils.getColor(R.color.main_color));
                } else {
                    textView.setTextColor(0xff000000);
                    shapeDrawable.setColor(UIUtils.getColor(R.color.color_F0F1F5));
                }
                shapeDrawable.setShape(GradientDrawable.RECTANGLE);
                shapeDrawable.setCornerRadius(DensityUtil.dip2px(getContext(), 4));
                textView.setBackground(shapeDrawable);
                // Copied into a final local so each listener keeps its own index rather than the
                // loop variable.
                final int clickIndex = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Jumps the pager to the chosen tab and closes the popup if it is still
                        // open.
                        mViewPager.setCurrentItem(clickIndex);
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
                contentView.addView(textView);
            }
        }
        int[] location = new int[2];
        mTabsTitleBar.getLocationOnScreen(location);
        // Places the popup's top-left corner at the title bar's screen position shifted down by
        // its height, so it opens just below the bar.
        popupWindow.showAtLocation(mTabsTitleBar, Gravity.NO_GRAVITY, location[0], location[1] + mTabsTitleBar.getHeight());
    }

}
