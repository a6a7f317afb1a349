/*
 * Links a filter-menu presenter, the drop-down menu view and the page listener. Setting the
 * presenter asks it for filter data; updateFilterMenuView then builds price, room and more
 * FilterOptionsView panels, registers itself as their listener, and gives the titles and panels to
 * the menu view. When a panel finishes, the matching update method passes the map to the page
 * listener, updates the tab and closes the menu. refreshFilterView only updates the tabs from the
 * current selections.
 */
package cydetec.link.lease.puzu.map.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.puzu.map.bean.data.FilterBean;
import cydetec.link.lease.puzu.map.contract.FilterMenuViewContract;
import cydetec.link.lease.puzu.map.listener.FilterMenuUpdtateListener;
import cydetec.link.lease.puzu.map.listener.HouseFilterListener;

/**
 * 地图列表页 筛选区域view
 */
public class MapHouseFilterView implements FilterMenuViewContract.View, FilterMenuUpdtateListener {

    private FilterMenuViewContract.Presenter mPresenter;
    private Context mContext;
    private MapHouseListFilterView mView;
    private List<View> popupViews = new ArrayList<>();
    private FilterOptionsView mPriceOptionsView;
    private FilterOptionsView mRoomOptionsView;
    private FilterOptionsView mMoreOptionsView;
    private HouseFilterListener mFilterListener;
    private List<String> mHeaders = new ArrayList<>();
    private Activity mActivity;

    public MapHouseFilterView(Activity activity, MapHouseListFilterView view, HouseFilterListener listener) {
        mView = view;
        mContext = view.getContext();
        mFilterListener = listener;
        mActivity = activity;
    }

    @Override
    public void updateFilterMenuView(FilterBean filterBean) {
        setFilterMenu(filterBean);
    }

    @Override
    public void setPresenter(FilterMenuViewContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.getFilterData();
    }

    /**
     * 用真实数据给菜单赋值
     */
    private void setFilterMenu(FilterBean data) {
        if (data == null)
            return;
        // Each panel needs its activity, listener and type before addFilterView, because
        // initViewWithData picks the list by type.
        mPriceOptionsView = new FilterOptionsView(mContext);
        mPriceOptionsView.setActivity(mActivity);
        mPriceOptionsView.setFilterMenuUpdtateListener(this);
        mPriceOptionsView.setFilterOptionType(FilterOptionsView.FILTER_TYPE_PRICE);
        addFilterView(mPriceOptionsView, data, FilterOptionsView.FILTER_HEADER_RENT_PRICE);

        mRoomOptionsView = new FilterOptionsView(mContext);
        mRoomOptionsView.setActivity(mActivity);
        mRoomOptionsView.setFilterMenuUpdtateListener(this);
        mRoomOptionsView.setFilterOptionType(FilterOptionsView.FILTER_TYPE_ROOM);
        addFilterView(mRoomOptionsView, data, FilterOptionsView.FILTER_HEADER_ROOM);

        mMoreOptionsView = new FilterOptionsView(mContext);
        mMoreOptionsView.setActivity(mActivity);
        mMoreOptionsView.setFilterMenuUpdtateListener(this);
        mMoreOptionsView.setFilterOptionType(FilterOptionsView.FILTER_TYPE_MORE);
        addFilterView(mMoreOptionsView, data, FilterOptionsView.FILTER_HEADER_MORE);

        // Headers and panels are added in price, room, more order, so positions 0, 1 and 2 match
        // the FILTER_TYPE values that updateFilterMenuTab passes to setTabText. The menu view gets
        // both lists once all three exist, and then the page is told to refresh.
        mView.setFilterMenuView(mHeaders, popupViews, null);
        mFilterListener.filterRefresh();
    }

    /**
     * Keeps mHeaders and popupViews in step: the title at each index belongs to the panel at the
     * same index.
     */
    private void addFilterView(BaseViewCard card, FilterBean data, String title) {
        card.initViewWithData(data);
        mHeaders.add(title);
        popupViews.add(card);
    }


    @Override
    public void updateRoomFilterMenu(String menuTitle, Map<String, String> mapSelected, String menuSelectedState) {
        // Passes the room map to the page, then sets the tab title and count and closes the
        // drop-down; the price and more methods do the same with their own filter call.
        mFilterListener.filterRoom(mapSelected);
        mView.setTabText(menuTitle, menuSelectedState);
        mView.closeMenu();
    }

    @Override
    public void updateMoreFilterMenu(String menuTitle, Map<String, String> mapSelected, String menuSelectedState) {
        mFilterListener.filterMore(mapSelected);
        mView.setTabText(menuTitle, menuSelectedState);
        mView.closeMenu();
    }

    @Override
    public void updatePriceFilterMenu(String menuTitle, Map<String, String> mapSelected, String menuSelectedState) {
        mFilterListener.filterPrice(mapSelected);
        mView.setTabText(menuTitle, menuSelectedState);
        mView.closeMenu();
    }

    @Override
    public void updateFilterMenuTab(int type, String menuTitle, Map<String, String> mapSelected, String menuSelectedState) {
        mView.setTabText(type, menuTitle, menuSelectedState);
    }


    /**
     * Needs setFilterMenu to have run, since the three panel fields are null until then; each
     * panel recomputes its selection and updates only its own tab.
     */
    public void refreshFilterView() {
        mPriceOptionsView.initHistory();
        mRoomOptionsView.initHistory();
        mMoreOptionsView.initHistory();
    }
}
