/*
 * Retrofit service that posts a debug copy of each analytics event as form fields, including the
 * device id.
 */
package com.cydetec.lease.common.dig;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DigDubugApiService {

    String DIG_TEST_URL = "http://10.26.28.44:5000/api/dig/new";

    /**
     * Preferences key, read as a boolean defaulting to false, that decides whether the debug copy
     * is sent.
     */
    String KEY_DIG_CHECK = "dig_check";

    @FormUrlEncoded
    @POST(DIG_TEST_URL)
    HttpCall<Result> uploadDigDebugTools(@Field("pid") String pId,
                                         @Field("evt") String evt,
                                         @Field("action") String action,
                                         @Field("ui_code") String ui_code,
                                         @Field("device_uid") String device_uid);

}
