/*
 * Runs one network request at a time for a fragment and maps its outcome to ProgressLayout states.
 * onCreateView inflates the subclass layout, wires retry and pull-to-refresh, then calls initView
 * before performRequest, so views exist before the first result arrives. performRequest gets the
 * call from getLinkCall and stores it in mLinkCall, which also serves as the loading flag. The
 * callbacks clear it through onLoadCompleted before passing data to fillView or showing an error
 * state. Results that arrive after the view is destroyed are ignored, and onDestroyView cancels
 * any pending call.
 */
package com.cydetec.lease.common.base.fragment;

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

public abstract class BaseLinkFragment<T> extends BaseFragment implements MySwipeRefreshLayout.OnRefreshListener {

    protected ProgressLayout mProgressLayout;
    protected MySwipeRefreshLayout mRefreshView;

    /**
     * Non-null while a request is pending; isLoading and the duplicate guard in performRequest
     * depend on it.
     */
    protected HttpCall<Result<T>> mLinkCall;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getPluginLayoutInflater().inflate(getLayoutResId(), container, false);
        mProgressLayout = (ProgressLayout) root.findViewById(R.id.progress_layout);
        // The refresh view is optional in the layout, so every use checks it for null.
        mRefreshView = (MySwipeRefreshLayout) root.findViewById(R.id.refresh);

        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics bridge returning 1 consumes the click, so no retry is made.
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
        // initView must run before the first request, because subclasses build their calls and
        // fill data through views found there.
        initView(root);
        performRequest();
        return root;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View root);

    protected void performRequest() {
        performRequest(true);
    }

    protected void performRequest(final boolean showProgress) {
        if (mLinkCall != null) {
            // 已有正在进行的请求，忽略
            return;
        }

        if (showProgress) {
            // When content is already showing, loading appears as the pull-to-refresh spinner so
            // the content stays visible; otherwise the full loading view replaces it.
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT) {
                if(mRefreshView != null){
                    mRefreshView.setRefreshing(true);
                } else {
                    mProgressLayout.showLoading();
                }
            } else {
                mProgressLayout.showLoading();
            }
        }

        // A null call means there is nothing to load, and the else branch just shows content; the
        // paged subclasses return null after their last page.
        mLinkCall = getLinkCall();

        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(getContext()) {
                @Override
                public void onSuccess(Result<T> t, HttpCall<?> httpCall) {
                    if (isDestroyed()) {
                        return;
                    }

                    // This runs first so that mLinkCall is null and isLoading is false before
                    // fillView, which lets that code start another request.
                    onLoadCompleted(t);

                    // errno 0 means success; a success without data shows the empty state instead
                    // of calling fillView.
                    if (t.errno == 0) {
                        if (t.data != null) {
                            mProgressLayout.showContent();
                            //TODO might need to takes more effort to deal with nesting scroll view
                            fillView(t.data);
                        } else {
                            //TODO might need to do sth in child
                            mProgressLayout.showNone(null);
                        }
                    } else {
                        // A nonzero errno toasts the server's message when there is one, then
                        // shows the failed state.
                        if (!TextUtils.isEmpty(t.error)) {
                            ToastUtilWrapper.toast(t.error);
                        }
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> httpCall) {
                    if (isDestroyed()) {
                        return;
                    }

                    onLoadCompleted(null);
                    // A cancel fails only a full-screen loading view; content shown under a
                    // refresh spinner stays.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable e, HttpCall<?> httpCall) {
                    if (isDestroyed()) {
                        return;
                    }

                    onLoadCompleted(null);
                    mProgressLayout.showNetError();
                }
            });
        } else {
            mProgressLayout.showContent();
        }
    }

    protected abstract void fillView(T result);

    protected void onLoadCompleted(Result<T> result) {
        // Overrides must call super, or mLinkCall stays set and every later performRequest returns
        // at once.
        mLinkCall = null;
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    protected abstract HttpCall<Result<T>> getLinkCall();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first, so isDestroyed is already true and any callback from the cancel
        // returns early.
        cancelRequest();
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is pending, because performRequest returns when mLinkCall is
        // set.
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
