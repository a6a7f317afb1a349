/*
 * Runs one request per screen and switches a ProgressLayout between loading, content, empty,
 * failed and network-error states. onCreateView inflates the layout, lets the subclass bind views
 * and starts the first request. performRequest takes the call from getLinkCall, keeps it in
 * mLinkCall while it runs and ignores new requests until onLoadCompleted clears it. Results reach
 * fillView only while the view still exists, and onDestroyView cancels any call still running.
 */
package com.cydetec.lease.common.base.plugin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 提供基本的刷新功能
 */
public abstract class PluginBaseLinkFragment<T> extends PluginBaseFragment implements MySwipeRefreshLayout.OnRefreshListener {
    protected MySwipeRefreshLayout mRefreshView;
    protected ProgressLayout mProgressLayout;

    /**
     * Call in flight; non-null means loading. Each callback clears it through onLoadCompleted
     * while the view exists, and cancelRequest clears it on teardown.
     */
    HttpCall<Result<T>> mLinkCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain progress_layout, which is used without a null check; refresh is
        // optional.
        View view = getPluginLayoutInflater().inflate(getLayoutResId(), container, false);
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mRefreshView = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);

        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                performRequest();
            }
        });

        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener(this);
            mRefreshView.setRefreshStyle(0);
        }

        // initView runs before the first request so subclass views are ready when fillView is
        // called.
        initView(view);
        performRequest();

        return view;

    }

    protected void performRequest() {
        performRequest(true);
    }

    protected void performRequest(boolean showProgress) {

        // Only one request runs at a time; a refresh or retry during a load is dropped.
        if (mLinkCall != null)
            return;

        if (showProgress) {
            // With content already shown and a swipe layout present, only the swipe spinner runs
            // and the content stays visible. Otherwise the full loading state replaces it.
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT) {
                //主界面的刷新
                if (mRefreshView != null)
                    mRefreshView.setRefreshing(true);
                else
                    mProgressLayout.showLoading();

            } else
                mProgressLayout.showLoading();
        }

        mLinkCall = getLinkCall();

        // A null call means there is nothing to load, so the layout goes straight to content.
        if (mLinkCall != null)
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(getContext()) {
                @Override
                public void onSuccess(Result<T> result, HttpCall<?> call) {
                    // Callbacks that arrive after onDestroyView touch no views.
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted();
                    // errno 0 with data shows content and fills it, and errno 0 without data shows
                    // the empty state. Any other errno shows the server message, if any, and the
                    // failed state.
                    if (result.errno == 0) {
                        if (result.data != null) {
                            mProgressLayout.showContent();
                            fillView(result.data);
                        } else
                            mProgressLayout.showNone();
                    } else {
                        if (!TextUtils.isEmpty(result.error))
                            ToastUtilWrapper.toast(result.error);
                        mProgressLayout.showFailed();
                    }

                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted();
                    // A cancel counts as failure only while the full loading view is up; content
                    // shown under a swipe spinner stays.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING)
                        mProgressLayout.showFailed();
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted();
                    mProgressLayout.showNetError();
                }
            });
        else
            mProgressLayout.showContent();
    }


    protected abstract HttpCall<Result<T>> getLinkCall();

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    /**
     * Clearing the call here is what lets the next performRequest run.
     */
    protected void onLoadCompleted() {
        mLinkCall = null;

        if (mRefreshView != null)
            mRefreshView.setRefreshing(false);
    }

    protected abstract void fillView(T t);

    @Override
    public void onDestroyView() {
        // super runs first and marks the view destroyed, so a callback fired by the cancel below
        // returns early.
        super.onDestroyView();
        cancelRequest();
    }

    @Override
    public void onRefresh() {
        // A swipe over content already shown brings up the swipe spinner rather than the loading
        // view.
        performRequest(true);
    }


    protected boolean isLoading() {
        return mLinkCall != null;
    }


    protected void cancelRequest() {
        if (mLinkCall != null) {
            mLinkCall.cancel();
            mLinkCall = null;
        }
    }
}
