/*
 * Shows a paged list of followed houses, fetching the sort options before the first list page.
 * performRequest asks for the sort configuration, marks the default option as selected and stores
 * its key and value in parameters, then starts the inherited list request. getLinkCall merges
 * parameters with filterParameters for every page request, so the sort dialog and outside search
 * filters change results by editing those maps and calling refreshList. The sign icon opens a QR
 * scan route for a result; the scanned text is sent to getConfirmPageUrl, and any confirm URL it
 * returns opens in a web view.
 */
package cydetec.link.lease.apartment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.base.plugin.PluginDialogContext;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.adapter.ApartmentHouseFollowingListAdapter;
import cydetec.link.lease.apartment.api.ApartmentApi;
import cydetec.link.lease.apartment.bean.ApartmentHouseConfirmPageUrlInfo;
import cydetec.link.lease.apartment.bean.ApartmentHouseFollowingListVo;
import cydetec.link.lease.apartment.bean.ApartmentHouseSortConfig;
import cydetec.link.lease.apartment.dig.ApartmentDigStaticsManager;
import cydetec.link.lease.apartment.helper.ApartmentHouseSortHelper;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;

import retrofit2.Response;

public class ApartmentHouseFollowingListFragment
        extends BaseLinkListFragment<ApartmentHouseFollowingListVo>
        implements View.OnClickListener, HouseListRefreshListener {

    /**
     * Bundle key for the boolean handed to the scan route; its value comes from the isFlash
     * argument.
     */
    private static final String NEED_RESULT = "need_result";
    /**
     * Request code sent with the scan route and checked in onActivityResult to pick out the scan
     * result.
     */
    public static final int REQUEST_CODE_GET_QRCODE = 0XD0;

    /**
     * Kept so onDestroyView can cancel the sort-config call if it is still active.
     */
    private HttpCall<Result<ApartmentHouseSortConfig>> houseOrderConfig;
    /**
     * Type argument passed to getHouseOrderConfig.
     */
    private static final int HOUSE_TYPE = 1;
    private List<ApartmentHouseSortConfig.Config> sortConfigs;
    private ApartmentHouseSortHelper houseSortHelper;
    private ImageView houseSortIv;
    /**
     * Page index of the most recent list request, written in getLinkCall and read in fillView.
     */
    private int currentPageIndex;
    // 搜索关键字
    private static final String KEY_KEYWORD = "keyWord";
    // 自增接口内部参数
    private Map<String, String> parameters = new HashMap<>(2);
    // 过滤器的外部请求参数
    private Map<String, String> filterParameters = new HashMap<>();

    private ImageView mIvSign;

    private final ApartmentApi service = ServiceGenerator.createService(ApartmentApi.class);

    /**
     * The keyword travels through the fragment arguments; onCreate reads it back into parameters.
     */
    public static Fragment newInstanceWithKeyword(String keyword) {
        ApartmentHouseFollowingListFragment fragment = new ApartmentHouseFollowingListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_KEYWORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String keyWord = bundle.getString(KEY_KEYWORD);
            // A null or empty keyword adds no keyWord entry, so requests are sent without one.
            if (!TextUtils.isEmpty(keyWord)) {
                parameters.put(KEY_KEYWORD, keyWord);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.apartment_source_following_list_layout;
    }

    // 跟进列表先拿到类目，再进行请求
    @Override
    protected void performRequest() {
        // Loading shows now because the list request only starts after the config callback
        // returns.
        mProgressLayout.showLoading();
        houseOrderConfig = service.getHouseOrderConfig(HOUSE_TYPE);
        houseOrderConfig.enqueue(new LinkCallbackAdapter<Result<ApartmentHouseSortConfig>>(getActivity()) {
            @Override
            public void onResponse(Result<ApartmentHouseSortConfig> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                int size;
                if (dataCorrect) {
                    if (response != null && response.data != null) {
                        sortConfigs = response.data.list;
                        size = sortConfigs.size();
                        // Only the first option whose value equals defaultValue is marked and
                        // added to parameters; if none match, no sort entry is sent.
                        for (int i = 0; i < size; i++) {
                            ApartmentHouseSortConfig.Config config = sortConfigs.get(i);
                            if (response.data.defaultValue.equals(config.value)) {
                                config.isSelected = true;
                                parameters.put(config.key, config.value);
                                break;
                            }
                        }
                    }
                }
                // Runs whether or not the config succeeded, so the list still loads. The call
                // names the outer class's super because a plain performRequest() would re-enter
                // this override and loop on config requests.
                ApartmentHouseFollowingListFragment.super.performRequest();
            }
        });
    }

    @Override
    protected HttpCall<Result<ListVo<ApartmentHouseFollowingListVo>>> getLinkCall(int pageIndex, int pageSize) {
        currentPageIndex = pageIndex;
        // filterParameters is added last, so it wins on a shared key: parameters {keyWord=a} plus
        // filters {keyWord=b} sends keyWord=b.
        Map<String, String> realParams = new HashMap<>(2);
        realParams.putAll(parameters);
        realParams.putAll(filterParameters);
        return service.getHouseFollowingList(pageIndex, pageSize, realParams);
    }

    @Override
    protected BaseDataAdapter<ApartmentHouseFollowingListVo> createAdapter() {
        return new ApartmentHouseFollowingListAdapter(getPluginContext());
    }

    @Override
    protected void fillView(ListVo<ApartmentHouseFollowingListVo> resultVO) {
        super.fillView(resultVO);
        // The total toast appears only for page 0 while the fragment is visible; a total of 37
        // shows 37 in the message.
        if (isVisible() && resultVO != null && 0 == currentPageIndex) {
            ToastUtilWrapper.toast(getPluginContext(),
                    String.format(Locale.US,"共有%d套房源", resultVO.total));
        }
    }

    @Override
    protected void onItemClick(View v, int position, ApartmentHouseFollowingListVo data) {
        // Navigation comes before parsing, so a bad URL only loses the analytics event.
        PluginCommonRouter.startCommonWebView(getActivity(), data.h5_url, "");
        try {
            // 房源编码在h5_url的pageUrl参数里
           String pageUrl =   Uri.parse(data.h5_url).getQueryParameter("pageUrl");
            String houseCode = Uri.parse(pageUrl).getQueryParameter("houseCode");

            ApartmentDigStaticsManager.postHouseFollowItemEvent(houseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View rootview) {
        super.initView(rootview);
        mIvSign = rootview.findViewById(R.id.iv_sign);
        mIvSign.setOnClickListener(this);
        houseSortHelper = ApartmentHouseSortHelper.createWithTitle(new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        houseSortHelper.setCallback(new ApartmentHouseSortHelper.Callback() {
            @Override
            public void onSubmitClick(ApartmentHouseSortConfig.Config config) {
                // The chosen option's value replaces any earlier value stored under the same key
                // before the list reloads.
                parameters.remove(config.key);
                parameters.put(config.key, config.value);
                refreshList(parameters);
            }
        });
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> parameters) {
        if (parameters != null) {
            // Keys are merged, never cleared here, so a filter key from an earlier call stays
            // until a later call sends a new value for it.
            filterParameters.putAll(parameters);
        }
        refreshList(null);
    }

    private void refreshList(Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        // 前置房源的滚动条往上滚
        int headerViewsCount = getListView().getHeaderViewsCount();
        getListView().setSelection(headerViewsCount);
        cancelRequest();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge means the click is already handled, so nothing
        // else runs.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        if (v.getId() == R.id.iv_sign) {
            startCaptureForResultActivity(getContext(), true, REQUEST_CODE_GET_QRCODE);
        }
    }

    public void startCaptureForResultActivity(Context context, boolean isFlash, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NEED_RESULT, isFlash);
        RouterUtil.startForResult(context, "lianjiaalliance://platform/qrCode", bundle, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GET_QRCODE) {
            if (REQUEST_CODE_GET_QRCODE == requestCode) {
                // Only an OK result with an intent is used; the scanned text is read from its
                // "data" extra.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    getConfirmPageUrl(data.getStringExtra("data"));
                }
            }
        }
    }

    private void getConfirmPageUrl(final String data) {
        service.getConfirmPageUrl(data).enqueue(new LinkCallbackAdapter<Result<ApartmentHouseConfirmPageUrlInfo>>(getActivity()) {
            @Override
            public void onResponse(Result<ApartmentHouseConfirmPageUrlInfo> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                if (dataCorrect) {
                    // The web view opens only for a non-empty confirm URL; any other response does
                    // nothing.
                    if (response != null && response.data!=null && !TextUtils.isEmpty(response.data.confirmPageUrl)) {
                        PluginCommonRouter.startCommonWebView(ApartmentHouseFollowingListFragment.this.getActivity(), response.data.confirmPageUrl,"");

                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the config call if it is still active when the view goes away.
        if (houseOrderConfig != null && !houseOrderConfig.isCanceled()) {
            houseOrderConfig.cancel();
        }
    }
}
