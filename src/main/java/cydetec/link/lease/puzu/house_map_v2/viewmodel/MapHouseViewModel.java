/*
 * Fetches the data for a map-based house search screen and hands it to observers through LiveData.
 * Each load method builds a MapHouseNewApiService call with LeaseNetGenerator and enqueues it. In
 * the callback it sets the matching LiveData to the returned data, or to null when there is an
 * error or no result or data, so observers must treat null as a failed load. Caller-supplied flags
 * are copied onto the response beans so observers can tell what triggered a request, and initMap
 * also writes the shared MapConstantUtil.MAP_ROLE.
 */
package cydetec.link.lease.puzu.house_map_v2.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.puzu.house_map_v2.api.MapHouseNewApiService;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseBubbleSearchBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapWorkCityBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapWorkCityChangeWrapBean;
import cydetec.link.lease.puzu.map.util.MapConstantUtil;

import retrofit2.Response;

public class MapHouseViewModel extends ViewModel {

    private final MutableLiveData<MapWorkCityBean> mHouseCityLv = new MutableLiveData<>();
    private final MutableLiveData<MapInitBean> mMapInitBeanLv = new MutableLiveData<>();
    private final MutableLiveData<ListVo<HouseListVo>> mHouseListLiveData = new MutableLiveData<>();
    private final MutableLiveData<MapHouseBubbleSearchBean> mBubbleResponseLv = new MutableLiveData<>();
    private final MutableLiveData<MapWorkCityChangeWrapBean> mCurrentCityChangeLv = new MutableLiveData<>();

    public MutableLiveData<MapWorkCityBean> getHouseWorkCityLv() {
        return mHouseCityLv;
    }

    public MutableLiveData<MapInitBean> getMapInitBeanLv() {
        return mMapInitBeanLv;
    }

    public MutableLiveData<ListVo<HouseListVo>> getHouseListLiveData() {
        return mHouseListLiveData;
    }

    public MutableLiveData<MapHouseBubbleSearchBean> getBubbleResponseLv() {
        return mBubbleResponseLv;
    }

    public MutableLiveData<MapWorkCityChangeWrapBean> getCurrentCityChangeLv(){
        return mCurrentCityChangeLv;
    }

    public void loadWorkCity() {
        // The callbacks use setValue rather than postValue, so LinkCallbackAdapter must deliver
        // them on the main thread or LiveData throws.
        LeaseNetGenerator.createService(MapHouseNewApiService.class).getMapWorkCity().enqueue(new LinkCallbackAdapter<Result<MapWorkCityBean>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<MapWorkCityBean> result, Response<?> response, Throwable e) {
                // super runs first so the adapter's own response handling happens before any
                // LiveData update.
                super.onResponse(result, response, e);
                if (result != null && result.data != null) {
                    getHouseWorkCityLv().setValue(result.data);
                } else {
                    getHouseWorkCityLv().setValue(null);
                }
            }

            @Override
            public void onError(Throwable e, HttpCall<?> call) {
                super.onError(e, call);
                // An error publishes null, the same value as a response without data, so observers
                // cannot tell the two apart.
                getHouseWorkCityLv().setValue(null);
            }
        });
    }

    public void initMap(String latitude, String longitude, String cityId, boolean hasCityChange) {
        LeaseNetGenerator.createService(MapHouseNewApiService.class).initMap(latitude, longitude, cityId).enqueue(new LinkCallbackAdapter<Result<MapInitBean>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<MapInitBean> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (result != null && result.data != null) {
                    MapInitBean data = result.data;
                    // Stamps the caller's flag onto the server bean so the observer knows whether
                    // this init followed a city switch; for example, initMap(lat, lng, id, true)
                    // delivers a bean whose hasCityChange is true.
                    data.hasCityChange = hasCityChange;
                    // The global role is written before setValue, so observers already see the new
                    // MAP_ROLE. A failed init leaves the previous role in place.
                    MapConstantUtil.MAP_ROLE = data.role;
                    getMapInitBeanLv().setValue(data);
                } else {
                    getMapInitBeanLv().setValue(null);
                }
            }

            @Override
            public void onError(Throwable e, HttpCall<?> call) {
                super.onError(e, call);
                getMapInitBeanLv().setValue(null);
            }
        });
    }

    /**
     * The map is passed to getMapNewBubbleSearch as the request parameters, and the two flags are
     * only echoed back on a successful result.
     */
    public void loadBubbleSearch(Map<String, Object> map, boolean isFromFilter, boolean isSearchStation) {
        LeaseNetGenerator.createService(MapHouseNewApiService.class).getMapNewBubbleSearch(map).enqueue(new LinkCallbackAdapter<Result<MapHouseBubbleSearchBean>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<MapHouseBubbleSearchBean> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                // Besides non-null data, the adapter's dataCorrect flag must be true for the
                // response to count as usable.
                if (dataCorrect && result != null && result.data != null) {
                    // If CollectionUtil.isNotEmpty rejects the list, null is published just as for
                    // a failure, so any non-null value has a list that passed this check.
                    if (CollectionUtil.isNotEmpty(result.data.list)) {
                        result.data.isFromFilter = isFromFilter;
                        result.data.isSearchStation = isSearchStation;
                        getBubbleResponseLv().setValue(result.data);
                    } else {
                        getBubbleResponseLv().setValue(null);
                    }
                } else {
                    getBubbleResponseLv().setValue(null);
                }

            }

            @Override
            public void onError(Throwable e, HttpCall<?> call) {
                super.onError(e, call);
                getBubbleResponseLv().setValue(null);
            }
        });
    }
}
