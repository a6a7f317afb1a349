/*
 * Declares the Retrofit endpoints for apartment puzzles, QR codes, store and layout details, list
 * configuration and the two paged apartment lists. Each method returns an HttpCall that yields a
 * Result wrapping its bean, and no request goes out until the caller executes that call. Paths
 * that begin with a slash resolve from the host root, while the house/apartment paths resolve
 * against the configured base URL. Both getApartmentQRCodeInfo overloads hit the same miniprogram
 * endpoint and differ only in whether apartmentCode is sent. The list fragments build their calls
 * here from an offset, a limit and a map of extra parameters.
 */
package cydetec.link.lease.apartment.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import cydetec.link.lease.apartment.bean.ApartmentHouseCentralListVo;
import cydetec.link.lease.apartment.bean.ApartmentHouseConfirmPageUrlInfo;
import cydetec.link.lease.apartment.bean.ApartmentHouseFollowingListVo;
import cydetec.link.lease.apartment.bean.ApartmentHouseSearchConfigVo;
import cydetec.link.lease.apartment.bean.ApartmentHouseSortConfig;
import cydetec.link.lease.apartment.bean.ApartmentLayoutDetailBean;
import cydetec.link.lease.apartment.bean.ApartmentQrCodeBean;
import cydetec.link.lease.apartment.bean.ApartmentStoreDetailBean;
import cydetec.link.lease.apartment.bean.ApartmentSwitchConfigBean;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApartmentApi {
    // 公寓拼图：获取公寓房源拼图图片数据
    @GET("/gongyu/api/agent/house/search/shareDetail")
    HttpCall<Result<PuzuPuzzleBean>> getApartmentPuzzleInfo(
            @Query("layoutCode") String code
    );

    //获取小程序码
    @GET("/gongyu/api/agent/house/search/miniprogram")
    HttpCall<Result<ApartmentQrCodeBean>> getApartmentQRCodeInfo(
            @Query("layoutCode") String layoutCode,
            @Query("source") String source
    );

    // 门店拼图：按公寓和房型获取小程序码
    @GET("/gongyu/api/agent/house/search/miniprogram")
    HttpCall<Result<ApartmentQrCodeBean>> getApartmentQRCodeInfo(
            @Query("apartmentCode") String apartmentCode,
            @Query("layoutCode") String layoutCode,
            @Query("source") String source
    );

    // 门店拼图：门店详情（门店图片与房型列表）
    @GET("/gongyu/api/agent/house/search/storeDetail")
    HttpCall<Result<ApartmentStoreDetailBean>> getApartmentDetail(
            @Query("apartmentCode") String apartmentCode,
            @Query("source") String source
    );

    // 门店拼图：房型详情（房型图片）
    @GET("/gongyu/api/agent/house/search/layoutDetail")
    HttpCall<Result<ApartmentLayoutDetailBean>> getLayoutDetail(
            @Query("layoutCode") String layoutCode,
            @Query("source") String source
    );

    // 获取原有公寓确认页地址
    @GET("house/apartment/ziroom.json")
    HttpCall<Result<ApartmentHouseConfirmPageUrlInfo>> getConfirmPageUrl(
            @Query("contractCode") String contractCode
    );

    // 获取原有公寓源筛选页Tab的配置信息
    @GET("house/apartment/config.json")
    HttpCall<Result<ApartmentHouseSearchConfigVo>> getApartmentSearchConfig(
            @Query("houseType") int houseType
    );

    // 获取原有公寓源列表排序条件
    @GET("house/apartment/order.json")
    HttpCall<Result<ApartmentHouseSortConfig>> getHouseOrderConfig(
            @Query("houseType") int houseType
    );

    /**
     * Offset and limit are sent as query parameters, and each entry of parameterMap is appended as
     * its own parameter, so a caller's keyword and filters travel with the paging values.
     */
    @GET("house/apartment/flowing/search.json")
    HttpCall<Result<ListVo<ApartmentHouseFollowingListVo>>> getHouseFollowingList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> parameterMap);

    /**
     * Same paging contract for the central list; ApartmentHouseCentralListFragment passes the base
     * list offset straight through, so offset 0 is the first page.
     */
    @GET("house/apartment/central/search.json")
    HttpCall<Result<ListVo<ApartmentHouseCentralListVo>>> getHouseCentralList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> parameterMap);


    //获取跳转自如小组件or老页面
    @GET("/gongyu/api/agent/house/search/getSwitchConfig")
    HttpCall<Result<ApartmentSwitchConfigBean>> getSwitchConfig();


}
