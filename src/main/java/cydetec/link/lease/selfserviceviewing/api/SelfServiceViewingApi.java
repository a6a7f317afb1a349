/*
 * Retrofit declarations for the two alarm endpoints. A GET loads an alarm entry by its code as a
 * query parameter, and a form-encoded POST sends the decision as id, status and operatorUcid
 * fields. Both return the shared Result wrapper inside an HttpCall.
 */
package cydetec.link.lease.selfserviceviewing.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.selfserviceviewing.bean.SelfServiceViewingWarnBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SelfServiceViewingApi {

    /**
     * 获取看房预警详情
     * @param alarmEntryCode
     * @return
     */
    @GET("/selfview/gateway/alarm/getAlarmEntryByCode")
    HttpCall<Result<SelfServiceViewingWarnBean>> getApartmentDetail(@Query("alarmEntryCode") String alarmEntryCode);

    /**
     *
     * @param id
     * @param status 1:接受
     * @return
     */
    @FormUrlEncoded
    @POST("/selfview/gateway/alarm/processAlarmWorkOrder")
    HttpCall<Result<Object>> submitWarnResult(@Field("id") String id, @Field("status") String status, @Field("operatorUcid") String operatorUcid);

}
