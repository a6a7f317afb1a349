package com.cydetec.lib.network.service;

import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.ke.ljplugin.host.HostApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Stand-in for the network library's service factory: Retrofit services over one OkHttp client
 * (host headers, logging, the shared executor), at the host's API address or the given one.
 */
public class ServiceGenerator {

    private static final HeaderInterceptor HEADER_INTERCEPTOR = new HeaderInterceptor() {
        @Override
        public Map<String, String> headers() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Cydetec-access-token", HostApp.getToken());
            return headers;
        }
    };

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(HEADER_INTERCEPTOR)
            .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor))
            .build();

    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, HostApp.getApiBaseUrl());
    }

    public static synchronized <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addCallAdapterFactory(HttpCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit.create(serviceClass);
    }

    public static Interceptor getHeaderInterceptor() {
        return HEADER_INTERCEPTOR;
    }
}
