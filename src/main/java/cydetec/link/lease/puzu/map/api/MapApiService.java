/*
 * Declares the Retrofit endpoints of the map gateway: bubble search, house list within a
 * residential block, business-circle centre, search suggestions and the filter definition. Each
 * call returns an HttpCall wrapping a Result, and several query names come from MapRequestFields.
 */
package cydetec.link.lease.puzu.map.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.util.storage.Coordinate;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import cydetec.link.lease.puzu.map.bean.MapSearchResult;
import cydetec.link.lease.puzu.map.bean.data.HouseMapFilterBean;
import cydetec.link.lease.puzu.map.bean.data.MapHouseListVo;
import cydetec.link.lease.puzu.map.bean.data.MapHouseVo;
import cydetec.link.lease.puzu.map.bean.data.MapSearchSugResultVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MapApiService {

    /**
     * The map is sent as the JSON request body rather than as query parameters.
     */
    @Headers("Content-Type: application/json")
    @POST("puzu/gateway/map/bubbleSearch")
    HttpCall<Result<MapSearchResult>> getBubbleSearch(
        @Body Map<String, String> map);

    /**
     * Paging and identity go as named query parameters, and the QueryMap adds any extra
     * conditions, such as filter values, to the same request.
     */
    @Headers("Content-Type: application/json")
    @GET("puzu/gateway/map/listSearch")
    HttpCall<Result<MapHouseVo<MapHouseListVo>>> getMapHouseList(
            @Query(MapRequestFields.CITY_ID) int cityId,
            @Query("resblockId") long resblockId,
            @Query(MapRequestFields.USERID) String userId,
            @Query("pageIndex") int index,
            @Query("pageSize") int count,
            @QueryMap Map<String, String> mapParams);

    @GET("puzu/gateway/map/bizcircleSearch")
    HttpCall<Result<Coordinate>> getBizCircleCenter(@Query(MapRequestFields.CITY_ID) String cityId,
                                                                @Query("bizcircleId") String bizcircleId,
                                                                @Query(MapRequestFields.USERID) String userId);

    /**
     * Same path as the overload above; the caller builds every query parameter itself in the map.
     */
    @GET("puzu/gateway/map/bizcircleSearch")
    HttpCall<Result<Coordinate>> getBizCircleCenter(@QueryMap Map<String, String> map);

    @GET("puzu/gateway/map/suggest")
    HttpCall<Result<ListVo<MapSearchSugResultVo>>> getMapHouseSearchSug(
            @Query(MapRequestFields.CITY_ID) String cityId,
            @Query("query") String query);

    /**
     * The literal "cityId" has the same value as MapRequestFields.CITY_ID.
     */
    @GET("puzu/gateway/map/app/getFilter")
    HttpCall<Result<HouseMapFilterBean>> getMapFilter(@Query("cityId") String cityId);
}
