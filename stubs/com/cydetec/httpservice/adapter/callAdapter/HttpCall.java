package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Response;

/**
 * Stand-in for the HTTP service library's call: a Retrofit call whose enqueue delivers the parsed
 * body or the error to an HttpCallback on the main thread.
 */
public interface HttpCall<T> extends Cloneable {

    void enqueue(HttpCallback<T> callback);

    Response<T> execute() throws IOException;

    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    Request request();

    HttpCall<T> clone();
}
