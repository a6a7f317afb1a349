/*
 * Base fragment for a filter panel whose content depends on a tab type taken from its arguments.
 * onCreate builds the network service and reads tab_type before the subclass onCreate hook runs.
 * onViewCreated lets the subclass bind its views and then requests the filter config;
 * refreshConfigData repeats that request. The request picks one of three endpoints by tab type. A
 * good response goes to the subclass through initSelectionTrusteeshipHouseFilter; otherwise the
 * parent fragment is told through initOnError, if it implements HouseSelectionConfigListener.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseFilterEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuFilterEntry;

import retrofit2.Response;

/**
 * 筛选
 */
public abstract class TrusteeshipCrmFilterBaseFragment extends PluginBaseFragment {

    /**
     * Created in onCreate, so every request path relies on onCreate having run first.
     */
    private TrusteeshipSourceApi trusteeshipSourceApi;

    /**
     * Value of the tab_type argument, or -1 when it is absent; -1 makes every filter request
     * return without calling the server.
     */
    public int tabType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        // Read before the subclass hook below, so subclasses already see tabType in their own
        // onCreate.
        tabType = getArguments().getInt("tab_type", -1);
        onCreate();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.getPluginLayoutInflater().inflate(R.layout.trusteeship_crm_filter_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
       // Runs after the subclass has bound its views, so the asynchronous result has views to
       // fill.
       requestFilterData(tabType);
    }

    abstract void onCreate();

    abstract void onViewCreated(View view);


    /**
     * Re-requests the filter config for the current tabType, using the same endpoint choice and
     * result routing as the first load.
     */
    public void refreshConfigData() {
        requestFilterData(tabType);
    }


    /**
     * The endpoint is chosen by tab type. For 1 it calls getCrmPuZuFilter. For 6, 7 or 13 it calls
     * getCrmCheckHouseFilter. Any other value, such as 2, calls getCrmHouseNewFilter. -1 sends
     * nothing. The parameter shadows the field, and the callbacks capture this final copy.
     */
    private void requestFilterData(final int tabType) {
        if (tabType == -1) {
            return;
        }
        if (tabType == 1) {
            trusteeshipSourceApi.getCrmPuZuFilter().enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmHouseFilterEntry>>(getPluginContext()){
                @Override
                public void onResponse(Result<TrusteeshipCrmHouseFilterEntry> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // dataCorrect is read only after the adapter's own onResponse has run; a null
                    // payload is handled the same as a failed call.
                    if(dataCorrect && result.data != null){
                        initSelectionTrusteeshipHouseFilter(result.data,tabType);
                    }else {
                        // Failures are reported only to the parent fragment; if the parent does
                        // not implement the listener, nothing else reacts to them.
                        Fragment parentFragment = getParentFragment();
                        if(parentFragment instanceof HouseSelectionConfigListener){
                            ((HouseSelectionConfigListener)parentFragment).initOnError();
                        }
                    }
                }
            });
        } else if (tabType == 6
                || tabType == 7
                || tabType == 13
        ) {
            // these tabs use the check-house filter
            trusteeshipSourceApi.getCrmCheckHouseFilter(tabType).enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmHouseFilterEntry>>(getPluginContext()){
                @Override
                public void onResponse(Result<TrusteeshipCrmHouseFilterEntry> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    if(dataCorrect && result.data != null){
                        initSelectionTrusteeshipHouseFilter(result.data,tabType);
                    }else {
                        Fragment parentFragment = getParentFragment();
                        if(parentFragment instanceof HouseSelectionConfigListener){
                            ((HouseSelectionConfigListener)parentFragment).initOnError();
                        }
                    }
                }
            });
        } else {
            // Only this endpoint also sends the app's version name along with the tab type.
            trusteeshipSourceApi.getCrmHouseNewFilter(tabType,AppUtil.getVersionName(getPluginContext())).enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmHouseFilterEntry>>(getPluginContext()){
                @Override
                public void onResponse(Result<TrusteeshipCrmHouseFilterEntry> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    if(dataCorrect && result.data != null){
                        initSelectionTrusteeshipHouseFilter(result.data,tabType);
                    }else {
                        Fragment parentFragment = getParentFragment();
                        if(parentFragment instanceof HouseSelectionConfigListener){
                            ((HouseSelectionConfigListener)parentFragment).initOnError();
                        }
                    }
                }
            });
        }
    }

    /**
     * Never called from this class, but every subclass must still implement it.
     */
    abstract void initSelectionPuZuFilter(TrusteeshipCrmPuZuFilterEntry puZuFilterEntry,int tabType);

    abstract void initSelectionTrusteeshipHouseFilter(TrusteeshipCrmHouseFilterEntry puZuFilterEntry,int tabType);

}
