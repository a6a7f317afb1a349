/*
 * Loads one house's room list from the trusteeship API and shows it in a vertical RecyclerView.
 * newInstanceWithId stores bizCode and delStatus as arguments, onViewCreated reads them back and
 * creates the API service, then getData enqueues the call built by getLinkCall. The callback moves
 * the ProgressLayout to content, none, failed or network-error state. mLinkCall holds the pending
 * call so onDestroyView can cancel it, and each callback clears it once it has run.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.fragment.BaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseRoomListAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseMoreRoomItemBean;

/*
 * 房源房间列表页面
 */
public class HouseMoreRoomFragment extends BaseFragment {
    private static final String TYPE = "type";

    private ProgressLayout mProgressLayout;
    private HttpCall<Result<HouseMoreRoomItemBean>> mLinkCall;
    private RecyclerView mRecyclerView;
    private HouseRoomListAdapter mAdapter;
    private String bizCode;
    private String delStatus;
    private TrusteeshipSourceApi sourceApi;

    /**
     * Fails fast on a null or empty bizCode, since the room request is keyed by it; delStatus is
     * not checked and may be null.
     */
    public static HouseMoreRoomFragment newInstanceWithId(String bizCode, String delStatus) {
        if (TextUtils.isEmpty(bizCode)) {
            throw new IllegalArgumentException("bizCode == null");
        }
        HouseMoreRoomFragment fragment = new HouseMoreRoomFragment();
        Bundle args = new Bundle();
        args.putString("bizCode", bizCode);
        args.putString("delStatus", delStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lease_layout_house_more_detail_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mRecyclerView = view.findViewById(R.id.tts_rv_house_more_detail_room);
        // The service must be created before getData runs, because getLinkCall dereferences
        // sourceApi.
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        Bundle bundle = getArguments();
        // With no arguments, bizCode and delStatus stay null and the request is still sent with
        // those values.
        if (bundle != null) {
            bizCode = bundle.getString("bizCode");
            delStatus = bundle.getString("delStatus");
        }
        getData();
    }

    /**
     * Protected hook for subclasses; returning null here makes getData skip the network and show
     * the content state directly.
     */
    protected HttpCall<Result<HouseMoreRoomItemBean>> getLinkCall() {
        return sourceApi.getHouseMoreRoomList(bizCode, delStatus);
    }

    private void getData() {
        mLinkCall = getLinkCall();
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<HouseMoreRoomItemBean>>(getContext()) {
                @Override
                public void onSuccess(Result<HouseMoreRoomItemBean> result, HttpCall<?> call) {
                    // The response can arrive after the fragment is gone, so views are not touched
                    // once it is destroyed.
                    if (isDestroyed()) {
                        return;
                    }
                    // Cleared so onDestroyView does not try to cancel a call that has already
                    // finished.
                    mLinkCall = null;
                    // errno 0 with data shows the list; errno 0 with null data shows the "none"
                    // state; a nonzero errno toasts result.error if it is non-empty, then shows
                    // failed.
                    if (result.errno == 0) {
                        if (result.data != null) {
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
                    // Only a cancel that happens while still loading turns into the failed state,
                    // so a screen already showing content or an error keeps it.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable ex, HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }
                    mLinkCall = null;
                    mProgressLayout.showNetError();
                }
            });
        } else {
            mProgressLayout.showContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A call that is still pending when the view goes away is cancelled, so no later callback
        // touches released views.
        if (mLinkCall != null && !mLinkCall.isCanceled()) {
            mLinkCall.cancel();
            mLinkCall = null;
        }
    }

    private void fillView(HouseMoreRoomItemBean data) {
        // Each call builds a new layout manager and adapter from the plugin context, replacing any
        // earlier ones on the RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPluginContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HouseRoomListAdapter(getPluginContext(), data);
        mRecyclerView.setAdapter(mAdapter);
    }
}
