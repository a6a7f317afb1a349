/*
 * A base activity for plugin pages. onCreate removes saved fragment state, applies the theme and
 * sets the layout from getLayoutResId. It sends the user to login and finishes when there is no
 * login and needLoginVerify is true, and it creates the HttpLifeManager. Calls passed to lifeCycle
 * are cancelled in onDestroy. The activity keeps its own destroyed and stopped flags for
 * isDestroyed and isStopped. It also keeps a page id, taken from a class annotation or the simple
 * class name, and writes it to the refer store on create, on updatePageId and on restart.
 */
package com.cydetec.lease.common.base.plugin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.activity.ActivityStatusInterface;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.dig.IPageId;
import com.cydetec.lease.common.util.LogUtil;
import com.cydetec.lease.common.util.storage.ReferPageSharedPreferences;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

/**
 * 插件基础activity类
 */

public class PluginBaseActivity extends PluginFragmentActivity implements ActivityStatusInterface, IPageId {

    /**
     * Framework keys under which platform and support fragment state are saved in the instance
     * Bundle.
     */
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";
    private HttpLifeManager mHttpManager;

    private String mPageId;

    /**
     * 是否已经destroy。
     * 用来判断component等是否不应该存在了。
     */
    private boolean mIsDestroyed = true;
    /**
     * Stays true from creation until onStart, and becomes true again after onStop.
     */
    private boolean mIsStopped  = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //  禁止恢复Fragment状态
        if (savedInstanceState != null) {
            // Taken out before super.onCreate, so the framework finds no fragment state to
            // restore.
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }
        // The theme is set before super.onCreate and setContentView, so the views inflated after
        // it use this theme.
        setTheme(R.style.Theme);
        super.onCreate(savedInstanceState);
        // Subclasses name their layout through getLayoutResId; 0 means they set their own content.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        mIsDestroyed = false;
        // finish() does not end onCreate, so the steps below still run and mHttpManager exists
        // when onDestroy runs.
        if (!ConfigRouter.isLogin() && needLoginVerify()) {
            LogUtil.d("==========================================================");
            LogUtil.d("===             当前页面无登陆信息 退回登陆页              ===");
            LogUtil.d("===   如需未登录使用此页面 请在BaseAffearObserver进行注册   ===");
            LogUtil.d("==========================================================");
            PluginCommonRouter.startLoginActivity(this, null);
            finish();
        }
        // lifeCycle depends on this object, so it must only be called after onCreate has reached
        // this point.
        mHttpManager = new HttpLifeManager();
        initPageId();
    }

    /**
     * 页面布局，onCreate 中设置；返回 0 时由子类自行 setContentView
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Returns the same call, so registration can be chained inline before enqueueing.
     */
    public <E> HttpCall<E> lifeCycle(HttpCall<E> httpCall) {
        mHttpManager.addCall(httpCall);
        return httpCall;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 禁止保存Fragment状态
        outState.remove(FRAGMENTS_TAG);
        outState.remove(SUPPORT_FRAGMENTS_TAG);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 状态栏着色
     */
    public StatusBarTintManager getTintManager() {
        // A new wrapper is made on each call; it holds nothing but the window.
        return new StatusBarTintManager(getWindow());
    }

    public static class StatusBarTintManager {
        private final android.view.Window mWindow;

        StatusBarTintManager(android.view.Window window) {
            mWindow = window;
        }

        public void setStatusBarTintColor(int color) {
            mWindow.setStatusBarColor(color);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered requests are cancelled after the framework teardown, and only then is the
        // destroyed flag set.
        mHttpManager.doOnDestroy();
        mIsDestroyed = true;
    }

    /**
     * 返回当前component是否已经入销毁状态。
     * 在activity的onCreate方法里没执行完之前，此方法返回true。
     *
     * @return false如果current component的onCreate和onDestroy之间。
     * true如果出了上述状态。
     */
    @Override
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * 返回当前component是否已经被stop。
     * 在component首次创建后此方法返回值就是true，在onStart后返回值就是false了。
     */
    @Override
    public boolean isStopped() {
        return mIsStopped;
    }

    private void initPageId() {
        // Example: a subclass named ListActivity with no page-id annotation gets the page id
        // "ListActivity".
        String pageId = AnalyticsUtils.getPageIdAnnotation(getClass());
        if (TextUtils.isEmpty(pageId)) {
            pageId = getClass().getSimpleName();
        }
        setRefer(pageId);
        mPageId = pageId;
    }

    @Override
    public void updatePageId(String pageId) {
        setRefer(pageId);
        mPageId = pageId;
        // Analytics is told about the new page only when this activity implements
        // AnalyticsPageInfo.
        if (this instanceof AnalyticsPageInfo) {
            AnalyticsSdk.notifyPageShown(this);
        }
    }

    /**
     * Passes the stored next-page refer together with pageId to setPage.
     */
    private void setRefer(String pageId) {
        //修改refer，  新refer: referForNextPage    最新refer: 上一次的referForNextPage   referForLastPage
        ReferPageSharedPreferences.setPage(ReferPageSharedPreferences.getReferForNextPage(), pageId);
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public String getRefer() {
        return ReferPageSharedPreferences.getRefer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String nextPageId = ReferPageSharedPreferences.getReferForNextPage();
        // When the stored next-page refer already equals this page's id, nothing is written;
        // otherwise this page is written again, as on create.
        if (TextUtils.equals(nextPageId, mPageId)) {
            return;
        }
        setRefer(mPageId);
    }

    /**
     * 是否需要登录校验，未登录时跳转登录页
     * 不需要时可重写此方法
     */
    protected boolean needLoginVerify() {
        // Defaults to true, so every subclass page needs a login unless it overrides this.
        return true;
    }

}
