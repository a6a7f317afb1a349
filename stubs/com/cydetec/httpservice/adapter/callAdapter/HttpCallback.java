package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import retrofit2.Response;

/**
 * Stand-in for the HTTP service library's callback. On the main thread, a finished call gets
 * onResponse(entity, response, null) then onSuccess; a failed one onResponse(null, response or
 * null, error) then networkError when the network failed (an IOException), else onError; a
 * cancelled one only onCanceled.
 */
public interface HttpCallback<T> {

    void onResponse(T entity, Response<?> response, Throwable throwable);

    void onSuccess(T entity, HttpCall<?> call);

    void onError(Throwable throwable, HttpCall<?> call);

    void networkError(IOException e, HttpCall<T> call);

    void onCanceled(HttpCall<?> call);
}
