/*
 * Loads the fast tag options for one tab from the server and shows them as a horizontal row of
 * tags. onCreate reads the tab type and city code and builds the API service. onViewCreated binds
 * the list and starts the request, and the response handler reports through dateCallBackListener
 * whether any tags arrived. Each tag click updates one cumulative key-to-value map, which is sent
 * whole to the parent fragment after every change.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmFastTagsAdapter;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmFastTagEntry;
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipCrmFastTagsDateCallBackListener;
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipCrmFastTagsParamsCallBack;

import retrofit2.Response;

/**
 * 展示快捷标签的fragment
 */
public class TrusteeshipCrmFastTagsFragment extends PluginBaseFragment {
    private RecyclerView mRecyclerView;
    private int tabType;
    /**
     * Never cleared: unchecked tags stay in it with an empty value, so the parent sees every key
     * touched so far.
     */
    private Map<String, String> fastTagParamsMap = new HashMap<>();

    private String cityCode = "";
    private TrusteeshipSourceApi sourceApi;
    private String mItemKey;
    /**
     * Must be set before the response arrives, or the load result is not reported.
     */
    public TrusteeshipCrmFastTagsDateCallBackListener dateCallBackListener;

    public static Fragment newInstance(int tabType) {
        Fragment fragment = new TrusteeshipCrmFastTagsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化城市编码和网络服务
        cityCode = SpUserInfoUtils.getCurrentWorkCityCode();
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        if (getArguments() != null) {
            // Defaults to -1 when the argument is missing; the value goes as it is to
            // getFastTagList.
            this.tabType = getArguments().getInt("tab_type", -1);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.trusteeship_crm_fast_tags_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The request starts after initView so that mRecyclerView is bound before fillView can use
        // it.
        getLinkCall();
    }

    /**
     * 请求数据
     */
    private void getLinkCall() {
        sourceApi.getFastTagList(tabType).enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmFastTagEntry>>(getContext()) {
            @Override
            public void onResponse(Result<TrusteeshipCrmFastTagEntry> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Tags show only when dataCorrect holds, data is present and options is non-empty.
                // Every other case reports false, which lets the parent hide the row.
                if (dataCorrect && result != null && result.data != null) {
                    TrusteeshipCrmFastTagEntry dataFromResponse = result.data;
                    if (CollectionUtil.isNotEmpty(dataFromResponse.options)) {
                        fillView(dataFromResponse.options);
                        if (dateCallBackListener != null) {
                            dateCallBackListener.dateCallBackListener(true);
                        }
                    } else {
                        if (dateCallBackListener != null) {
                            dateCallBackListener.dateCallBackListener(false);
                        }
                    }
                } else {
                    if (dateCallBackListener != null) {
                        dateCallBackListener.dateCallBackListener(false);
                    }
                }
            }
        });
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_fast_tags_list);
    }

    private void fillView(List<ConfigVo> options) {
        // Only the first option group is used: its key goes to the adapter and its children become
        // the tags. With empty children nothing is bound, though true is still reported.
        ConfigVo item = options.get(0);
        mItemKey = item.key;
        if (CollectionUtil.isNotEmpty(item.children)) {
            bindDataToAdapter(item.children);
        }
    }

    private void bindDataToAdapter(List<ConfigVo> data) {
        TrusteeshipCrmFastTagsAdapter adapter = new TrusteeshipCrmFastTagsAdapter(getPluginContext(), data, mItemKey);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Every tag except the first gets a 12dp left gap, converted to pixels for the
                // device density.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition != 0) {
                    outRect.set(DensityUtil.dip2px(getContext(), 12.0F), 0, 0, 0);
                }
            }
        });

        adapter.setFastTagClickListener((key, value, statsTag, isChecked) -> {
            // Clicks only change the map when the parent fragment implements
            // HouseSelectionConfigListener.
            if (getParentFragment() instanceof HouseSelectionConfigListener) {
                if (isChecked) {
                    fastTagParamsMap.put(key, value);
                    // The statistics event is posted only when a tag is checked, with its stats
                    // tag and the city code.
                    HouseDigStaticsManager.postTrusteeshipCheckHouseFilterTabModuleClickEvent(cityCode, statsTag);
                } else {
                    // Unchecking keeps the key with an empty value rather than removing it, so the
                    // parent's putAll overwrites the old value.
                    fastTagParamsMap.put(key, "");
                }
                ((TrusteeshipCrmFastTagsParamsCallBack) getParentFragment()).fastTagsParamsCallBack(fastTagParamsMap);
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    public void setDateCallBackListener(TrusteeshipCrmFastTagsDateCallBackListener dateCallBackListener) {
        this.dateCallBackListener = dateCallBackListener;
    }
}
