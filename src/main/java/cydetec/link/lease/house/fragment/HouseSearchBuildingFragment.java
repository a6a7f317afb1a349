/*
 * Shows a bar over a house list that either offers to start a building search or shows the chosen
 * building name with reload and remove actions. The bar stays hidden until
 * onHouseSearchResultComplete reports a result count; then the count and whether a building name
 * is held decide which row shows. A type 25 bus event sets the building name and passes its id to
 * the operation listener, and the remove action clears the name and passes an empty id. Starting a
 * search opens the building search screen with the deal type and community id, and shows a toast
 * instead when no community id is known.
 */
package cydetec.link.lease.house.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.model.event.PlguinHouseBuildSugSearchEvent;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.listener.OnBuildingTagOperationListener;
import cydetec.link.lease.house.listener.OnHouseSearchResultListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合租栏里面栋座搜索框
 */

public class HouseSearchBuildingFragment extends PluginBaseFragment implements View.OnClickListener, OnHouseSearchResultListener {

    public static final int REQUEST_CODE_BUIldING_SUG = 100;
    //进入搜索页面
    private LinearLayout mBuildSearchEntryLayout;
    //进入搜索页面按键
    private TextView mTvBuildSearchEntry;
    //根据栋座搜索组建
    private RelativeLayout mBuildSearchTagLayout;
    //栋座名
    private TextView mTvBuildSearchTagKey;
    //重新搜索
    private TextView mTvBuildSearchReload;
    //点击删除按钮
    private LinearLayout mDeleteLayout;
    /**
     * Optional; each use checks for null, so without it tag changes only affect this bar.
     */
    private OnBuildingTagOperationListener mOperationListener;
    private View mBuildSearchRoot;

    private final String DIG_KEY_ENTRY = "21593";
    private final String DIG_KEY_RELOAD = "21592";
    private final String DIG_KEY_KEY = "21591";
    /**
     * Default empty when no arguments are given.
     */
    private String mDelType = "";
    //小区编码
    private String mCommunityId = "";
    //栋座名
    private String mBuildingTag = "";

    /**
     * 初始化fragment
     */
    public static HouseSearchBuildingFragment newInstance(String delType, String communityId) {
        HouseSearchBuildingFragment fragment = new HouseSearchBuildingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("del_type", delType);
        bundle.putString("communityId", communityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription covers the fragment's whole
        // life, not only its view's.
        LeaseEventBusIPCUtil.register(this);
        if (getArguments() != null) {
            // A missing key yields null here; the TextUtils.isEmpty checks treat null and empty
            // alike.
            mDelType = getArguments().getString("del_type");
            mCommunityId = getArguments().getString("communityId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.lease_house_search_building_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 初始化刷房屏幕布局,获得栋座搜索页面的视图控件
     */
    protected void initView(View rootView) {
        mBuildSearchRoot = rootView;
        // Hidden until the first result count arrives through onHouseSearchResultComplete.
        mBuildSearchRoot.setVisibility(View.GONE);

        mBuildSearchEntryLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_build_entry_item);
        mTvBuildSearchEntry = (TextView) rootView.findViewById(R.id.tv_search_build_entry);
        mBuildSearchTagLayout = (RelativeLayout) rootView.findViewById(R.id.rv_search_build_tag_item);
        mTvBuildSearchTagKey = (TextView) rootView.findViewById(R.id.tv_search_tag_key);
        mTvBuildSearchReload = (TextView) rootView.findViewById(R.id.tv_search_research);
        mDeleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_build_delete_tag);

        mTvBuildSearchEntry.setOnClickListener(this);
        mTvBuildSearchReload.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
    }

    /**
     * 监听视图单击事件    1、进入搜索页面  2、重新搜索   3、清空栋座
     */
    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
            return;
        int id = v.getId();
        // The entry and reload taps both open the search screen; only the entry tap posts a
        // statistics event.
        if (id == R.id.tv_search_build_entry) {
            HouseDigStaticsManager.postNewHouseListAndFilter("30782");
            startSearchActivityForResult();
        } else if (id == R.id.tv_search_research) {
            startSearchActivityForResult();
        } else if (id == R.id.ll_build_delete_tag) {
            // Clearing the name makes the next result count show the entry row instead of the tag
            // row; the listener receives an empty id.
            mBuildingTag = "";
            if (mOperationListener != null) {
                mOperationListener.onGetBuildSearchByBuildID("");
            }
        }
    }

    /**
     * 设置栋座信息点击监听错作器
     */

    public void setBuildOperationListener(OnBuildingTagOperationListener listener) {
        this.mOperationListener = listener;
    }

    @Override
    public void onHouseSearchResultComplete(int count) {
        // Zero houses with no building chosen hides the whole bar; with a building chosen, the tag
        // row stays so it can be removed or changed.
        if (count == 0) {
            showContentWhenHouseEmpty();
        } else {
            showContentWhenHaveHouse();
        }
    }

    /**
     * 选中栋座后更新栋座名并通知监听器
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSugEvent(PlguinHouseBuildSugSearchEvent event) {
        if (event.getEventType() == 25) {
            // A null name becomes empty, so the show methods treat such an event as no selection,
            // though the building id is still forwarded.
            mBuildingTag = event.getName() == null ? "" : event.getName();
            mTvBuildSearchTagKey.setText(mBuildingTag);
            if (mOperationListener != null) {
                mOperationListener.onGetBuildSearchByBuildID(event.getBuildingId());
            }
        }

    }

    private void startSearchActivityForResult() {
        // A null or empty community id blocks the search and shows a toast.
        if (TextUtils.isEmpty(mCommunityId)) {
            ToastUtilWrapper.toast(R.string.house_search_build_no_exit_tip);
            return;
        }
        Bundle bundle = new Bundle();
        // Same argument keys that newInstance stores.
        bundle.putString("del_type", mDelType);
        bundle.putString("communityId", mCommunityId);
        RouterUtil.start(getContext(), "lianjiaalliance://lease/house/search/building", bundle);

    }

    /**
     * 当前栋座下房源不存在时，搜索栏布局的显示状态
     */
    private void showContentWhenHouseEmpty() {
        if (TextUtils.isEmpty(mBuildingTag)) {
            mBuildSearchRoot.setVisibility(View.GONE);
        } else {
            mBuildSearchRoot.setVisibility(View.VISIBLE);
            mBuildSearchEntryLayout.setVisibility(View.GONE);
            mBuildSearchTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前栋座下房源存在时，在搜索栏布局的显示状态
     */
    private void showContentWhenHaveHouse() {
        // With houses, the bar always shows: the entry row when no building is chosen, the tag row
        // when one is.
        mBuildSearchRoot.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mBuildingTag)) {
            mBuildSearchEntryLayout.setVisibility(View.VISIBLE);
            mBuildSearchTagLayout.setVisibility(View.GONE);
        } else {
            mBuildSearchEntryLayout.setVisibility(View.GONE);
            mBuildSearchTagLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        LeaseEventBusIPCUtil.unRegister(this);
    }
}
