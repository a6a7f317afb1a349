/*
 * Pairs a filter-menu view, which receives a presenter and renders a FilterBean, with a presenter
 * that fetches the filter data.
 */
package cydetec.link.lease.puzu.map.contract;

import cydetec.link.lease.puzu.map.bean.data.FilterBean;

public class FilterMenuViewContract {

    public interface View {

        void setPresenter(FilterMenuViewContract.Presenter presenter);

        void updateFilterMenuView(FilterBean filterBean);
    }

    public interface Presenter {

        void getFilterData();

    }
}
