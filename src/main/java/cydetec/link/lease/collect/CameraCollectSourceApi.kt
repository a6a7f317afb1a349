package cydetec.link.lease.collect

import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import cydetec.link.lease.collect.bean.AnalysisMediaRespBean
import cydetec.link.lease.collect.bean.HouseConditionInfoBean
import cydetec.link.lease.collect.bean.HouseItemModelListBean
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.bean.HouseSupportEnumsBean
import cydetec.link.lease.collect.bean.ServerUploadImageAndVideoBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 相机房源数据接口
 */
interface CameraCollectSourceApi {

    /**
     * 图像分析
     */
    @Headers("Content-Type: application/json")
    @POST("house_price/trusteeship/house/gather/room/analysisImage")
    fun analysisImage(@Body body: RequestBody): HttpCall<Result<HouseRoomSpiltInfoBean>>

    /**
     * 房源分析
     */
    @Headers("Content-Type: application/json")
    @POST("house_price/house/gather/analysisMedia")
    fun analysisMedia(@Body body: RequestBody): HttpCall<Result<AnalysisMediaRespBean>>

    /**
     * 删除家具
     */
    @Headers("Content-Type: application/json")
    @POST("house_price/house/gather/delFurnish")
    fun delFurnish(@Body body: RequestBody): HttpCall<Result<Any>>

    /**
     * 房源基础信息获取
     */
    @GET("house_price/trusteeship/house/gather/house/basicInfo")
    fun gatherHouseBasicInfo(@Query("delCode") delCode: String?,
                             @Query("sceneType") sceneType: Int?): HttpCall<Result<HouseRoomSpiltInfoBean>>

    /**
     * 新房源基础信息获取
     */
    @GET("house_price/house/gather/basicInfo")
    fun gatherHouseBasicInfoV2(@Query("delCode") delCode: String?,
                               @Query("sceneType") sceneType: Int?): HttpCall<Result<HouseRoomSpiltInfoBean>>

    /**
     * 房源图片&视频列表查询
     */
    @GET("house_price/house/gather/listMedia")
    fun getHouseListMedia(@Query("delCode") delCode: Long?): HttpCall<Result<HouseConditionInfoBean>>

    /**
     * 相机采集房源支持的业务枚举获取
     */
    @GET("house_price/trusteeship/house/gather/house/supportEnums")
    fun getHouseSupportEnums(): HttpCall<Result<HouseSupportEnumsBean>>

    /**
     * 房间家具信息列表查询
     */
    @GET("house_price/trusteeship/house/gather/room/listFurnishFromModel")
    fun getListFurnishFromModel(@Query("delCode") delCode: Long?,
                                @Query("roomId") roomId: Long?): HttpCall<Result<HouseItemModelListBean>>

    /**
     * 房间家具信息列表查询
     */
    @GET("house_price/house/gather/listFurnishFromModel")
    fun listFurnishFromModel(@Query("delCode") delCode: Long?,
                             @Query("roomId") roomId: Long?): HttpCall<Result<AnalysisMediaRespBean>>

    /**
     * 房源操作
     */
    @Headers("Content-Type: application/json")
    @POST("house_price/trusteeship/house/operate/trace")
    fun operateTrace(@Body body: RequestBody): HttpCall<Result<Any>>

    /**
     * 房源数据提交
     */
    @Headers("Content-Type: application/json")
    @POST("house_price/house/gather/submitMedia")
    fun submitMedia(@Body body: RequestBody): HttpCall<Result<Any>>

    /**
     * 数据收集提交接口
     */
    @Headers("Content-Type: application/json")
    @POST("house_price/trusteeship/house/gather/house/submitSenseAndReport")
    fun submitSenseAndReport(@Body body: RequestBody): HttpCall<Result<Any>>

    /**
     * 数据上传接口
     */
    @Multipart
    @POST("tts/gateway/house/decoration/uploadVideoAndImageNative")
    fun uploadImageAndVideo(@Part file: MultipartBody.Part): HttpCall<Result<ServerUploadImageAndVideoBean>>
}
