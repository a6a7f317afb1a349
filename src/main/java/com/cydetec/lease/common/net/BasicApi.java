/*
 * Retrofit service with two calls that take an absolute URL on every call, bypassing the Retrofit
 * base address: a multipart upload that sends one part plus a list of parts, and a raw streamed
 * download.
 */
package com.cydetec.lease.common.net;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.model.UploadResultVo;
import com.cydetec.lib.network.model.Result;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BasicApi {

    @Multipart
    @POST
    HttpCall<Result<UploadResultVo>> uploadFile(@Url String url,
                                                @Part MultipartBody.Part file,
                                                @Part List<MultipartBody.Part> files);


    @Streaming
    @GET
    HttpCall<ResponseBody> downloadFile(@Url String url);
}
