/*
 * Retrofit interface whose one POST sends a body built by the caller and returns the presigned
 * addresses wrapped in Result.
 */
package com.cydetec.lease.common.net;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 视频直传：先取预签名地址。
 */
public interface UpLoadVideoApi {

    /**
     * A relative path, resolved against the base URL of the Retrofit instance that creates this
     * service.
     */
    @POST("tts/upload/presignedUrl")
    HttpCall<Result<PresignedUrlsBean>> postPresignedURL(@Body RequestBody body);
}
