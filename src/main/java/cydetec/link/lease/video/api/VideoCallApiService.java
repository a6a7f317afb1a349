/*
 * Declares a Retrofit interface for three form-encoded POST calls under a shared gateway prefix:
 * starting a video visit, refusing one, and fetching a visit's info. Each method returns an
 * HttpCall wrapping a Result whose payload is one of the bean types, or Object for the refusal,
 * which carries no typed data.
 */
package cydetec.link.lease.video.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.video.bean.SendVideoVisitBean;
import cydetec.link.lease.video.bean.VideoVisitInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoCallApiService {
    /**
     * Joined to each endpoint path as a compile-time constant, which annotation values require, so
     * changing it moves all three calls at once.
     */
    String PREFIX = "/selfview/gateway/";

    @FormUrlEncoded
    @POST(PREFIX + "video/sendVideoVisit")
    HttpCall<Result<SendVideoVisitBean>> sendVideoVisit(
            @Field("anchorId") Long anchorId,
            @Field("anchorName") String anchorName,
            @Field("viewerIdList") String viewerIdList,
            @Field("cityCode") Integer cityCode,
            @Field("appointmentId") String appointmentId,
            @Field("title") String title,
            @Field("clientType") Integer clientType,
            @Field("viewMode") Integer viewMode);

    @FormUrlEncoded
    @POST(PREFIX + "video/refuseVideoVisit")
    HttpCall<Result<Object>> refuseVideoVisit(
            @Field("roomId") Long roomId,
            @Field("receiverUcid") Long receiverUcid,
            @Field("clientType") Integer clientType);

    @FormUrlEncoded
    @POST(PREFIX + "video/getVideoVisitInfo")
    HttpCall<Result<VideoVisitInfoBean>> getVideoVisitInfo(
            @Field("roomId") Long roomId,
            @Field("userId") Long userId,
            @Field("expectedDuration") Long expectedDuration);
}
