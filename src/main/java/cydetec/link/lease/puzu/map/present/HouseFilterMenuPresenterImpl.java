/*
 * Loads the stored filter menu data and pushes it to the view. The JSON saved under
 * "lease_house_map_filter_data" is parsed into a FilterBean with Gson, passed through
 * TransferHelper.syncHistoryFilterBean, and the result goes to the view's updateFilterMenuView.
 */
package cydetec.link.lease.puzu.map.present;

import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.util.GsonUtils;

import cydetec.link.lease.puzu.map.bean.data.FilterBean;
import cydetec.link.lease.puzu.map.contract.FilterMenuViewContract;
import cydetec.link.lease.puzu.map.util.TransferHelper;

/**
 * 筛选菜单
 */

public class HouseFilterMenuPresenterImpl implements FilterMenuViewContract.Presenter {

    private FilterMenuViewContract.View mView;

    public HouseFilterMenuPresenterImpl(FilterMenuViewContract.View view) {
        mView = view;
        // Registers itself with the view, so the view is wired as soon as the presenter is built.
        view.setPresenter(this);
    }

    @Override
    public void getFilterData() {
        // Defaults to an empty string when nothing has been stored.
        String filterDataJson = SPManager.getInstance().getString("lease_house_map_filter_data", "");
        FilterBean filterBean = GsonUtils.getInstance().fromJson(filterDataJson, FilterBean.class);
        FilterBean result = TransferHelper.syncHistoryFilterBean(filterBean);
        mView.updateFilterMenuView(result);
    }
}
