/*
 * Declares Retrofit endpoints for the house, room, auditor, contract, CRM, upload, check-in,
 * recording, marketing and puzzle services. Each method returns an HttpCall wrapping a Result of
 * its response bean, and Retrofit builds the request from the annotations. @Query and @QueryMap go
 * into the URL, @Field and @FieldMap into a form-encoded body, @Body through the configured
 * converter, and @Part into a multipart body. Paths without a leading slash resolve under the base
 * URL's path, while those starting with '/' resolve from the host root. The interface keeps no
 * state: callers pass paging, codes and status values on every call.
 */
package cydetec.link.lease.trusteeship.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lib.network.model.Result;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.house.bean.HouseDetailSchemeBean;
import cydetec.link.lease.puzu.bean.LeaseMoreHouseBean;
import cydetec.link.lease.puzu.contract.bean.AgentGoSignBean;
import cydetec.link.lease.puzu.bean.search.HouseSearchConfigVo;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.puzu.puzzle.bean.PuzzleQRcodeBean;
import cydetec.link.lease.trusteeship.audioRecorder.AudioRecordBean;
import cydetec.link.lease.trusteeship.audioRecorder.AudioRecordStartBean;
import cydetec.link.lease.trusteeship.bean.HouseBasicInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseNewBasicInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseSmartMarketingScanBean;
import cydetec.link.lease.trusteeship.bean.HouseProspectImgBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipShopPhotoBean;
import cydetec.link.lease.trusteeship.bean.UploadImageAndVideoBean;
import cydetec.link.lease.trusteeship.bean.UploadImageFileNewBean;
import cydetec.link.lease.trusteeship.kongkan.bean.TrusteeshipKongKanCheckInParamsBean;
import cydetec.link.lease.trusteeship.kongkan.bean.TrusteeshipKongKanUploadImageBean;
import cydetec.link.lease.trusteeship.bean.ApprovalConfigurationBean;
import cydetec.link.lease.trusteeship.bean.AuditorSearchBean;
import cydetec.link.lease.trusteeship.bean.ConfigInfoBean;
import cydetec.link.lease.trusteeship.bean.ContactListItemBean;
import cydetec.link.lease.trusteeship.bean.ContractListItemBean;
import cydetec.link.lease.trusteeship.bean.ContractEnumsBean;
import cydetec.link.lease.trusteeship.bean.HouseAcquireConfigBean;
import cydetec.link.lease.trusteeship.bean.HouseAuditorConfigBean;
import cydetec.link.lease.trusteeship.bean.HouseChangePriceBean;
import cydetec.link.lease.trusteeship.bean.HouseDetailMaintainBean;
import cydetec.link.lease.trusteeship.bean.HouseFollowInformationVo;
import cydetec.link.lease.trusteeship.bean.HouseListItemBean;
import cydetec.link.lease.trusteeship.bean.HouseMoreRoomItemBean;
import cydetec.link.lease.trusteeship.bean.HouseSurveyBean;
import cydetec.link.lease.trusteeship.bean.HouseTakeLookVo;
import cydetec.link.lease.trusteeship.bean.HouseconfigDoneBean;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseInvalidApplyBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseRoomDetailsVo;
import cydetec.link.lease.trusteeship.bean.UploadSurveyBackBean;
import cydetec.link.lease.trusteeship.bean.UserInfoBean;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmFastTagEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseFilterEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmListTopTipEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmSharePoolOwnerFollowBean;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmTabsEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmXiaJiFilterEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseClassificationResultBean;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseSafetyInfoResultBean;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit generates the implementation at runtime. Because methods return HttpCall rather than
 * Call, a call adapter factory for that type must be registered on the Retrofit instance before
 * any method can be used.
 */
public interface TrusteeshipSourceApi {

    @GET("tts/house/headersearch")
    HttpCall<Result<LeaseHouseSugBean>> getHouseSearchSug(@Query("query") String bizHouseCode,
                                                          @Query("delStatus") String delStatus);
    //bizType=任务类型id；workRange=区域id
    @GET("tts/bpm/audit/getauditorinfo")
    HttpCall<Result<HouseAuditorConfigBean>> getAuditorConfig(@Query("appId") int appIds,
                                                              @Query("bizType") int bizType,
                                                              @Query("workRange") int workRange);

    /**
     * Paged lookup in which ints are sent as decimal text. For example, page 2 with size 20 adds
     * pageIndex=2&pageSize=20 after the query term.
     */
    @GET("tts/bpm/audit/usersug")
    HttpCall<Result<AuditorSearchBean>> getAuditorSearchResult(@Query("query") String bugQuery,
                                                               @Query("pageIndex") int pageIndex,
                                                               @Query("pageSize") int pageSize);
    /**
     * Form-encoded POST with seven fields. Int fields are written as their decimal value and a
     * null String field is left out of the body. The response is declared as a raw Result with no
     * payload type.
     */
    @FormUrlEncoded
    @POST("tts/bpm/audit/saveorupdate")
    HttpCall<Result> saveAuditorConfig(@Field("auditorLevel") int auditorLevel,
                                       @Field("taskId") String taskId,
                                       @Field("taskName") String taskName,
                                       @Field("userCode") String userCode,
                                       @Field("appId") int appId,
                                       @Field("bizType") int bizType,
                                       @Field("workRange") int workRange);

    @GET("tts/house/list")
    HttpCall<Result<ListVo<HouseListItemBean>>> getHouseSourceList(@Query("pageIndex") int pageIndex,
                                                                   @QueryMap Map<String, String> param);

    /**
     * delStatus is a String here but an int in the maintain and basic-detail calls. Both produce
     * the same query text, e.g. 0 becomes delStatus=0.
     */
    @GET("tts/house/detail")
    HttpCall<Result<TrusteeshipHouseDetailVo>> getHouseDetail(@Query("bizCode") String bizCode,
                                                              @Query("delStatus") String delStatus);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative tts/... paths.
     */
    @GET("/tts/house/maintainDetail")
    HttpCall<Result<HouseDetailMaintainBean>> getHouseDetailMaintainInfo(@Query("bizCode") String bizCode,
                                                              @Query("delStatus") int delStatus);

    //houseMoreDetails
    @GET("tts/house/basicDetail")
    HttpCall<Result<LeaseMoreHouseBean>> getHouseMoreBaseList(@Query("bizCode") String bizCode,
                                                              @Query("delStatus") int delStatus);

    /**
     * The Java parameter delCode is sent under the query name bizCode; the annotation, not the
     * parameter name, sets the key.
     */
    @GET("tts/house/roomList")
    HttpCall<Result<HouseMoreRoomItemBean>> getHouseMoreRoomList(@Query("bizCode") String delCode,
                                                                 @Query("delStatus") String delStatus);

    /**
     * Keyed by roomCode rather than by a house-level bizCode.
     */
    @GET("tts/house/getroomdetail")
    HttpCall<Result<TrusteeshipHouseRoomDetailsVo>> getRoomDetails(@Query("roomCode") String roomCode,
                                                                    @Query("delStatus") String delStatus);

    /**
     * type is sent as a third integer query alongside the house code and delStatus.
     */
    @GET("tts/house/getprospect")
    HttpCall<Result<HouseSurveyBean>> getHouseSurvey(@Query("bizCode") String bizCode,
                                                    @Query("delStatus") int delStatus,
                                                    @Query("type")int type);

    /**
     * pageSize comes before pageIndex here, the reverse of getHouseChangePriceList. Two ints in
     * swapped positions still compile, so arguments must follow each signature.
     */
    @GET("tts/house/getFollow")
    HttpCall<Result<ListVo<HouseFollowInformationVo>>> getFollowList(@Query("bizCode")String bizCode,
                                                                     @Query("pageSize")int pageSize,
                                                                     @Query("pageIndex")int pageIndex);
    /**
     * A null followUpContent is left out of the form rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("tts/house/writefollow")
    HttpCall<Result> writeFollowContent(@Field("bizCode") String bizCode,@Field("followUpContent") String followUpContent);

    /**
     * This signature takes pageIndex before pageSize.
     */
    @GET("tts/house/changepricelist")
    HttpCall<Result<ListVo<HouseChangePriceBean>>> getHouseChangePriceList(@Query("bizCode")String bizCode,
                                                                           @Query("pageIndex")int pageIndex,
                                                                           @Query("pageSize")int pageSize);

    /**
     * Same pageSize-then-pageIndex order as getFollowList.
     */
    @GET("tts/house/getshowing")
    HttpCall<Result<ListVo<HouseTakeLookVo>>> getHouseTakeLookList(@Query("bizCode")String bizCode,
                                                                           @Query("pageSize")int pageSize,
                                                                           @Query("pageIndex")int pageIndex);

    /**
     * Takes no parameters, so the request is a plain GET of the path.
     */
    @GET("tts/bpm/audit/getbpmtype")
    HttpCall<Result<ApprovalConfigurationBean>> getApprovalConfig();

    @GET("tts/house/getconfig ")
    HttpCall<Result<ConfigInfoBean>> getConfigInfo();

    /**
     * delType is the integer type code listed in the trailing comment. Like the other
     * leading-slash paths, this one resolves from the host root.
     */
    @GET("/tts/house/getDetailScheme")
    HttpCall<Result<HouseDetailSchemeBean>> getDetailScheme(@Query("delCode") String delCode
            ,@Query("delType") int delType);    //房源类型(1-精选，2-托管)

    @GET("tts/house/getinvalidhousereason")
    HttpCall<Result<TrusteeshipHouseInvalidApplyBean>> getInvalidHouseReason();

    /**
     * The four form fields are named delCode, invalidReason1, invalidReason2 and remark. Any null
     * argument is omitted, so an absent second reason or remark is simply not sent.
     */
    @FormUrlEncoded
    @POST("tts/house/invalidhouse")
    HttpCall<Result> invalidHouse(@Field("delCode") String delCode
            ,@Field("invalidReason1") String invalidReason1
            ,@Field("invalidReason2") String invalidReason2
            ,@Field("remark") String remark);

    /**
     * bizCodes is one String field; Retrofit form-encodes it as a single value and does not split
     * it.
     */
    @FormUrlEncoded
    @POST("tts/house/roomconfigdone")
    HttpCall<Result> postRoomconfigdone(@Field("bizCodes") String bizCodes
            ,@Field("delStatus") String delStatus);

    /**
     * 房源领取状态的返回
     */
    @GET("tts/house/configdoneroomlist")
    HttpCall<Result<HouseconfigDoneBean>> getconfigdoneroomlist(@Query("bizCode") String delCode
            ,@Query("delStatus") String delStatus);

    @FormUrlEncoded
    @POST("tts/house/updateroominfo")
    HttpCall<Result> updateRoomInfo(@FieldMap Map<String, String> jsonObject);

    /**
     * 托管表头房源搜索项
     * @param type
     * @return
     */
    @GET("tts/house/getcondition")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSourceSearchConfig(@Query("type") String type);

    /**
     * Host-rooted path; the caller's user code is sent as query ucId.
     */
    @GET("/tts/house/agentinfo")
    HttpCall<Result<UserInfoBean>> getagentinfo(@Query("ucId") String mUcCode);
    /**
     * 合同列表
     * @param param
     */
    @GET("contract/tts/list")
    HttpCall<Result<ListVo<ContactListItemBean>>> getContactSourceList(@Query("pageNum") int pageIndex,
                                                                    @QueryMap Map<String, Object> param);
    /**
     * 合同筛选条件枚举
     */
    @GET("contract/tts/enums")
    HttpCall<Result<ContractEnumsBean>> getCreatTimeAndContractStateEnums();


    /**
     *点击板块后发消息通知更新板块列表
     */
    @GET("tts/house/interesthouse")
    HttpCall<Result> interesthouse(@Query("bizCode") String bizCode
            ,@Query("status") int status);

    // 开始配置
    @FormUrlEncoded
    @POST("tts/house/startroomconfig")
    HttpCall<Result> startroomconfig(@Field("bizCodes") String bizCodes
            ,@Field("delStatus") String delStatus);

    //录入带看信息
    @FormUrlEncoded
    @POST("tts/house/addprospect")
    HttpCall<Result<UploadSurveyBackBean>> bindSurveyInfo(@Field("delStatus") int delStatus
            ,@Field("list") String list);

    //改变按钮的状态
    @FormUrlEncoded
    @POST("tts/inhouse/btnoperate")
    HttpCall<Result<UploadSurveyBackBean>> postBtnState(@Field("switchType") int switchType
            , @Field("status") int status);

    //改变房源的入住情况(是否装修)
    @FormUrlEncoded
    @POST("tts/inhouse/updateinhouseyears")
    HttpCall<Result<UploadSurveyBackBean>> updateHouseYear(@Field("inHouseYears") int inHouseYears);

    //改变卧室的个数
    @FormUrlEncoded
    @POST("tts/inhouse/updatebedroom")
    HttpCall<Result<UploadSurveyBackBean>> updateBedroom(@Field("bedRoomCount") int bedRoomCount);

    //配置列表
    @GET("tts/inhouse/entrylist")
    HttpCall<Result<HouseAcquireConfigBean>> getAcquireHouseConfig(@QueryMap Map<String, String> param);

    @Multipart
    @POST("unit/upload/image")
    HttpCall<Result<UploadSurveyBackBean>> uploadFile(@Part MultipartBody.Part file,
                                                               @Part List<MultipartBody.Part> file1);

    /**
     * 待分租
     */
    @FormUrlEncoded
    @POST("tts/house/operator/granttosell")
    HttpCall<Result> grantTosell(@Field("delCode") String delCode);

    /**
     * Both values are strings, so the price reaches the server exactly as the caller formatted it.
     */
    @FormUrlEncoded
    @POST("tts/house/updateGuidePrice")
    HttpCall<Result> updateGuidePrice(@Field("cellCode") String cellCode,   //楼盘code
                                        @Field("guidePrice") String guidePrice);


    /**
     * 修改成交价
     */
    @FormUrlEncoded
    @POST("tts/house/updateNegotiatePrice")
    HttpCall<Result> updateNegotiatePrice(@Field("delCode") String delCode,
                                          @Field("price") String price);

    //---------------- 托管 CRM ----------------

    /**
     * CRM 分组 tab：type 1 搜索进入，2 列表进入
     */
    @GET("tts/crm/tabs")
    HttpCall<Result<TrusteeshipCrmTabsEntry>> getCrmTabs(@Query("type") int type);

    /**
     * Sends searchTabType as a number and appVersion as text.
     */
    @GET("tts/crm/house/filter")
    HttpCall<Result<TrusteeshipCrmHouseFilterEntry>> getCrmHouseNewFilter(@Query("searchTabType") int searchTabType,
                                                                         @Query("appVersion") String appVersion);

    /**
     * Uses the same filter bean as getCrmHouseNewFilter but a different path, and takes no
     * appVersion.
     */
    @GET("tts/crm/checkhouse/filter")
    HttpCall<Result<TrusteeshipCrmHouseFilterEntry>> getCrmCheckHouseFilter(@Query("searchTabType") int searchTabType);

    /**
     * Takes no parameters and also returns the house filter bean.
     */
    @GET("tts/crm/puzu/filter")
    HttpCall<Result<TrusteeshipCrmHouseFilterEntry>> getCrmPuZuFilter();

    @GET("tts/crm/house/list")
    HttpCall<Result<ListVo<TrusteeshipCrmHouseListEntry>>> getCrmHouseList(@QueryMap Map<String, String> params);

    /**
     * pageIndex is added beside the map, so the map must not also hold a pageIndex key, or both
     * values are sent.
     */
    @GET("tts/crm/puzu/list")
    HttpCall<Result<ListVo<TrusteeshipCrmPuZuListEntry>>> getCrmPuZuList(@Query("pageIndex") int pageIndex,
                                                                        @QueryMap Map<String, String> params);

    /**
     * 快捷标签
     */
    @GET("tts/crm/fasttags")
    HttpCall<Result<TrusteeshipCrmFastTagEntry>> getFastTagList(@Query("searchTabType") int searchTabType);

    /**
     * 洽谈中/共享池列表顶部提示
     */
    @GET("tts/crm/house/listtip")
    HttpCall<Result<TrusteeshipCrmListTopTipEntry>> getShareListTip();

    /**
     * 下级人员
     */
    @GET("tts/crm/subordinates")
    HttpCall<Result<TrusteeshipCrmXiaJiFilterEntry>> getSubordinates(@QueryMap Map<String, Object> params);

    /**
     * 房源分级结果
     */
    @GET("tts/house/classification")
    HttpCall<Result<TrusteeshipHouseClassificationResultBean>> getHouseClassificationResult(@QueryMap Map<String, String> params);

    /**
     * 房源安全库存：houseType 1 普租，2 托管
     */
    @GET("tts/house/safetyinfo")
    HttpCall<Result<TrusteeshipHouseSafetyInfoResultBean>> getHouseSafetyInfo(@Query("houseCode") String houseCode,
                                                                              @Query("houseType") String houseType);

    /**
     * 共享池房管今日代跟进次数
     */
    @GET("tts/crm/sharepool/ownerfollow")
    HttpCall<Result<TrusteeshipCrmSharePoolOwnerFollowBean>> getSharePoolOwnerFollowCount(@Query("delCode") long delCode,
                                                                                         @Query("managerUcid") long managerUcid);

    //---------------- 房源基础信息、图片与视频 ----------------

    @GET("tts/house/basicinfo")
    HttpCall<Result<HouseBasicInfoBean>> getHouseBasicInfo(@QueryMap Map<String, Object> params);

    @POST("tts/house/savebasicinfo")
    HttpCall<Result> uploadHouseBasicInfo(@Body Map<String, Object> params);

    /**
     * Reads the split-room data for one delCode given as a query parameter.
     */
    @GET("tts/house/roomsplitshot")
    HttpCall<Result<HouseNewBasicInfoBean>> queryRoomSplitShot(@Query("delCode") String delCode);

    /**
     * Writes back through a converter-serialized map body.
     */
    @POST("tts/house/saveroomsplitshot")
    HttpCall<Result> saveRoomSplitShot(@Body Map<String, Object> params);

    /**
     * Same response bean as queryRoomSplitShot, but read from the picture-info path.
     */
    @GET("tts/house/pictureinfo")
    HttpCall<Result<HouseNewBasicInfoBean>> queryHousePictureInfo(@Query("delCode") String delCode);

    /**
     * Map body serialized by the converter, as in the other save calls.
     */
    @POST("tts/house/savepictureinfo")
    HttpCall<Result> saveHouseInfoPictureAndVideo(@Body Map<String, Object> params);

    /**
     * Carries exactly one part, so each file needs its own call.
     */
    @Multipart
    @POST("tts/house/uploadimageandvideo")
    HttpCall<Result<UploadImageAndVideoBean>> uploadImageAndVideo(@Part MultipartBody.Part file);

    //实勘图片
    @GET("tts/house/prospectimg")
    HttpCall<Result<HouseProspectImgBean>> getHouseProspectImg(@Query("delCode") String delCode,
                                                              @Query("roomType") int roomType);

    //---------------- 打卡：空看、陪看、到店 ----------------

    @Multipart
    @POST("unit/upload/newimage")
    HttpCall<Result<UploadImageFileNewBean>> newUploadFile(@Part MultipartBody.Part file,
                                                           @Part List<MultipartBody.Part> others);

    /**
     * The map goes out as the JSON or other converter body, and the response is decoded into the
     * check-in params bean.
     */
    @POST("tts/kongkan/check")
    HttpCall<Result<TrusteeshipKongKanCheckInParamsBean>> postCheckKongKanParams(@Body Map<String, Object> params);

    /**
     * Same body handling as the check call, with its own response bean.
     */
    @POST("tts/kongkan/upload")
    HttpCall<Result<TrusteeshipKongKanUploadImageBean>> postKongKanUploadImage(@Body Map<String, Object> params);

    /**
     * Takes a raw Map, so the converter serializes whatever entry types the caller puts in.
     */
    @POST("tts/accompanylook/upload")
    HttpCall<Result> postAccompanyLookUploadImage(@Body Map params);

    /**
     * Map body; the response is decoded into a shop photo bean.
     */
    @POST("tts/shop/check")
    HttpCall<Result<TrusteeshipShopPhotoBean>> postCheckShopData(@Body Map<String, Object> params);

    /**
     * Map body with a raw Result response, which has no typed payload.
     */
    @POST("tts/shop/checkin")
    HttpCall<Result> postShopCheckInData(@Body Map<String, Object> params);

    //---------------- 录音 ----------------

    @GET("tts/record/info")
    HttpCall<Result<AudioRecordBean>> getRecordData(@Query("delCode") String delCode);

    /**
     * Map body; the response is decoded into AudioRecordStartBean.
     */
    @POST("tts/record/start")
    HttpCall<Result<AudioRecordStartBean>> postStartAudioRecord(@Body Map<String, Object> params);

    //opType：1-暂停，2-继续，3-结束
    @POST("tts/record/operate")
    HttpCall<Result> postRecordOperate(@Body Map<String, Object> params);

    //---------------- 托管合同签署 ----------------

    @GET("contract/tts/sign/agentGoSign")
    HttpCall<Result<AgentGoSignBean>> getTTSAgentGoSign(@Query("contractId") String contractId,
                                                        @Query("invitationDetailId") String invitationDetailId,
                                                        @Query("faceKey") String faceKey);

    /**
     * 合同列表（按租入/租出模式）
     */
    @GET("contract/tts/list")
    HttpCall<Result<ListVo<ContractListItemBean>>> getContactSourceList(@Query("pageNum") int pageIndex,
                                                                      @Query("contractMode") int contractMode,
                                                                      @QueryMap Map<String, Object> param);

    //智能营销：小区二维码（cellCode 与当前位置）
    @GET("tts/marketing/scanimage")
    HttpCall<Result<HouseSmartMarketingScanBean>> getScanImage(@QueryMap Map<String, String> param);

    //智能营销：优惠券发送到手机号
    @POST("tts/marketing/sendcoupon")
    HttpCall<Result> postCouponPhoneNumber(@Body Map params);

    //---------------- 托管拼图 ----------------

    @GET("tts/house/puzzleinfo")
    HttpCall<Result<PuzuPuzzleBean>> getTrusteeshipHousePuzzleData(@Query("delCode") String delCode,
                                                                  @Query("houseStatus") int houseStatus);

    /**
     * Sends delCode and shareSource as text query values.
     */
    @GET("tts/house/appletinfo")
    HttpCall<Result<PuzzleQRcodeBean>> getTrusteeshipPuzzleQRcode(@Query("delCode") String delCode,
                                                                 @Query("shareSource") String shareSource);
}
