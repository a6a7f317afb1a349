/*
 * Declares the Retrofit endpoints for rental contract signing and auditing: paged searches for
 * pre-sign audits, change audits, accessory audits, revoke audits and the contract list, plus tab
 * data, filters, revoke detail, audit submission, state polling and agent signing. Each method
 * returns an HttpCall wrapping a Result, so callers run the request through that call adapter. The
 * paged lists share one shape: currentPage and pageSize as fixed query parameters, with extra
 * filters merged in from a map. The two submit calls are encoded differently: the revoke audit
 * posts a JSON map, while the contract audit posts form fields.
 */
package cydetec.link.lease.puzu.contract.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import cydetec.link.lease.puzu.contract.bean.AgentGoSignBean;
import cydetec.link.lease.puzu.contract.bean.AudioRevokeDetailBean;
import cydetec.link.lease.puzu.contract.bean.AuditListBean;
import cydetec.link.lease.puzu.contract.bean.AuditRevokeListBean;
import cydetec.link.lease.puzu.contract.bean.AuditRevokeSubmitBean;
import cydetec.link.lease.puzu.contract.bean.ChangeAuditListBean;
import cydetec.link.lease.puzu.contract.bean.ContractFilterEnumEntry;
import cydetec.link.lease.puzu.contract.bean.ContractStateBean;
import cydetec.link.lease.puzu.contract.bean.ContractTabBean;
import cydetec.link.lease.puzu.contract.bean.ContractVo;
import cydetec.link.lease.puzu.contract.bean.SpareAuditListBean;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ContractApi {

    /**
     * Audit-state codes, 1 for waiting and 2 for finished; the same two numbers appear in
     * PuzuAuditType.
     */
    public static final int AUDIT_FINSH_VALUE = 2;
    public static final int AUDIT_WAIT_VALUE = 1;



    @Headers("Content-Type: application/json")
    @POST("contract/hetong/rent/revoke/presign/audit")
    HttpCall<Result<AuditRevokeSubmitBean>> postAuditRevoke(@Body Map<String, Object> queryBody);



    /**
     * Retrofit appends each QueryMap entry as its own query parameter after currentPage and
     * pageSize, so a key that repeats one of those names adds a second parameter rather than
     * replacing it; a null key or value in the map makes Retrofit throw when the request is built.
     */
    @GET("contract/rent/presign/search")
    HttpCall<Result<ListVo<AuditListBean>>> getAuditList(@Query("currentPage") int currentPage,
                                                         @Query("pageSize") int pageSize,
                                                         @QueryMap Map<String, Object> queryMaps);

    @GET("contract/hetong/rent/app/listContractChangeAudit")
    HttpCall<Result<ListVo<ChangeAuditListBean>>> getChangeAuditList(@Query("currentPage") int currentPage,
                                                                     @Query("pageSize") int pageSize,
                                                                     @QueryMap Map<String, Object> queryMaps);


    @GET("contract/hetong/accessory/audit/search")
    HttpCall<Result<ListVo<SpareAuditListBean>>> getSpareAuditList(@Query("currentPage") int currentPage,
                                                                    @Query("pageSize") int pageSize,
                                                                    @QueryMap Map<String, Object> queryMaps);

    @GET("contract/rent/presign/getTabs")
    HttpCall<Result<ContractTabBean>> getSignManagerTabs(@Query("revokePreAudit") int revokePreAudit);


    @GET("contract/hetong/rent/revoke/presign/allsearch")
    HttpCall<Result<ListVo<AuditRevokeListBean>>> getAuditRevokeList(@Query("currentPage") int currentPage,
                                                                     @Query("pageSize") int pageSize,
                                                                     @QueryMap Map<String, Object> queryMaps);

    /**
     * Both ids are sent as query strings, and Retrofit leaves out a parameter whose value is null
     * instead of sending it empty.
     */
    @GET("contract/hetong/rent/revoke/presign/getRevokeDetail")
    HttpCall<Result<AudioRevokeDetailBean>> getRevokeDetail(@Query("contractId") String contractId,
                                                            @Query("revokeId") String revokeId);


    @FormUrlEncoded
    @POST("contract/rent/presign/audit")
    HttpCall<Result<ContractStateBean>> postAuditContract(@Field("contractId") String contractId,
                                                          @Field("instanceId") String instanceId,
                                                          @Field("taskId") String taskId,
                                                          @Field("memo") String memo,
                                                          @Field("isPass") boolean isPass);

    @GET("contract/puzu/filters")
    HttpCall<Result<ContractFilterEnumEntry>> getContractFilter();

    @GET("contract/puzu/list")
    HttpCall<Result<ListVo<ContractVo>>> getContractList(@Query("currentPage") int currentPage,
                                                         @Query("pageSize") int pageSize,
                                                         @QueryMap Map<String, Object> queryMaps);


    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * part of the base URL, unlike the other endpoints here; it returns the same ContractStateBean
     * type as postAuditContract.
     */
    @GET("/contract/rent/presign/poll")
    HttpCall<Result<ContractStateBean>> getContractState(@Query("contractId") String contractId,
                                                         @Query("instanceId") String instanceId);


    @GET("contract/hetong/rent/sign/agentGoSign")
    HttpCall<Result<AgentGoSignBean>> getAgentGoSign(@Query("contractId") String contractId,
                                                     @Query("invitationDetailId") String invitationDetailId,
                                                     @Query("faceKey") String faceKey);

}
