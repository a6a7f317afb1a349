// Stand-in for the live SDK's result callback.
package com.ke.live.controller;

public interface OnCommonCallback<T> {
    void onSuccess(T data);

    void onError(int errorCode, String errorInfo);
}
