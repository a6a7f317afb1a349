/*
 * Fetches a house's extra detail, picked by a type argument, and shows it as rows in a ListView,
 * with a ProgressLayout for the loading, empty, failed and network-error states. newInstanceWithId
 * stores the id and type in the arguments. onViewCreated reads them back, creates the service and
 * calls getData. getData asks getLinkCall for a request, enqueues it, and on success passes the
 * bean to fillView, which converts it through generateData into rows for the adapter from
 * createAdapter. mLinkCall holds the pending request so onDestroyView can cancel it, and each
 * callback clears it.
 */
package cydetec.link.lease.puzu.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.housedetail.HouseDetailMoreAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseDetailMoreVo;
import cydetec.link.lease.puzu.bean.LeaseMoreHouseBean;
import cydetec.link.lease.puzu.helpr.HouseMoreConvertHelpr;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

/**
 * 房源更多详情, 按类型加载维护信息或基础信息
 */
public class HouseDetailMoreFragment extends BaseFragment {

    /**
     * The type values chosen by the caller; each one selects both the request in getLinkCall and
     * the converter in generateData.
     */
    public static final int MAINTAIN = 1;
    public static final int BASE = 2;
    public static final int TRUSTEESHIP_BASE = 3;

    /**
     * Source-retention marker that lets lint check that callers of newInstanceWithId pass one of
     * the three constants.
     */
    @IntDef({MAINTAIN, BASE, TRUSTEESHIP_BASE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Argument key for the type; the id is stored under the literal key "id".
     */
    private static final String TYPE = "type";

    private ProgressLayout mProgressLayout;

    private ListView mListView;

    private BaseDataAdapter mAdapter;

    /**
     * sourceApi, requestId and type are all set in onViewCreated before getData runs, and
     * getLinkCall depends on them.
     */
    private HouseSourceApi sourceApi;
    private int type;
    private String requestId;

    public HouseDetailMoreFragment() {
    }

    /**
     * A null or empty id throws IllegalArgumentException. The type is not checked, so a value
     * outside the three constants makes getLinkCall return null and nothing is loaded.
     */
    public static Fragment newInstanceWithId(String id, @Type int type) {
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("houseId == null");
        }
        HouseDetailMoreFragment fragment = new HouseDetailMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lease_house_source_detail_more_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view ids come from the common library's R class, not this module's R.
        mProgressLayout = (ProgressLayout) view.findViewById(com.cydetec.lease.common.R.id.progress_layout);
        mListView = (ListView) view.findViewById(com.cydetec.lease.common.R.id.list);
        sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            requestId = bundle.getString("id");
            // Without arguments, type keeps its default of 0, which matches no constant, so
            // getData shows the content area and sends no request.
            type = bundle.getInt(TYPE);
        }
        getData();
    }

    /**
     * The in-flight request: non-null only from enqueue until a callback runs, which tells
     * onDestroyView whether there is anything to cancel.
     */
    private HttpCall<Result<LeaseMoreHouseBean>> mLinkCall;

    /**
     * 获取请求Call, 子类复写此方法
     */
    protected HttpCall<Result<LeaseMoreHouseBean>> getLinkCall() {
        // Protected so subclasses can supply another request. TRUSTEESHIP_BASE builds a separate
        // TrusteeshipSourceApi service on every call instead of reusing sourceApi.
        HttpCall<Result<LeaseMoreHouseBean>> call = null;
        if (type == MAINTAIN) {
            call = sourceApi.getHouseDetailMaintain(requestId);
        } else if (type == BASE) {
            call = sourceApi.getHouseDetailBase(requestId);
        } else if (type == TRUSTEESHIP_BASE) {
            call = LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getHouseMoreBaseList(requestId, 3);
        }
        return call;
    }

    private void getData() {
        mLinkCall = getLinkCall();
        // With no request, the content area is shown right away and the list stays empty.
        if (mLinkCall == null) {
            mProgressLayout.showContent();
            return;
        }
        mLinkCall.enqueue(new LinkCallbackAdapter<Result<LeaseMoreHouseBean>>(getContext()) {

            @Override
            public void onSuccess(Result<LeaseMoreHouseBean> result, HttpCall<?> call) {
                // A callback can arrive after the fragment is destroyed; returning early keeps it
                // from touching views that no longer exist.
                if (isDestroyed()) {
                    return;
                }
                mLinkCall = null;
                // errno 0 with data fills the list, and errno 0 with null data shows the empty
                // state. Any other errno shows the server's message as a toast, if it has one,
                // then shows the failed state.
                if (result.errno == 0) {
                    if (null != result.data) {
                        mProgressLayout.showContent();
                        fillView(result.data);
                    } else {
                        mProgressLayout.showNone(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(result.error)) {
                        ToastUtilWrapper.toast(result.error);
                    }
                    mProgressLayout.showFailed();
                }
            }

            @Override
            public void onCanceled(HttpCall<?> call) {
                if (isDestroyed()) {
                    return;
                }
                mLinkCall = null;
                // The failed state is shown only while still in the LOADING state, so a cancel
                // does not overwrite a state that is already on screen.
                if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                    mProgressLayout.showFailed();
                }
            }

            @Override
            public void onError(Throwable t, HttpCall<?> call) {
                if (isDestroyed()) {
                    return;
                }
                mLinkCall = null;
                // A thrown error shows the network-error state, not the generic failed state.
                mProgressLayout.showNetError();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still pending when the view is torn down is cancelled; mLinkCall is already
        // null if a callback has run.
        if (mLinkCall != null) {
            mLinkCall.cancel();
        }
    }

    private void fillView(LeaseMoreHouseBean bean) {
        // The first fill creates the adapter and attaches it to the list. Later fills reuse that
        // adapter, replace its rows and notify it.
        if (null == mAdapter) {
            mAdapter = createAdapter();
            mAdapter.setDatas(generateData(bean));
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(generateData(bean));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Protected so subclasses can swap the row adapter; falls back to the activity when
     * getContext() returns null.
     */
    protected BaseDataAdapter<HouseDetailMoreVo> createAdapter() {
        Context context = getContext();
        return new HouseDetailMoreAdapter(context == null ? getActivity() : context);
    }

    /**
     * MAINTAIN uses the maintenance converter, while BASE and TRUSTEESHIP_BASE share the base
     * converter.
     */
    private List generateData(LeaseMoreHouseBean data) {
        List results = null;
        if (type == MAINTAIN) {
            results = HouseMoreConvertHelpr.generateMaintainData(data);
        } else if (type == BASE) {
            results = HouseMoreConvertHelpr.generateBaseData(data);
        } else if (type == TRUSTEESHIP_BASE) {
            results = HouseMoreConvertHelpr.generateBaseData(data);
        }
        return results;
    }

}
