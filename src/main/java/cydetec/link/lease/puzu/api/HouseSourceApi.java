/*
 * Declares the Retrofit HTTP contract for rental listings, where each method describes one request
 * by its annotations and Retrofit generates the code that sends it. Every method returns an
 * HttpCall wrapping a Result; a raw Result marks requests whose reply carries no typed payload.
 * Most requests are keyed by the listing code sent as delCode, so detail sections, history pages
 * and operations on one listing all share that value. Paths starting with a slash resolve from the
 * host root, while the others resolve relative to the base URL, so the two forms reach different
 * URLs whenever the base URL has a path of its own.
 */
package cydetec.link.lease.puzu.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lib.network.model.Result;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.house.bean.BuildingSugItemVo;
import cydetec.link.lease.house.bean.FollowHotCommunityBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.house.bean.IsFollowCommunityBean;
import cydetec.link.lease.house.bean.MoreFollowCommunityBean;
import cydetec.link.lease.house.bean.ResultBean;
import cydetec.link.lease.house.bean.TrueHousePopupMsgVo;
import cydetec.link.lease.puzu.bean.CommentHistoryVo;
import cydetec.link.lease.puzu.bean.WeeklyReportVo;
import cydetec.link.lease.puzu.bean.ProprietorSpeakVo;
import com.cydetec.lease.common.model.house.HouseDelegationInfoVo;
import cydetec.link.lease.puzu.bean.HouseFloorInfoVo;
import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;
import cydetec.link.lease.puzu.bean.FloorNumberVo;
import cydetec.link.lease.puzu.bean.HourseDetailConfigVo;
import cydetec.link.lease.puzu.bean.HouseAddressVo;
import cydetec.link.lease.puzu.bean.HouseBaseDetailVo;
import cydetec.link.lease.puzu.bean.HouseContactInfoVo;
import cydetec.link.lease.puzu.bean.HouseDetailVo;
import cydetec.link.lease.puzu.bean.HouseHistoryDelegationVo;
import cydetec.link.lease.puzu.bean.HouseKeyInfoVo;
import cydetec.link.lease.puzu.bean.HouseSharePoolClaimBean;
import cydetec.link.lease.puzu.bean.HouseSharePoolGroupBean;
import cydetec.link.lease.puzu.bean.HouseShowVo;
import cydetec.link.lease.puzu.bean.LeaseHouseFollowInformationVo;
import cydetec.link.lease.puzu.bean.LeaseMoreHouseBean;
import cydetec.link.lease.puzu.bean.OperationConfigVo;
import cydetec.link.lease.puzu.bean.OperationReportBean;
import cydetec.link.lease.puzu.bean.PriceChangeVo;
import cydetec.link.lease.puzu.bean.RealPhoneInfoVo;
import cydetec.link.lease.puzu.bean.RecommendHolderVo;
import cydetec.link.lease.puzu.bean.SendAgentVo;
import cydetec.link.lease.puzu.bean.ShareWeChatInfoBean;
import cydetec.link.lease.puzu.bean.audi.HouseInvalidVo;
import cydetec.link.lease.puzu.bean.businessConvert.BusinessConvertVo;
import cydetec.link.lease.puzu.bean.businessConvert.BusinessValidateVo;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.ProxyModel;
import cydetec.link.lease.puzu.bean.search.HouseSearchStoreVo;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.bean.PuzzleQRcodeBean;
import cydetec.link.lease.puzu.signing.bean.GetSignLocationDetailBean;
import cydetec.link.lease.puzu.signing.bean.SignCommitBean;
import cydetec.link.lease.puzu.signing.bean.SignInDetailBean;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;
import cydetec.link.lease.trusteeship.bean.UploadSurveyBackBean;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Callers get an implementation from a Retrofit instance, and that instance's base URL and
 * converters decide where the relative paths land and how the bean types are parsed.
 */
public interface HouseSourceApi {
    /**
     * The leading slash makes this path resolve from the host root; rentType is sent alongside
     * delCode as a second query parameter.
     */
    @GET("/puzu/house/detail/getHouseInfoWithPermission")
    HttpCall<Result<HouseBaseDetailVo>> getHouseBaseDetail(@Query("delCode") String delCode, @Query("rentType") String rentType);


    @GET("/puzu/house/sensitive/viewAddress")
    HttpCall<Result<HouseAddressVo>> getHouseAddress(@Query("delCode") String delCode);

    /**
     * A GET that triggers a claim operation; the reply is a raw Result, so only the envelope is
     * read.
     */
    @GET("puzu/house/operation/claimHouse")
    HttpCall<Result> claimHouse(@Query("delCode") String delCode);
    @GET("puzu/detail")
    HttpCall<Result<CommonHouseDetailModel>> getNewHouseDetail(@Query("delCode") String delCode);

    /**
     * The Headers annotation adds a fixed StrategyID header to every call of this method, whatever
     * the arguments; getAgentInfo and postAgentInfoToIm carry the same header.
     */
    @GET("puzu/house/detail/getfloorinfo")
    @Headers({"StrategyID:tYHcdC"})
    HttpCall<Result<FloorNumberVo>> getFloorInfo(@Query("standardHouseId") String standardHouseId);

    @GET("puzu/house/detail/getComment")
    HttpCall<Result<CommentHistoryVo>> getHouseCommentHistory(@Query("delCode") String delCode);


    /**
     * Although this is a POST, delCode goes in the query string, because it is annotated with
     * Query and there is no form body.
     */
    @POST("puzu/house/feed/addFeed")
    HttpCall<Result> setHouseFocus(@Query("delCode") String delCode);

    @POST("puzu/house/feed/cancelFeed")
    HttpCall<Result> setHouseUnFocus(@Query("delCode") String delCode);

    /**
     * FormUrlEncoded sends delCode and brand as an application/x-www-form-urlencoded body, with
     * the int brand written as its decimal text.
     */
    @FormUrlEncoded
    @POST("/puzu/house/operation/app/tansfer2Ziroom")
    HttpCall<Result<BusinessConvertVo>> convertZiroom(@Field("delCode") String delCode, @Field("brand") int brand);


    @FormUrlEncoded
    @POST("/puzu/house/operation/modifyPrice")
    HttpCall<Result> adjustPrice(@Field("price") String price, @Field("delCode") String delCode);

    /**
     * pageSize comes before currentPage here, but getHouseShowHistory takes currentPage before
     * pageSize; both are ints, so swapped arguments still compile and silently request the wrong
     * page.
     */
    @GET("puzu/house/detail/detailFollow")
    HttpCall<Result<ListVo<LeaseHouseFollowInformationVo>>> getLeaseFollowList(@Query("delCode") String delCode, @Query("type")int type, @Query("pageSize") int pageSize, @Query("currentPage")int currentPage);

    /**
     * The explicit pageIndex and pageSize are appended before the map entries, so a map that also
     * holds a pageIndex key sends that parameter twice; Retrofit rejects a null key or value in
     * the map.
     */
    @GET("/puzu/search/list")
    HttpCall<Result<ListVo<HouseListVo>>> getHouseSourceList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @QueryMap Map<String, String> params);

    @GET("puzu/house/detail/getInvalidHouseReasonList")
    HttpCall<Result<HouseInvalidVo>> getHouseInvalidOptions(@Query("houseId") String houseId, @Query("type")String type);

    @GET("/puzu/house/houseKey/getHouseKeyToUpdate")
    HttpCall<Result<HouseKeyInfoVo>> getHouseKeyDetail(@Query("houseId") String houseId, @Query("delCode") String delCode);

    /**
     * currentPage comes first here, which is the reverse of getLeaseFollowList.
     */
    @GET("puzu/house/detail/detailDaiKan")
    HttpCall<Result<ListVo<HouseShowVo>>> getHouseShowHistory(@Query("delCode") String delCode, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


    /**
     * Claim and group data for the same delCode come from sibling paths under /puzu/house/pool.
     */
    @GET("/puzu/house/pool/claim")
    HttpCall<Result<HouseSharePoolClaimBean>> getSharePoolClaim(@Query("delCode") String delCode);

    @GET("/puzu/house/pool/group")
    HttpCall<Result<HouseSharePoolGroupBean>> getSharePoolGroup(@Query("delCode") String delCode);

    /**
     * This shares the LeaseMoreHouseBean reply type with getHouseDetailMaintain, so each caller
     * must know which endpoint filled which fields.
     */
    @GET("puzu/house/detail/detailHdicInfo")
    HttpCall<Result<LeaseMoreHouseBean>> getHouseDetailBase(@Query("delCode") String delCode);

    @GET("/puzu/getconfig")
    HttpCall<Result<HourseDetailConfigVo>> getHouseDetailConfig();

    /**
     * All three values are strings posted as form fields; Retrofit leaves out a field whose value
     * is null, so a null gradeReason is simply not sent.
     */
    @FormUrlEncoded
    @POST("puzu/house/operation/updateGrade")
    HttpCall<Result> modifyHouseGrade(@Field("delCode") String delCode, @Field("delGrade") String delGrade, @Field("gradeReason") String gradeReason);

    @GET("puzu/house/detail/app/getMaintainInfo")
    HttpCall<Result<LeaseMoreHouseBean>> getHouseDetailMaintain(@Query("delCode") String delCode);

    /**
     * Both overloads call the same path. Because Retrofit omits a null Query value, calling the
     * two-argument form with source null yields the same request as this one.
     */
    @GET("/puzu/house/detail/getsharecard")
    HttpCall<Result<ShareWeChatInfoBean>> getShareWeChatInfo(@Query("delCode") String delCode);

    @GET("/puzu/house/detail/getsharecard")
    HttpCall<Result<ShareWeChatInfoBean>> getShareWeChatInfo(@Query("delCode") String delCode, @Query("source") String source);

    @FormUrlEncoded
    @POST("/puzu/house/operation/recommendHouse")
    HttpCall<Result> recommendMaintainer(@Field("delCode") String delCode, @Field("recommendUserId") String recommendUserId, @Field("recommendRemark") String recommendRemark, @Field("recommendType") String recommendType);

    /**
     * count limits how many recommended agents are requested; the list is wrapped in ListVo like
     * the other paged replies.
     */
    @GET("/puzu/house/detail/getRecommendHouseAgents")

    HttpCall<Result<ListVo<RecommendHolderVo>>> getHouseRecommendHolder(@Query("delCode") String delCode, @Query("count") int count);

    @GET("/puzu/house/detail/sugEhrUserList")
    HttpCall<Result<ListVo<RecommendHolderVo>>> getHouseSelectHolder(@Query("size") int size, @Query("keyword") String keyword, @Query("ext") String ext);

    /**
     * Eleven positional String fields of the same type; the compiler cannot catch an argument
     * placed in the wrong slot, so callers must follow this declaration order exactly.
     */
    @FormUrlEncoded
    @Headers({"StrategyID:tYHcdC"})
    @POST("/puzu/im/recommendagent")
    HttpCall<Result> postAgentInfoToIm(@Field("agentName") String agentName, @Field("jobName") String jobName, @Field("shopName") String shopName, @Field("agentMobile") String agentMobile, @Field("userMobile") String userMobile, @Field("orderRecord") String orderRecord, @Field("recommendAgentUcid") String recommendAgentUcid, @Field("recommendedAgentUcid") String recommendedAgentUcid, @Field("userUcid") String userUcid, @Field("recommendUserConvId") String recommendUserConvId, @Field("recommendReason") String recommendReason);

    /**
     * The path sits outside the /puzu prefix and is root-relative, so it ignores any path segment
     * in the base URL.
     */
    @GET("/agent/cardinfo")
    @Headers({"StrategyID:tYHcdC"})
    HttpCall<Result<SendAgentVo>> getAgentInfo(@Query("ucid") String ucid);

    /**
     * POST has no path here, so the Url argument supplies the whole target for each call; each map
     * value is sent as its string form, and null keys or values are rejected.
     */
    @FormUrlEncoded
    @POST
    HttpCall<Result> writeFollowContent(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * This endpoint names its page parameter pageNum, unlike currentPage, pageIndex or pageNo
     * elsewhere in the interface.
     */
    @GET("/puzu/house/detail/listHouseDelHistory")
    HttpCall<Result<ListVo<HouseHistoryDelegationVo>>> getHouseHistoryDelegation(@Query("delCode") String delCode, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/puzu/house/detail/listHousePriceChange")
    HttpCall<Result<ListVo<PriceChangeVo>>> getHousePriceChangeList(@Query("delCode") String delCode);


    /**
     * A GET check that takes the same delCode and int brand as the form POST convertZiroom, with
     * brand sent as a query parameter instead of a form field.
     */
    @GET("/puzu/house/operation/app/ziroomCheck")
    HttpCall<Result<BusinessValidateVo>> isZiroomValidate(@Query("delCode") String delCode, @Query("brand") int brand);

    @GET("puzu/house/sensitive/viewContacts")
    HttpCall<Result<HouseContactInfoVo>> getContactInfo(@Query("delCode") String delCode);

    /**
     * It is posted to a slash-less path outside the puzu prefix, which ends in .json. All nineteen
     * parameters are Strings, so argument order is unchecked by the compiler, and any null
     * argument drops that field from the form.
     */
    @FormUrlEncoded
    @POST("house/audit/invalid/reason/update.json")
    HttpCall<Result> updateHouseInvalid(@Field("id") String id, @Field("houseId") String houseId, @Field("reasonId") String reasonId, @Field("dealTypeId") String dealTypeId, @Field("peerCompanyId") String peerCompanyId, @Field("dealPriceId") String dealPriceId, @Field("dealTime") String dealTime, @Field("minPrice") String minPrice, @Field("maxPrice") String maxPrice, @Field("priceDesc") String priceDesc, @Field("remark") String remark, @Field("subReasonForRent") String subReasonForRent, @Field("leaseTimeMin") String leaseTimeMin, @Field("leaseTimeMax") String leaseTimeMax, @Field("organization") String organization, @Field("organizationProduct") String organizationProduct, @Field("signedTimeType") String signedTimeType, @Field("signTimeMin") String signTimeMin, @Field("signTimeMax") String signTimeMax);

    /**
     * Parts typed MultipartBody.Part must carry no name in the annotation because each part holds
     * its own name. The single part is written first, followed by the list's parts in list order.
     */
    @Multipart
    @POST("unit/upload/image")
    HttpCall<Result<UploadSurveyBackBean>> uploadFile(@Part MultipartBody.Part headerImage, @Part List<MultipartBody.Part> jpgFiles);

    /**
     * This reply and getMoreFollowCommunity come from the focus paths and return different bean
     * types, one for the hot set and one for the full set.
     */
    @GET("/puzu/focus/resblcoks")
    HttpCall<Result<FollowHotCommunityBean>> getFollowHotCommunity();

    @GET("/puzu/focus/all/resblcoks")
    HttpCall<Result<MoreFollowCommunityBean>> getMoreFollowCommunity();

    /**
     * 关注 or 取消关注小区
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/puzu/search/cancelorfollowresblock")
    HttpCall<Result<ResultBean>> postFollowCommunity(@Field("resblockId") String resblockId, @Field("type") int type);

    /**
     * Reports whether a single residential block, identified by resblockId, is followed; the POST
     * above changes that state.
     */
    @GET("/puzu/search/isresblockfollowed")
    HttpCall<Result<IsFollowCommunityBean>> getIsFollowCommunity(@Query("resblockId") String resblockId);

    /**
     * switchCityId scopes the suggestions, and the same parameter is sent by getTrueHousePopupMsg
     * and getBuildingSug.
     */
    @GET("/puzu/search/sugResblock")
    HttpCall<Result<LeaseHouseSugBean>> getHouseSearchSug(@Query("keyword")String keyword,@Query("switchCityId")String switchCityId);

    @GET("/puzu/search/getTrueHousePopupMsg")
    HttpCall<Result<TrueHousePopupMsgVo>> getTrueHousePopupMsg(@Query("switchCityId")String switchCityId);

    /**
     * The reply type is generic, and Retrofit keeps the full ProxyModel of KeyInfo type so the
     * converter can build the nested elements.
     */
    @GET("puzu/house/houseKey/getAllHouseKey")
    HttpCall<Result<ProxyModel<HouseDetailVo.KeyInfo>>> getHouseKeyList(@Query("delCode")String delCode,@Query("houseId")String houseId);

    /**
     * Every entry in the map becomes one form field, so the caller alone decides which listing
     * fields are updated.
     */
    @FormUrlEncoded
    @POST("/puzu/house/operation/updateHouseInfo")
    HttpCall<Result<HouseBaseDetailVo>> saveHouseBaseInfo(@FieldMap Map<String, String> map);

    @GET("/puzu/house/houseKey/sugOrg")
    HttpCall<Result<HouseSearchStoreVo>> searchHouseStore(@Query("keyword")String keyword);

    @GET("sign_in/api/puzu/app/sign/detail")
    HttpCall<Result<SignInDetailBean>> getSignInDetail(@Query("orderCode") String orderCode);

    /**
     * lat and lng are sent as strings, signSuccess as an int, and the order code ties this commit
     * to getSignInDetail and getSignLocationDetail.
     */
    @FormUrlEncoded
    @POST("sign_in/api/puzu/app/sign/commit")
    HttpCall<Result<SignCommitBean>> uploadCommitSign(@Field("lat") String lat, @Field("lng") String lng, @Field("orderCode") String orderCode, @Field("signSuccess") int signSuccess, @Field("url") String url, @Field("taskId") String taskId, @Field("contractCode") String contractCode, @Field("serviceTime") String serviceTime, @Field("taskName") String taskName);

    @GET("sign_in/api/puzu/app/sign/location/detail")
    HttpCall<Result<GetSignLocationDetailBean>> getSignLocationDetail(@Query("orderCode") String orderCode, @Query("contractCode") String contractCode);

    /**
     * createKeyInfo and modifyKeyInfo post to the same saveOrUpdate path with the same shape, so
     * the two differ only in the map each caller builds.
     */
    @FormUrlEncoded
    @POST("/puzu/house/houseKey/saveOrUpdate")
    HttpCall<Result> createKeyInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/puzu/house/houseKey/saveOrUpdate")
    HttpCall<Result> modifyKeyInfo(@FieldMap Map<String, String> map);

    /**
     * Shares the houseKey prefix with saveOrUpdate; which key is returned depends only on the map
     * entries.
     */
    @FormUrlEncoded
    @POST("/puzu/house/houseKey/returnHouseKey")
    HttpCall<Result> removeHouseKey(@FieldMap Map<String, String> map);

    /**
     * The boolean is written as the text true or false in the form field onTop; followId picks the
     * follow record whose state changes.
     */
    @FormUrlEncoded
    @POST("puzu/house/operation/makeOnTop")
    HttpCall<Result> setLeaseFollowTop(@Field("delCode") String delCode, @Field("onTop") boolean isTop, @Field("followId") String followId);

    @FormUrlEncoded
    @POST("puzu/house/operation/writeFollow")
    HttpCall<Result> createFollowTop(@Field("delCode") String delCode, @Field("followUpContent") String followUpContent);

    /**
     * The Java parameter makeUp is sent under the field name makeup, and reason and reasonSecond
     * are used here where updateHouseInvalid has reasonId and subReasonForRent. Each null argument
     * is left out of the form.
     */
    @FormUrlEncoded
    @POST("puzu/house/operation/applyInvalidHouse")
    HttpCall<Result> createHouseInvalid(@Field("delCode") String delCode, @Field("reason") String reason,
                                        @Field("dealTypeId") String dealTypeId, @Field("dealCompany") String dealCompany,
                                        @Field("dealPriceId") String dealPriceId, @Field("dealTime") String dealTime,
                                        @Field("minPrice") String minPrice, @Field("maxPrice") String maxPrice,
                                        @Field("priceDesc") String priceDesc, @Field("makeup") String makeUp,
                                        @Field("reasonSecond") String reasonSecond, @Field("delType") String delType,
                                        @Field("leaseTimeMin") String leaseTimeMin, @Field("leaseTimeMax") String leaseTimeMax,
                                        @Field("organization") String organization, @Field("organizationProduct") String organizationProduct,
                                        @Field("signedTimeType") String signedTimeType, @Field("signTimeMin") String signTimeMin,
                                        @Field("signTimeMax") String signTimeMax);

    /**
     * Only a QueryMap is sent, so the filter options returned depend entirely on the keys the
     * caller puts in the map.
     */
    @GET("/puzu/search/getFilters")
    HttpCall<Result<HouseListFilterBean>> getRentHouseListFilterData(@QueryMap Map<String, String> params);

    // 关注房源列表：pageNo 从 1 开始，筛选项随 QueryMap 发出
    @GET("/puzu/focus/houses")
    HttpCall<Result<ListVo<HouseListVo>>> getHouseFoucsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @QueryMap Map<String, String> params);

    // 加入分享列表（地图找房列表）：housedelCode、delType、cityCode
    @POST("puzu/house/share/addBatch")
    HttpCall<Result> addHouseBatchShare(@Body Map<String, Object> params);

    /**
     * postAddFoucs and postCancelFoucs take the same houseId and int delType, so the caller's
     * choice of method alone decides whether the listing is added or removed.
     */
    @FormUrlEncoded
    @POST("/puzu/focus/add")
    HttpCall<Result<ResultBean>> postAddFoucs(@Field("houseId") String houseId, @Field("delType") int delType);

    @FormUrlEncoded
    @POST("/puzu/focus/cancel")
    HttpCall<Result<ResultBean>> postCancelFoucs(@Field("houseId") String houseId, @Field("delType") int delType);

    @GET("/puzu/search/sugBuilding")
    HttpCall<Result<ListVo<BuildingSugItemVo>>> getBuildingSug(@Query("keyword") String keyword, @Query("resblockId") String resblockId, @Query("switchCityId") String switchCityId);

    /**
     * phoneType is a free string chosen by the caller, and each request returns one
     * RealPhoneInfoVo for the given delCode.
     */
    @GET("puzu/house/sensitive/viewRealPhone")
    HttpCall<Result<RealPhoneInfoVo>> getRealPhoneInfo(@Query("delCode")String delCode, @Query("phoneType")String phoneType);

    /**
     * houseStatus is sent as a decimal int alongside delCode and shareSource, and the reply is the
     * QR code bean used for the puzzle share.
     */
    @GET("puzu/house/detail/appletinfo")
    HttpCall<Result<PuzzleQRcodeBean>> getPuzzleQRcode(@Query("delCode") String delCode, @Query("shareSource") String shareSource, @Query("houseStatus") int houseStatus);

    /**
     * The path keeps its capital G as written, and URL paths are case-sensitive, so it must match
     * the server exactly.
     */
    @GET("puzu/house/detail/Getshareinfo")
    HttpCall<Result<PuzuPuzzleBean>> getPuzzleInfo(@Query("delCode") String delCode);

    /**
     * 运营弹窗配置，type 2 为普租
     */
    @GET("puzu/operation/config")
    HttpCall<Result<OperationConfigVo>> getOperationConfig(@Query("type") String type, @Query("sectionKey") String sectionKey);

    /**
     * 运营弹窗按钮点击上报
     */
    @POST("puzu/operation/report")
    HttpCall<Result<OperationConfigVo>> buttonClickReport(@Body OperationReportBean reportBean);

    /**
     * 楼层信息（带看情况、楼层说明）
     */
    @GET("puzu/house/detail/floorDetail")
    HttpCall<Result<HouseFloorInfoVo>> getHouseFloorInfo(@Query("delCode") String delCode);

    /**
     * 委托信息
     */
    @GET("puzu/house/detail/delegationInfo")
    HttpCall<Result<HouseDelegationInfoVo>> getHouseDelegation(@Query("delCode") String delCode);

    /**
     * 业主说
     */
    @GET("puzu/house/detail/proprietorSpeak")
    HttpCall<Result<ProprietorSpeakVo>> getProprietorSpeakDetail(@Query("delCode") String delCode);

    /**
     * 房源周报
     */
    @GET("puzu/house/detail/weeklyReport")
    HttpCall<Result<WeeklyReportVo>> getWeeklyReportList(@Query("delCode") String delCode);
}
