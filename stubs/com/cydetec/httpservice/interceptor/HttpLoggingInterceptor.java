package com.cydetec.httpservice.interceptor;

import com.cydetec.httpservice.HttpService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for the HTTP service library's logging interceptor: OkHttp's logging interceptor,
 * active only while HttpService.loggable(true).
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final okhttp3.logging.HttpLoggingInterceptor delegate =
            new okhttp3.logging.HttpLoggingInterceptor(message -> System.out.println("[http] " + message));

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return HttpService.isLoggable() ? delegate.intercept(chain) : chain.proceed(chain.request());
    }
}
