package com.cydetec.httpservice.adapter.rxadapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Stand-in for the HTTP service library's RxJava 1 call adapter: Retrofit's RxJava adapter.
 */
public class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final CallAdapter.Factory delegate = retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create();

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
