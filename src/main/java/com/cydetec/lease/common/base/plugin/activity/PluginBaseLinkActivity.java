/*
 * A base activity for a page filled by a single request. After the parent onCreate sets the
 * layout, it finds the progress view and the optional refresh view, calls initView, then calls
 * performRequest. performRequest takes a call from getLinkCall and enqueues it. The callback
 * clears mLinkCall and stops the refresh spinner. On errno 0 it shows the content with fillView,
 * or the empty state; on any other errno it shows failure. mLinkCall also serves as the in-flight
 * guard: a request made while one is pending is dropped, and the pending call is cancelled in
 * onDestroy.
 */
package com.cydetec.lease.common.base.plugin.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

import shell.com.performanceprofiler.core.ActivityInfoManager;

public abstract class PluginBaseLinkActivity<T> extends PluginBaseActivity implements MySwipeRefreshLayout.OnRefreshListener {
    protected ProgressLayout mProgressLayout;
    protected MySwipeRefreshLayout mRefreshView;
    private View mRootView;
    /**
     * Not null exactly while a request is pending.
     */
    HttpCall<Result<T>> mLinkCall;

    protected void performRequest() {
        performRequest(true);
    }

    /**
     * @param showLoading 是否显示加载框 默认为:true 不显示:false
     */
    protected void performRequest(boolean showLoading) {
        // The span recorded below ends when this method returns, after the call has been handed to
        // enqueue.
        long start = System.currentTimeMillis();
        if (mLinkCall != null) {
            return;
        }
        if (showLoading) {
            // When content is already showing, the refresh spinner is used so the content stays
            // visible; without a refresh view, the loading view replaces it.
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT) {
                if (mRefreshView != null) {
                    mRefreshView.setRefreshing(true);
                } else {
                    mProgressLayout.showLoading();
                }
            } else {
                mProgressLayout.showLoading();
            }
        }
        // A null call means there is nothing to request, and fillNoDataView runs instead.
        mLinkCall = getLinkCall();
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(this) {

                @Override
                public void onSuccess(Result<T> data, HttpCall<?> call) {
                    // Responses that arrive while the activity is finishing are ignored.
                    if (isFinishing()) {
                        return;
                    }
                    // The guard is cleared before fillView runs, so fillView can start another
                    // request.
                    onLoadCompleted();
                    // errno 0 means success; any other value shows the failed state and the
                    // server's error text, if there is any.
                    switch (data.errno) {
                        case 0:
                            if (data.data != null) {
                                mProgressLayout.showContent();
                                fillView(data.data);
                            } else {
                                // A non-empty hint from setEmptyDataHintText replaces the default
                                // empty-state text.
                                String setEmptyDataHintText = setEmptyDataHintText();
                                if (TextUtils.isEmpty(setEmptyDataHintText)) {
                                    mProgressLayout.showNone();
                                } else {
                                    mProgressLayout.showNone(setEmptyDataHintText);
                                }
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(data.error)) {
                                ToastUtilWrapper.toast(data.error);
                            }
                            mProgressLayout.showFailed();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e, HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    onLoadCompleted();
                    mProgressLayout.showNetError();
                    onNetError();
                }

                public boolean onOtherCustomError(Result result) {
                    return true;
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    onLoadCompleted();
                    // A cancel switches to the failed state only when the loading view is showing;
                    // content shown during a pull-to-refresh stays.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                    onNetCancel();
                }

                private void onLoadCompleted() {
                    mLinkCall = null;
                    if (mRefreshView != null) {
                        mRefreshView.setRefreshing(false);
                    }
                }
            });
        } else {
            mProgressLayout.showContent();
            fillNoDataView();
        }
        long end = System.currentTimeMillis();
        ActivityInfoManager.getInstance().appendNetworkDuration(this, end - start);
    }

    /**
     * Called instead of fillView when getLinkCall returns no call.
     */
    protected void fillNoDataView() {
    }

    protected String setEmptyDataHintText() {
        return null;
    }

    protected void onNetCancel() {

    }

    protected void onNetError() {

    }

    @Override
    public void onRefresh() {
        // Passes false, so the progress layout is left as it is while the swipe spinner is
        // showing.
        performRequest(false);
    }

    protected abstract HttpCall<Result<T>> getLinkCall();

    protected boolean isLoading() {
        return mLinkCall != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout (set by PluginBaseActivity from getLayoutResId) must contain progress_layout.
        // The refresh view is optional and null-checked everywhere.
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshView = (MySwipeRefreshLayout) findViewById(R.id.refresh);

        // Retry goes through performRequest(true), so the loading view is shown again.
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

        // The first child of the content frame is the root of the layout set in
        // PluginBaseActivity.onCreate.
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(mRootView);
        performRequest();
    }

    /**
     * Declared abstract here, so every subclass must name its layout.
     */
    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);

    /**
     * Called only with non-null data, and only after the content view is shown.
     */
    protected abstract void fillView(T data);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request and clears the guard.
        if (mLinkCall != null) {
            mLinkCall.cancel();
            mLinkCall = null;
        }
    }
}
