/*
 * A top bar for the house map that holds a back button, a city picker and a search box. bindData
 * fills the city popup and the lookup tables from a work-city list. It marks the city whose code
 * equals the init data's cityId as selected, and it chooses the current city: the init data's city
 * if init data is set, or else the first city in the list. Because of this, setMapInitData must be
 * called before bindData for the init city to be used. Picking another city in the popup publishes
 * it through the activity's MapHouseViewModel and updates the label. Tapping the search box opens
 * the search page with the init data and the current text, then tells the registered listener.
 */
package cydetec.link.lease.puzu.house_map_v2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapWorkCityBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapWorkCityChangeWrapBean;
import cydetec.link.lease.puzu.house_map_v2.callback.OnOpenSearchClickListener;
import cydetec.link.lease.puzu.house_map_v2.pop.MapCityPopView;
import cydetec.link.lease.puzu.house_map_v2.pop.PopMenuItem;
import cydetec.link.lease.puzu.house_map_v2.viewmodel.MapHouseViewModel;

/**
 * description: 顶部搜索，选择城市布局
 */

public class MapHouseSearchTopView extends LinearLayout implements MapCityPopView.OnItemSelectedListener {

    /**
     * Kept so the view can finish its host and reach the ViewModel; both steps only happen when
     * this is a FragmentActivity.
     */
    private Context mContext;
    private TextView mSearchContentTv;
    private View mSearchContainer;
    private View mBackContainerView;
    private MapCityPopView mCityPopView;
    private View mSelectCityContainer;
    private TextView mSelectCityTv;
    /**
     * Keyed by the cityCode string, so onItemSelected can turn a popup item's numeric id back into
     * its city by string form.
     */
    private final Map<String, MapWorkCityBean.WorkCityVo> mAllCity = new HashMap<>();
    private List<MapWorkCityBean.WorkCityVo> mWorkCities;
    /**
     * City names in list order, rebuilt on each bindData; getWorkCityNameList returns this same
     * list, so callers see later rebuilds.
     */
    private List<String> mCityNames = new ArrayList<>();
    /**
     * Set by initFirstCity only while it is null, and afterwards only by a popup selection, so a
     * new bindData keeps the user's choice.
     */
    private MapWorkCityBean.WorkCityVo mCurrentWorkCity;
    private final int REQUEST_CODE_FOR_SEARCH = 0x44;
    private OnOpenSearchClickListener openSearchClickListener;
    private MapInitBean mMapInitBean;


    /**
     * This constructor inflates the layout and sets the listeners in the same way as the XML
     * constructor.
     */
    public MapHouseSearchTopView(Context context) {
        this(context, null);
    }

    public MapHouseSearchTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void initListener() {
        // Finishes the host only when the context is a FragmentActivity; for any other context the
        // tap does nothing.
        mBackContainerView.setOnClickListener(v -> {
            if (mContext != null) {
                //判断是否是Activiity，可能宿主是Activity也可能有可能宿主是Fragment
                if (mContext instanceof FragmentActivity) {
                    ((FragmentActivity) mContext).finish();
                }
            }
        });
        mSelectCityContainer.setOnClickListener(v -> {
            if (mCityPopView != null) {
                mCityPopView.show();
            }
        });
        mSearchContainer.setOnClickListener(v -> {
            // The search page needs a city id, so with no init data or an empty cityId the tap is
            // ignored, and neither the listener nor the statistics call runs.
            if (mMapInitBean == null || TextUtils.isEmpty(mMapInitBean.cityId)) {
                return;
            }
            String content = "";
            if (mSearchContentTv != null && mSearchContentTv.getText() != null) {
                content = mSearchContentTv.getText().toString();
            }
            // Opens the search page through the router with the city id, the shown text as keyword
            // and the role, and passes the request code.
            Router.create("lianjiaalliance://flutter/prirevio/container")
                    .with("flutter_url", "lease/lease_map_search_page")
                    .with("cityId", mMapInitBean.cityId)
                    .with("keyword", content)
                    .with("role", mMapInitBean.role)
                    .requestCode(REQUEST_CODE_FOR_SEARCH)
                    .navigate(mContext);
            // The listener is told only after navigation has been requested, and only when the
            // city check above has passed.
            if (openSearchClickListener != null) {
                openSearchClickListener.onOpenSearchClick();
            }

            // 埋点
            HouseDigStaticsManager.postMapHouseModuleClick("67926", mMapInitBean.cityName, mMapInitBean.role);
        });
    }


    private void initView(Context context) {
        mContext = context;
        //顶部布局
        View mTopHeaderView = LayoutInflater.from(context).inflate(R.layout.map_house_new_top_search_header_layout, null);
        addView(mTopHeaderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mBackContainerView = mTopHeaderView.findViewById(R.id.map_house_new_left_arrow_img_container);

        //选择城市
        mSelectCityContainer = mTopHeaderView.findViewById(R.id.map_house_new_select_city_container);
        mSelectCityTv = mTopHeaderView.findViewById(R.id.map_house_new_select_city_tv);

        //搜一搜
        mSearchContainer = mTopHeaderView.findViewById(R.id.map_house_new_search_container);
        mSearchContentTv = mTopHeaderView.findViewById(R.id.map_house_new_search_tv_content);

        // One popup is made per view, and this view receives its selections.
        mCityPopView = new MapCityPopView(context);
        mCityPopView.setOnItemSelectedListener(this);

    }

    public void bindData(List<MapWorkCityBean.WorkCityVo> workCityVos) {
        // A null or empty list is ignored, so the earlier cities stay in place.
        if (CollectionUtil.isNotEmpty(workCityVos)) {
            mWorkCities = workCityVos;
            initCityList();
        }
    }

    /**
     * 初始化城市列表
     */
    private void initCityList() {
        if (CollectionUtil.isNotEmpty(mWorkCities) && mCityPopView != null) {
            // All three stores are cleared before refilling so that repeated bindData calls do not
            // pile up duplicate entries.
            mAllCity.clear();
            mCityNames.clear();
            mCityPopView.cleanItemData();
            for (int i = 0; i < mWorkCities.size(); i++) {
                MapWorkCityBean.WorkCityVo temp = mWorkCities.get(i);
                if (mMapInitBean != null) {
                    // Codes are compared as strings, but the popup gets an int from SafeParseUtil;
                    // for example, code "12" becomes item id 12, and "" + 12 gives "12" back in
                    // onItemSelected.
                    if (temp.cityCode.equals(mMapInitBean.cityId)) {
                        //搜一搜返回的城市如果有的话，默认选中搜一搜返回的城市
                        mCityPopView.add(SafeParseUtil.parseInt(temp.cityCode), temp.cityName, true);
                    } else {
                        mCityPopView.add(SafeParseUtil.parseInt(temp.cityCode), temp.cityName, false);
                    }
                } else {
                    //搜一搜终端没有返回城市的话，则取城市管家返回的城市列表的第一个为默认城市
                    mCityPopView.add(SafeParseUtil.parseInt(temp.cityCode), temp.cityName, false);
                }

                // A repeated cityCode replaces the earlier map entry, while both names remain in
                // the list and the popup.
                mAllCity.put(temp.cityCode, temp);
                mCityNames.add(temp.cityName);
            }
            // 初始化第一个
            initFirstCity();
            // Runs after initFirstCity so the label shows the city that was just chosen.
            updateCityContent();
        }
    }

    /**
     * 初始化选中第一个城市
     */
    private void initFirstCity() {
        if (CollectionUtil.isEmpty(mWorkCities)) {
            return;
        }

        //如果没有选中的城市，选第一个城市作为默认城市
        if (mCurrentWorkCity == null) {
            // 优先取mMapInitBean中的城市，没有才取第一个
            if (mMapInitBean != null) {
                // The lookup gives null when no listed city has this code; updateCityContent then
                // leaves the label unchanged.
                mCurrentWorkCity = mAllCity.get(mMapInitBean.cityId);
            } else {
                mCurrentWorkCity = mWorkCities.get(0);
            }
        }
    }

    @Override
    public void onItemSelected(PopMenuItem menuItem) {
        if (menuItem == null) {
            return;
        }

        // Reselecting the current city returns early, so observers get no repeated change event;
        // for example, item id 12 against current code "12".
        if (mCurrentWorkCity != null && TextUtils.equals("" + menuItem.itemId, mCurrentWorkCity.cityCode)) {
            return;
        }

        mCurrentWorkCity = mAllCity.get("" + menuItem.itemId);
        // false marks this as a manual pick rather than an auto-located one.
        notifyCityChange(false);
        updateCityContent();
    }

    /**
     * 城市发生了切换
     */
    private void notifyCityChange(boolean isAutoLocate) {
        if (mContext != null) {
            if (mContext instanceof FragmentActivity && mCurrentWorkCity != null) {
                FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                // The ViewModel is scoped to the activity, so any observer in the same activity
                // gets this LiveData value.
                MapHouseViewModel viewModel = ViewModelProviders.of(fragmentActivity).get(MapHouseViewModel.class);
                // LiveData.setValue must run on the main thread; here it is reached from the
                // popup's selection callback.
                viewModel.getCurrentCityChangeLv().setValue(new MapWorkCityChangeWrapBean(mCurrentWorkCity, isAutoLocate));
            }
        }
    }

    /**
     * 更新城市显示内容
     */
    private void updateCityContent() {
        if (mCurrentWorkCity != null) {
            SensitiveDataMonitor.monitor(mCurrentWorkCity.cityName);
            mSelectCityTv.setText(mCurrentWorkCity.cityName);
        }
    }


    /**
     * 设置城市container是否可见
     */
    public void setCityContainerVisibility(boolean canVisibility) {
        if (mSelectCityContainer != null) {
            if (canVisibility) {
                mSelectCityContainer.setVisibility(VISIBLE);
            } else {
                // GONE frees the container's space in the bar instead of just hiding it.
                mSelectCityContainer.setVisibility(GONE);
            }
        }
    }


    public void setMapInitData(MapInitBean mapInitBean) {
        // A null argument is ignored, so earlier init data stays in effect.
        if (mapInitBean == null) {
            return;
        }
        mMapInitBean = mapInitBean;
    }


    public List<String> getWorkCityNameList() {
        return mCityNames;
    }

    /**
     * 设置搜一搜的提示内容
     */
    public void setSearchContent(String content) {
        // Empty text is ignored and the current text stays; use cleanSearchContent to clear it.
        if (mSearchContentTv != null && !TextUtils.isEmpty(content)) {
            SensitiveDataMonitor.monitor(content);
            mSearchContentTv.setText(content);
        }
    }

    /**
     * 清空搜索内容
     */
    public void cleanSearchContent() {
        if (mSearchContentTv != null) {
            SensitiveDataMonitor.monitor("");
            mSearchContentTv.setText("");

        }
    }

    /**
     * 点击搜一搜 跳转搜索页面监听
     */
    public void setOpenSearchListener(OnOpenSearchClickListener listener) {
        this.openSearchClickListener = listener;
    }

}
