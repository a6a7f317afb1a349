package com.cydetec.lib.network.callback;

import android.content.Context;
import android.util.Log;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.cydetec.lib.network.model.Result;

import java.io.IOException;

import retrofit2.Response;

/**
 * Stand-in for the network library's callback base. Subclasses override what they need and call
 * super.onResponse first: it sets dataCorrect, true when the reply arrived and parsed and, for a
 * Result, its errno is 0.
 */
public class LinkCallbackAdapter<T> implements HttpCallback<T> {
    private static final String TAG = "LinkCallbackAdapter";

    protected Context context;
    protected boolean dataCorrect;
    protected boolean showError;

    public LinkCallbackAdapter() {
    }

    public LinkCallbackAdapter(Context context) {
        this.context = context;
    }

    public LinkCallbackAdapter(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
    }

    @Override
    public void onResponse(T entity, Response<?> response, Throwable throwable) {
        dataCorrect = throwable == null && entity != null
                && (!(entity instanceof Result) || ((Result<?>) entity).errno == 0);
        if (throwable != null) {
            Log.w(TAG, "request failed: " + throwable);
        } else if (entity instanceof Result && ((Result<?>) entity).errno != 0) {
            Log.w(TAG, "errno " + ((Result<?>) entity).errno + ": " + ((Result<?>) entity).error);
            onOtherCustomError((Result) entity);
        }
    }

    /** A reply whose errno is not 0; a subclass returns true when it has handled it. */
    public boolean onOtherCustomError(Result result) {
        return false;
    }

    @Override
    public void onSuccess(T entity, HttpCall<?> call) {
    }

    @Override
    public void onError(Throwable throwable, HttpCall<?> call) {
    }

    @Override
    public void onCanceled(HttpCall<?> call) {
    }

    @Override
    public void networkError(IOException e, HttpCall<T> call) {
    }
}
