/*
 * Loads the central apartment list page by page through the base list fragment and shows the
 * result count when the first page arrives. getLinkCall merges the fixed keyword parameters with
 * the accumulated filter parameters into each request. onRefreshActionWithSearchConfig adds new
 * filters and restarts loading from the top. currentPageIndex links the load and display steps:
 * getLinkCall records the offset so fillView can tell whether the data is the first page.
 */
package cydetec.link.lease.apartment.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.adapter.ApartmentHouseCentralListAdapter;
import cydetec.link.lease.apartment.api.ApartmentApi;
import cydetec.link.lease.apartment.bean.ApartmentHouseCentralListVo;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;

public class ApartmentHouseCentralListFragment extends BaseLinkListFragment<ApartmentHouseCentralListVo> implements HouseListRefreshListener {

    private static final int HOUSE_TYPE = 2;//公寓源

    public static Fragment newInstanceWithKeyword(String keyword) {
        ApartmentHouseCentralListFragment fragment = new ApartmentHouseCentralListFragment();
        Bundle arguments = new Bundle();
        // The keyword is stored with putSerializable and read back with getString in onCreate; a
        // String value works for both.
        arguments.putSerializable(KEY_KEYWORD, keyword);
        fragment.setArguments(arguments);
        return fragment;
    }

    private static final String KEY_KEYWORD = "keyWord";
    private int currentPageIndex;
    private Map<String, String> parameters;
    private Map<String, String> filterParameters;
    private final ApartmentApi service;

    public ApartmentHouseCentralListFragment() {
        parameters = new HashMap<>(2);
        filterParameters = new HashMap<>();
        service = ServiceGenerator.createService(ApartmentApi.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String keyword = arguments.getString(KEY_KEYWORD);
            // Null or empty keywords are left out, so no keyWord parameter is sent for them.
            if (!TextUtils.isEmpty(keyword)) {
                parameters.put(KEY_KEYWORD, keyword);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.apartment_source_central_list_layout;
    }


    @Override
    protected HttpCall<Result<ListVo<ApartmentHouseCentralListVo>>> getLinkCall(int offset, int limit) {
        currentPageIndex = offset;

        // Filters are merged after the keyword, so a keyWord entry among the filters overrides the
        // argument keyword.
        Map<String, String> parameterMap = new HashMap<>(2);
        parameterMap.putAll(parameters);
        parameterMap.putAll(filterParameters);

        return service.getHouseCentralList(offset, limit, parameterMap);
    }

    @Override
    protected BaseDataAdapter<ApartmentHouseCentralListVo> createAdapter() {
        return new ApartmentHouseCentralListAdapter(getPluginContext());
    }

    @Override
    protected void fillView(ListVo<ApartmentHouseCentralListVo> data) {
        super.fillView(data);
        if (isVisible() && data != null) {
            if (currentPageIndex == 0) {
                // The count is shown only for the first page (offset 0) while the fragment is
                // visible; with total 37 the toast reads 共有37套房源. Locale.US keeps the digits
                // ASCII.
                ToastUtilWrapper.toast(getPluginContext(), String.format(Locale.US, "共有%d套房源", data.total));
            }
        }
    }


    @Override
    protected void onItemClick(View view, int position, ApartmentHouseCentralListVo rentHouseListVo) {

    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> configs) {
        if (configs != null) {
            // Filters accumulate: keys from earlier calls stay until a later config overwrites
            // them. Null configs just refresh with the current filters.
            filterParameters.putAll(configs);
        }
        refreshList();
    }

    private void refreshList() {
        // Selecting the position just past the headers scrolls back to the first data row; the
        // pending request is then cancelled before onRefresh reloads.
        int headerViewCount = getListView().getHeaderViewsCount();
        getListView().setSelection(headerViewCount);

        cancelRequest();
        onRefresh();
    }
}
