/*
 * Builds Retrofit service proxies over one shared OkHttp client, which the static initializer
 * configures once with timeouts, the header interceptor, body-level logging and a dispatcher
 * backed by a shared executor. createService reuses a cached Retrofit until LeaseBaseUrl.BASE_URI
 * changes, then rebuilds it from the same builder. switchProxy sets a proxy on the shared client
 * builder and rebuilds both the client and Retrofit at once. All state lives in static fields that
 * both methods read and replace.
 */
package com.cydetec.lease.common.net;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.lease.common.util.LeaseBaseUrl;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lib.network.service.ParallelExecutorFactory;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 功能描述: retrofit创建类<br/>
 */
public class LeaseNetGenerator {

    /**
     * Cached instance behind every proxy from createService; null until the first call or
     * switchProxy.
     */
    private static Retrofit linkRetrofit;

    /**
     * Kept as a builder rather than a built client so that switchProxy can add a proxy and rebuild
     * without repeating the static configuration.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static Retrofit.Builder linkRetrofitBuilder;

    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_WRITE = 10;


    static {
        HttpService.loggable(UriUtil.isDev());
        // OkHttp runs application interceptors in the order they are added, so the headers from
        // NetHeaderInterceptor are already on the request when the logging interceptor prints it.
        httpClientBuilder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS) //设置连接超时时间
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS) //设置读取超时时间
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS) //设置写的超时时间
                .addInterceptor(new NetHeaderInterceptor())

                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor));

        linkRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());
    }

    /**
     * Each call returns a new proxy, but they share the cached Retrofit, so proxies made before a
     * base-address change keep pointing at the old address.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // 基础地址变化时重新构建
        if (linkRetrofit == null || !linkRetrofit.baseUrl().equals(HttpUrl.parse(LeaseBaseUrl.BASE_URI))) {
            // Reusing the single builder keeps the client, converter and adapters; only baseUrl is
            // replaced before build.
            linkRetrofit = linkRetrofitBuilder.baseUrl(LeaseBaseUrl.BASE_URI).build();
        }
        return linkRetrofit.create(serviceClass);
    }

    /**
     * Services created before this call keep the old client, because their Retrofit is not
     * touched; only proxies made afterwards use the new proxy.
     */
    public static void switchProxy(Proxy proxy) {
        httpClientBuilder.proxy(proxy);
        linkRetrofitBuilder.client(httpClientBuilder.build());
        // The rebuild also picks up the current BASE_URI, so the next createService finds a
        // matching base and does not rebuild again.
        linkRetrofit = linkRetrofitBuilder.baseUrl(LeaseBaseUrl.BASE_URI).build();

    }

}
