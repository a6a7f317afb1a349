package com.cydetec.httpservice.adapter.callAdapter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Stand-in for the HTTP service library's call adapter: lets Retrofit interfaces return HttpCall.
 */
public class HttpCallAdapterFactory extends CallAdapter.Factory {

    public static HttpCallAdapterFactory create() {
        return new HttpCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        final Type responseType = returnType instanceof ParameterizedType
                ? getParameterUpperBound(0, (ParameterizedType) returnType) : Object.class;
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<?> adapt(Call<Object> call) {
                return new MainThreadHttpCall<>(call);
            }
        };
    }

    static final class MainThreadHttpCall<T> implements HttpCall<T> {
        private final Call<T> delegate;

        MainThreadHttpCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final HttpCallback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    new Handler(Looper.getMainLooper()).post(() -> deliver(callback, response, null));
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    new Handler(Looper.getMainLooper()).post(() -> deliver(callback, null, t));
                }
            });
        }

        private void deliver(HttpCallback<T> callback, Response<T> response, Throwable t) {
            if (delegate.isCanceled()) {
                callback.onCanceled(this);
                return;
            }
            T body = null;
            if (t == null) {
                if (!response.isSuccessful()) {
                    t = new HttpException(response);
                } else if ((body = response.body()) == null) {
                    t = new IOException("empty body, HTTP " + response.code());
                }
            }
            callback.onResponse(body, response, t);
            if (t == null) {
                callback.onSuccess(body, this);
            } else if (t instanceof IOException && response == null) {
                callback.networkError((IOException) t, this);
            } else {
                callback.onError(t, this);
            }
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public HttpCall<T> clone() {
            return new MainThreadHttpCall<>(delegate.clone());
        }
    }
}
