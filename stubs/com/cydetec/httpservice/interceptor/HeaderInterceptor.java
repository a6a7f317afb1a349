package com.cydetec.httpservice.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the HTTP service library's header interceptor: adds the headers() of the subclass
 * to every request (null values are skipped).
 */
public abstract class HeaderInterceptor implements Interceptor {

    public abstract Map<String, String> headers();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> headers = headers();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
