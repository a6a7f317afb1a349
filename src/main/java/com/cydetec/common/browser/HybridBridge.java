/*
 * Exposes @JavascriptInterface methods to page script and routes each call to one of two
 * callbacks: the BaseJsBridgeCallBack given to the constructor, or the optional
 * InnerAuthorityJsBridgeCallBack set later. Every method except getStaticData posts its work to
 * the main thread and returns at once; getStaticData returns its value synchronously on the
 * calling thread. Calls that need the inner callback are dropped while it is unset. setShareData
 * keeps the last parsed share data for getShareData.
 */
package com.cydetec.common.browser;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 注入网页的 JS 对象（HybridBridgeLJ）。H5 的调用来自 JS 线程，这里转到主线程再交给回调。
 */
public class HybridBridge {

    /**
     * Native 处理完 H5 请求后的结果
     */
    public interface NativeResultCallBack {
        void onSuccess();

        void onFailed();
    }

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread, whichever thread
     * the script call came in on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final BaseJsBridgeCallBack mCallBack;
    /**
     * Read inside each runnable, not at call time, so setting it also affects calls already
     * queued.
     */
    private InnerAuthorityJsBridgeCallBack mBaseJsCallback;
    private BaseShareEntity mShareData;

    public HybridBridge(BaseJsBridgeCallBack callBack) {
        mCallBack = callBack;
    }

    public void setBaseJsCallback(InnerAuthorityJsBridgeCallBack callback) {
        mBaseJsCallback = callback;
    }

    public BaseShareEntity getShareData() {
        return mShareData;
    }

    /**
     * A shared no-op result receiver, so the outcomes of the native actions are not reported back
     * to the page.
     */
    private static final NativeResultCallBack NO_RESULT = new NativeResultCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailed() {
        }
    };

    @JavascriptInterface
    public String getStaticData() {
        // Runs on the script's thread because the value is returned directly, so the callback must
        // tolerate being called off the main thread.
        return mCallBack.getStaticData();
    }

    @JavascriptInterface
    public void actionWithUrl(final String url) {
        mMainHandler.post(() -> mCallBack.actionWithUrlInNative(url));
    }

    @JavascriptInterface
    public void closeWeb(final String msg) {
        mMainHandler.post(() -> mCallBack.closeWebInNative(msg));
    }

    @JavascriptInterface
    public void callAndBack(final String funName, final String data) {
        mMainHandler.post(() -> mCallBack.callAndBackInNative(funName, data));
    }

    /**
     * H5 设置分享内容（json），并请求 Native 分享
     */
    @JavascriptInterface
    public void setShareData(final String json) {
        mMainHandler.post(() -> {
            try {
                // Gson returns null for null or empty json and throws a JsonParseException
                // subclass for malformed json; in either case mShareData becomes null and no share
                // is requested.
                mShareData = new Gson().fromJson(json, BaseShareEntity.class);
            } catch (JsonParseException e) {
                mShareData = null;
            }
            if (mShareData != null) {
                mCallBack.actionShareInNative(mShareData);
            }
        });
    }

    /**
     * H5 申请使用某种能力；容器不限制，都给成功
     */
    @JavascriptInterface
    public void authority(final String type, final String cb) {
        mMainHandler.post(() -> {
            if (mBaseJsCallback != null) {
                // Every request is answered with onSuccess; onExpire and onDeny are not called
                // here.
                mBaseJsCallback.onSuccess(type, cb);
            }
        });
    }

    /**
     * H5 取用户信息，结果回调给 cb
     */
    @JavascriptInterface
    public void getUserInfo(final String type, final String cb) {
        mMainHandler.post(() -> {
            // type and cb are passed on unchanged; without an AuthorityJsBridgeCallBack the call
            // is ignored.
            if (mCallBack instanceof AuthorityJsBridgeCallBack) {
                ((AuthorityJsBridgeCallBack) mCallBack).onUserInfoObtained(type, cb);
            }
        });
    }

    @JavascriptInterface
    public void showTitleBar(final String visibility) {
        mMainHandler.post(() -> {
            if (mBaseJsCallback != null) {
                mBaseJsCallback.showTitleBarInNative(visibility, NO_RESULT);
            }
        });
    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
        mMainHandler.post(() -> {
            if (mBaseJsCallback != null) {
                mBaseJsCallback.setPageTitleInNative(title, NO_RESULT);
            }
        });
    }

    @JavascriptInterface
    public void copyString(final String source) {
        mMainHandler.post(() -> {
            if (mBaseJsCallback != null) {
                mBaseJsCallback.copyStringInNative(source, NO_RESULT);
            }
        });
    }

    @JavascriptInterface
    public void saveImageUrl(final String url) {
        mMainHandler.post(() -> {
            if (mBaseJsCallback != null) {
                mBaseJsCallback.saveImageUrlInNative(url, NO_RESULT);
            }
        });
    }

    @JavascriptInterface
    public void saveImageBase64(final String base64) {
        mMainHandler.post(() -> {
            if (mBaseJsCallback != null) {
                mBaseJsCallback.saveImageBase64InNative(base64, NO_RESULT);
            }
        });
    }

    /**
     * H5 设置标题栏右侧按钮（json 数组）
     */
    @JavascriptInterface
    public void setRightButton(final String json) {
        mMainHandler.post(() -> {
            // Without the inner callback, the json is not even parsed.
            if (mBaseJsCallback == null) {
                return;
            }
            List<BaseRightButtonBean> beans = null;
            try {
                beans = new Gson().fromJson(json, new TypeToken<List<BaseRightButtonBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                // 格式不对时清空按钮
            }
            // beans is null for malformed, null or empty json, and it is still passed on.
            mBaseJsCallback.setRightButtonInNative(beans);
        });
    }
}
