/*
 * Declares the Retrofit endpoints for the v2 house map: map initialization, the work-city list,
 * filter data, area filter data, bubble search, area location and the house list. Each call
 * returns its bean wrapped in Result inside HttpCall. The GET calls pass their arguments as query
 * parameters. The two POST calls send a loose String-to-Object map as a JSON body, so the caller
 * chooses every key. The bean classes in this package are the response shapes these calls decode
 * into.
 */
package cydetec.link.lease.puzu.house_map_v2.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseAreaLocationBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseBubbleSearchBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapWorkCityBean;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapAreaFilterBean;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterDataBean;
import cydetec.link.lease.puzu.map.bean.data.MapHouseListVo;
import cydetec.link.lease.puzu.map.bean.data.MapHouseVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MapHouseNewApiService {


    // 地图初始化：经纬度、城市id
    @GET("puzu/gateway/map/v2/initMap")
    HttpCall<Result<MapInitBean>> initMap(
            @Query("lat") String latitude,
            @Query("lng") String longitude,
            @Query("cityId") String cityId);

    // 获取可切换的工作城市列表
    @GET("puzu/gateway/map/v2/listWorkCity")
    HttpCall<Result<MapWorkCityBean>> getMapWorkCity();

    //     * 户型图-获取筛选数据
    @GET("puzu/gateway/map/v2/appFilter")
    HttpCall<Result<MapFilterDataBean>> getMapFilter(
            @Query("cityId") String cityId);

    //     * 户型图-获取区域筛选数据
    @GET("puzu/gateway/map/v2/poiFilter")
    HttpCall<Result<MapAreaFilterBean>> getMapAreaFilter(
            @Query("cityId") String cityId);

    // * 户型图-气泡查找
    @Headers("Content-Type: application/json")
    @POST("puzu/gateway/map/v2/bubbleSearch")
    HttpCall<Result<MapHouseBubbleSearchBean>> getMapNewBubbleSearch(
            @Body Map<String, Object> mapHouseBubbleReq);

    // * 户型图-获取区域位置    根据区域id    定位
    @GET("puzu/gateway/map/v2/location")
    HttpCall<Result<MapHouseAreaLocationBean>> getMapAreaLocation(
            @Query("cityId") String cityId,
            @Query("key") String key,
            @Query("value") String value,
            @Query("lineId") String lineId);

    // * 户型图-列表数据查询
    @Headers("Content-Type: application/json")
    @POST("puzu/gateway/map/v2/listSearch")
    HttpCall<Result<MapHouseVo<MapHouseListVo>>> getMapHouseList(
            @Body Map<String, Object> mapListReq);
}
