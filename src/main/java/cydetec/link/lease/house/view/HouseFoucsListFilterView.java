/*
 * A filter bar for the followed-houses list with four tabs at fixed positions: 0 rent type, 1
 * price, 2 more filters, 3 sort. initializeFilterData registers the tabs, loads each one's options
 * from the bean, and wires each child view back into filterClick with its tab position.
 * filterClick updates that tab's title, closes its dropdown and forwards the chosen option to the
 * outer listener. The more tab has no dropdown; a tap on it closes all dropdowns and notifies the
 * more-filter listener, and setMoreFilterState marks it afterwards. setRequestparams must come
 * before initializeFilterData, because the stored map is handed to the child views only then.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.lease.common.view.filterview.FilterView;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.listener.MoreFilterClickLinstener;

public class HouseFoucsListFilterView extends BaseFilterView {

    private FilterView filterView;
    private View filterBgView;

    private Context mContext;
    private TypeFilterSelectView typeFilterSelectView;
    private PriceFilterSelectView priceFilterSelectView;
    private ListFilterView sortListFilterView;


    private HouseListFilterBean houseFoucsListFilterBean;

    private FilterClickListener filterClickListener;

    private MoreFilterClickLinstener moreFilterClickLinstener;

    private Map<String, String> requestParams;
    /**
     * Index of the more tab; it must match the order of addFilterItem calls in
     * initializeFilterData.
     */
    private int moreFilterPosition = 2;


    public HouseFoucsListFilterView(Context context) {
        super(context, null);
    }

    public HouseFoucsListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.house_foucs_list_filter_layout, this);
        filterView = (FilterView) view.findViewById(R.id.house_foucs_list_filter_view);
        filterBgView = view.findViewById(R.id.ll_house_foucs_bg_layout);
        typeFilterSelectView = (TypeFilterSelectView) view.findViewById(R.id.ll_house_foucs_rent_type_layout);
        priceFilterSelectView = (PriceFilterSelectView) view.findViewById(R.id.ll_house_foucs_price_layout);

        sortListFilterView = (ListFilterView) view.findViewById(R.id.ll_house_foucs_sort_layout);
    }

    @Override
    public void setData(HouseListFilterBean.RentTypeBean rentType) {

    }

    @Override
    public void setData(List<FilterChildrenBean> children, String key) {

    }

    @Override
    public void onFilterHouseTotalListener(int total) {

    }

    /*
     * 初始化筛选器的数据
     * */
    public void initializeFilterData(HouseListFilterBean bean) {
        // A null bean leaves the bar with no tabs registered.
        if (bean == null) {
            return;
        }
        houseFoucsListFilterBean = bean;
        // Insertion order fixes the tab indices 0 to 3 that filterClick and moreFilterPosition
        // rely on. The more tab gets null, so it opens no dropdown.
        filterView.addFilterItem("方式", typeFilterSelectView);
        filterView.addFilterItem("租金", priceFilterSelectView);
        filterView.addFilterItem("筛选", null);
        filterView.addFilterItem("排序", sortListFilterView);


        // Each child listener passes its own tab index, so the right title is updated when an
        // option is picked.
        typeFilterSelectView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
            @Override
            public void onFilterClick(FilterChildrenBean filterChildrenBean) {
                filterClick(0, filterChildrenBean);

            }
        });

        priceFilterSelectView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
            @Override
            public void onFilterClick(FilterChildrenBean filterChildrenBean) {
                filterClick(1, filterChildrenBean);
            }
        });

        sortListFilterView.setFilterViewClickListener(new FilterClickListener<FilterChildrenBean>() {
            @Override
            public void onFilterClick(FilterChildrenBean filterChildrenBean) {
                filterClick(3, filterChildrenBean);
            }
        });
        //这里可能为空
        if (houseFoucsListFilterBean.getRentType() != null) {
            // Passes the map stored by setRequestparams; it is null if that call has not happened
            // yet.
            typeFilterSelectView.setRequestParams(requestParams);
            typeFilterSelectView.setData(bean.getRentType());
            typeFilterSelectView.setRequestType(2);
            filterView.setFilterState(0);
        }
        if (houseFoucsListFilterBean.getPrice() != null) {
            priceFilterSelectView.setRequestParams(requestParams);
            priceFilterSelectView.setData(bean.getPrice().children, bean.getPrice().key);
            priceFilterSelectView.setRequestType(2);
            filterView.setFilterState(1);
        }

        // Without moreFilters no click listener is set on the bar, so the more tab never reaches
        // moreFilterClickLinstener.
        if (bean.getMoreFilters() != null) {

            filterView.setFilterViewClickListener(new FilterView.FilterViewClickListener() {
                @Override
                public void refreshFilterData(int position) {

                    // Any tab click first closes open dropdowns; only position 2 is forwarded.
                    filterView.closeAllFilterView();

                    if (position == 2) {
                        // Remembered for setMoreFilterState. The field starts at 2 as well, so an
                        // earlier call also marks the more tab.
                        moreFilterPosition = 2;
                        if (moreFilterClickLinstener != null) {
                            moreFilterClickLinstener.onMoreFilterClick(position);
                        }
                    }
                }
            });


        }


        if (bean.getSort() != null) {

            // Sort options load only when the bean has them; otherwise the sort tab stays empty.
            sortListFilterView.setData(bean.getSort().getChildren(), bean.getSort().key);
            filterView.setFilterState(3);
        }


        // The background view is attached after all tabs are added, and titles are refreshed last
        // so they reflect the states set above.
        filterView.setFilterBgView(filterBgView);
        filterView.updateTitleView();
    }

    private void filterClick(int position, FilterChildrenBean filterChildrenBean) {
        // name must be non-null. Choosing "不限" or "默认排序" clears the tab title to "" instead of
        // showing the choice; any other name, such as a price range, becomes the title.
        if (filterChildrenBean.name.equals("不限") || filterChildrenBean.name.equals("默认排序")) {
            filterView.closeFilterView(position, "");
        } else {
            filterView.closeFilterView(position, filterChildrenBean.name);
        }
        // The outer listener receives only the bean, not the tab index.
        if (filterClickListener != null) {
            filterClickListener.onFilterClick(filterChildrenBean);
        }
    }


    @Override
    public void setFilterClickListener(FilterClickListener filterClickListener) {

        this.filterClickListener = filterClickListener;
    }


    public void setMoreFilterState(boolean state) {


        // Applies the state to the tab at moreFilterPosition, which is 2 whether or not the tab
        // was tapped.
        filterView.setMoreFilterState(moreFilterPosition, state);
    }


    public void setMoreFilterClickLinstener(MoreFilterClickLinstener moreFilterClickLinstener) {

        this.moreFilterClickLinstener = moreFilterClickLinstener;
    }

    /**
     * 保存下来requestParams 之后使用
     *
     * @param map
     */
    public void setRequestparams(Map<String, String> map) {
        // Only the reference is kept; it reaches the type and price views in initializeFilterData.
        this.requestParams = map;
    }


}
