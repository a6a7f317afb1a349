/*
 * Hosts a web page under a native title bar and answers requests from the page's script bridge.
 * setImageLoader must be called before initView, or initView throws. initView loads the back and
 * close icons and the right-button size, finds the title-bar views, and applies the colors and
 * divider choice set earlier through the chained setters. onRegisterJS attaches an inner callback
 * that does several things: it reports success, expire or deny to page script as JSON, and it lets
 * the page show or hide the title bar, set the title, copy text, save images and replace the
 * right-hand buttons. Buttons added from native code carry a view tag, so clearRightButton can
 * remove page-set and native-set buttons separately.
 */
package com.cydetec.common.browser;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.browser.util.ToolsUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Webview 权限控制
 * 默认不检测域名，允许所有webview中h5接口的调用
 * 如需设置h5中接口调用权限规则，可重写shouldCheckDomain方法
 */
public abstract class AuthorityWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {

    /**
     * Result codes sent to the page, each paired with the message string below it in ResultForH5.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_EXPIRE = 102;
    private static final int CODE_DENY = 103;
    private static final String MSG_SUCCESS = "success";
    private static final String MSG_EXPIRE = "expire";
    private static final String MSG_DENY = "deny";
    /**
     * The page sends this value to show the title bar; any other value, null included, hides it.
     */
    private static final String TITLE_BAR_SHOW = "0";

    /**
     * Set in onRegisterJS and cleared in onDestroyView.
     */
    private InnerAuthorityJsBridgeCallBack mBaseJsBridgeCallBack;

    protected LinearLayout mTitleBar;
    protected TextView mTvTitle;
    protected ImageView mBtnBack;
    protected ImageView mBtnClose;
    protected LinearLayout mRightButtonContainer;
    /**
     * Zero is treated as unset, so the title, icons and text buttons keep their default colors.
     */
    private int mTextColor;
    /**
     * Zero is treated as unset, so the layout's own title-bar background stays.
     */
    private int mTitleBarColor;
    private View mDividerTitleBarBottom;  // 标题栏底部分割线
    /**
     * Pixel width and height of image right buttons, read from resources in initView.
     */
    private int mRightButtonSize;
    private Drawable mBackDrawable;
    private Drawable mCloseDrawable;
    private ImageLoader mImageLoader;

    /**
     * Read by resetTitleBar; it defaults to false, so the divider is hidden unless
     * showTitleBarBottomLine(true) was called.
     */
    private boolean mIsShowTitleBarBottomLine;

    /**
     * Gson serializes the public fields into the string handed to the page callback, for example
     * {"errorCode":0,"msg":"success","type":"..."}.
     */
    public static class ResultForH5 {
        public int errorCode;
        public String msg;
        public String type;

        public ResultForH5(int errorCode, String msg, String type) {
            this.errorCode = errorCode;
            this.msg = msg;
            this.type = type;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The loader is required here, before any image button can be built.
        if (mImageLoader == null) {
            throw new RuntimeException("ImageLoader must be initialize");
        }
        // Resources come from mResourceContext when it is set, otherwise from the fragment and its
        // activity.
        if (mResourceContext != null) {
            mRightButtonSize = mResourceContext.getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            mBackDrawable = ContextCompat.getDrawable(mResourceContext, R.drawable.lib_cwb_back_normal);
            mCloseDrawable = ContextCompat.getDrawable(mResourceContext, R.drawable.lib_cwb__close_normal);
        } else {
            mRightButtonSize = getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            mBackDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_cwb_back_normal);
            mCloseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_cwb__close_normal);
        }
        mTitleBar = (LinearLayout) rootView.findViewById(R.id.title_bar);
        mDividerTitleBarBottom = rootView.findViewById(R.id.divider_titlebar_bottom);
        mTvTitle = (TextView) mTitleBar.findViewById(R.id.tv_title);
        mRightButtonContainer = (LinearLayout) mTitleBar.findViewById(R.id.right_container);

        mBtnBack = (ImageView) rootView.findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnClose = (ImageView) rootView.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        // Applies the colors and divider state configured by the setters before the views existed.
        resetTitleBar();
    }

    /**
     * Needs the views found in initView; it can be called again after changing the colors, and it
     * re-tints the back and close drawables through ToolsUtils before setting them.
     */
    public void resetTitleBar() {
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
            ToolsUtils.tintDrawable(mBackDrawable, mTextColor);
            mBtnBack.setImageDrawable(mBackDrawable);
            ToolsUtils.tintDrawable(mCloseDrawable, mTextColor);
            mBtnClose.setImageDrawable(mCloseDrawable);
        }
        if (mTitleBarColor != 0) {
            mTitleBar.setBackgroundColor(mTitleBarColor);
        }
        // Visibility is set on every call, so toggling showTitleBarBottomLine and then calling
        // this method takes effect.
        if(mIsShowTitleBarBottomLine){
            mDividerTitleBarBottom.setVisibility(View.VISIBLE);
        }else{
            mDividerTitleBarBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.lib_cwb_with_titlebar_webview;
    }

    /**
     * The base class creates mHybridBridge only when initCommonJsCallback returns non-null, so the
     * callback is attached only in that case.
     */
    @Override
    protected void onRegisterJS() {
        super.onRegisterJS();
        mBaseJsBridgeCallBack = new MyBaseJsBridgeCallBack();
        if (mHybridBridge != null) {
            mHybridBridge.setBaseJsCallback(mBaseJsBridgeCallBack);
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url, boolean isSuccess) {
        super.onPageFinished(view, url, isSuccess);
        // Once the web history allows going back, the close button appears so the user can leave
        // the activity in one tap; it is not hidden again here.
        if (mBtnClose.getVisibility() == View.GONE && view.canGoBack()) {
            mBtnClose.setVisibility(View.VISIBLE);
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * Each method answers one request from page script, changing native views or reporting a
     * result back through the web view.
     */
    private class MyBaseJsBridgeCallBack implements InnerAuthorityJsBridgeCallBack {

        @Override
        public void onSuccess(String type, String cb) {
            // The result goes back by calling the page function named cb with the JSON in single
            // quotes, as javascript:cb('{"errorCode":0,...}').
            String resultJson = new Gson().toJson(new ResultForH5(CODE_SUCCESS, MSG_SUCCESS, type));
            mWebView.loadUrl("javascript:" + cb + "('" + resultJson + "')");
        }

        @Override
        public void onExpire(String type, String cb) {
            // Same reply path, with errorCode 102 and msg "expire".
            String resultJson = new Gson().toJson(new ResultForH5(CODE_EXPIRE, MSG_EXPIRE, type));
            mWebView.loadUrl("javascript:" + cb + "('" + resultJson + "')");
        }

        @Override
        public void onDeny(String type, String cb) {
            // Same reply path, with errorCode 103 and msg "deny".
            String resultJson = new Gson().toJson(new ResultForH5(CODE_DENY, MSG_DENY, type));
            mWebView.loadUrl("javascript:" + cb + "('" + resultJson + "')");
        }

        @Override
        public void showTitleBarInNative(String visibility, HybridBridge.NativeResultCallBack nativeResultCallBack) {
            // Only the exact string "0" shows the bar; success is reported whether the bar is
            // shown or hidden.
            if (TextUtils.equals(visibility, TITLE_BAR_SHOW)) {
                mTitleBar.setVisibility(View.VISIBLE);
                if (nativeResultCallBack != null) {
                    nativeResultCallBack.onSuccess();
                }
            } else {
                mTitleBar.setVisibility(View.GONE);
                if (nativeResultCallBack != null) {
                    nativeResultCallBack.onSuccess();
                }
            }
        }

        @Override
        public void setPageTitleInNative(String title, HybridBridge.NativeResultCallBack nativeResultCallBack) {
            // A null or empty title hides the title text instead of showing a blank label.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
                if (nativeResultCallBack != null) {
                    nativeResultCallBack.onSuccess();
                }
            } else {
                mTvTitle.setText(title);
                mTvTitle.setVisibility(View.VISIBLE);
                if (nativeResultCallBack != null) {
                    nativeResultCallBack.onSuccess();
                }
            }
        }

        @Override
        public void copyStringInNative(String source, HybridBridge.NativeResultCallBack nativeResultCallBack) {
            // When the source is empty or the fragment has no context, nothing is copied and the
            // callback is never called.
            if (!TextUtils.isEmpty(source) && getContext() != null) {
                ToolsUtils.copyString(getContext(), source);
                if (nativeResultCallBack != null) {
                    nativeResultCallBack.onSuccess();
                }
            }
        }

        @Override
        public void saveImageUrlInNative(String url, HybridBridge.NativeResultCallBack nativeResultCallBack) {
            // ToolsUtils does the download and reports to the callback itself.
            ToolsUtils.savePictureFromUrl(getActivity(), url, nativeResultCallBack);
        }

        @Override
        public void saveImageBase64InNative(String base64, HybridBridge.NativeResultCallBack nativeResultCallBack) {
            ToolsUtils.saveImageFromBase64(getContext(), base64, nativeResultCallBack);
        }

        @Override
        public void setRightButtonInNative(List<BaseRightButtonBean> rightButtonBeens) {
            // Only untagged, page-set buttons are removed, so each page call replaces the previous
            // page set while buttons from addRightButton stay; a null or empty list just clears.
            clearRightButton(false);
            if (rightButtonBeens == null || rightButtonBeens.size() == 0) {
                return;
            }
            for (final BaseRightButtonBean bean : rightButtonBeens) {
                // Null entries are skipped rather than failing the whole list.
                if (bean != null) {
                    mRightButtonContainer.addView(createRightButton(bean));
                }
            }
        }
    }

    /**
     * Picks the view by priority: a ready-made view, then an image loaded from a URL, then a
     * drawable, else a text button showing name. Text size, color, bold and margin apply only to
     * the text case. A click runs the bean's action first and then notifies the subclass.
     */
    private View createRightButton(final BaseRightButtonBean bean) {
        View view;
        if (bean.view != null) {
            view = bean.view;
        } else if (!TextUtils.isEmpty(bean.imageUrl)) {
            view = createImageView();
            if (mImageLoader != null) {
                mImageLoader.displayImage(mActivity, (ImageView) view, bean.imageUrl);
            }
        } else if (bean.drawable != null) {
            view = createImageView();
            ((ImageView) view).setImageDrawable(bean.drawable);
        } else {
            view = createTextView();
            ((TextView) view).setText(bean.name);
            if (bean.textSize > 0) {
                ((TextView) view).setTextSize(bean.textSize);
            }
            // The bean's hex color wins over the title text color; Color.parseColor throws
            // IllegalArgumentException on a string it cannot read, such as "#12".
            if (!TextUtils.isEmpty(bean.textHexColor)) {
                ((TextView) view).setTextColor(Color.parseColor(bean.textHexColor));
            } else if (mTextColor != 0) {
                ((TextView) view).setTextColor(mTextColor);
            }
            if (bean.bold) {
                ((TextView) view).setTypeface(((TextView) view).getTypeface(), Typeface.BOLD);
            }
            // Layout params are replaced only when a margin is given; otherwise the container's
            // defaults apply.
            if (bean.marginRight != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = bean.marginRight;
                view.setLayoutParams(params);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics hook returns 1, the click is treated as handled and stops
                // here.
                if(AnalyticsEventsBridge.onViewClick(v,this)==1){
                    return;
                }
                if (bean.action != null) {
                    bean.action.run();
                }
                // The subclass is called only when the bean carries a click URL.
                if (!TextUtils.isEmpty(bean.clickUrl)) {
                    onClickRightButton(bean);
                }
            }
        });
        return view;
    }

    private TextView createTextView() {
        TextView textView = new TextView(mActivity);
        // Text buttons default to 14dp, in white unless a title text color was set.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (mTextColor != 0) {
            textView.setTextColor(mTextColor);
        } else {
            textView.setTextColor(Color.WHITE);
        }
        return textView;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(mActivity);
        // Image buttons are square, mRightButtonSize pixels on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize);
        imageView.setLayoutParams(params);
        return imageView;
    }

    protected abstract void onClickRightButton(BaseRightButtonBean bean);

    @Override
    public void onClick(View v) {
        if(AnalyticsEventsBridge.onViewClick(v,this)==1){
            return;
        }
        // Back steps through the web history via goBack; close finishes the hosting activity.
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.btn_close && mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * The chained setters only store values; they take effect in initView or on the next
     * resetTitleBar call.
     */
    public AuthorityWebViewFragment showTitleBarBottomLine(boolean show) {
        mIsShowTitleBarBottomLine = show;
        return this;
    }

    public AuthorityWebViewFragment setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public AuthorityWebViewFragment setTitleBarColor(int color) {
        mTitleBarColor = color;
        return this;
    }

    @Override
    public void onDestroyView() {
        mBaseJsBridgeCallBack = null;
        super.onDestroyView();
    }

    /**
     * When isLocal is true, tagged native buttons are removed; when false, untagged page buttons
     * are removed. Views are collected first and removed afterwards, because removing inside the
     * index loop would shift later children and skip some.
     */
    public void clearRightButton(boolean isLocal) {
        List<View> removeViewList = new ArrayList<>();
        for (int i = 0; i < mRightButtonContainer.getChildCount(); i++) {
            View view = mRightButtonContainer.getChildAt(i);
            Object tag = view.getTag(R.string.lib_cwb_local_button);
            if (tag != null && isLocal) {
                removeViewList.add(view);
            } else if (tag == null && !isLocal) {
                removeViewList.add(view);
            }
        }
        for (int i = 0; i < removeViewList.size(); i++) {
            mRightButtonContainer.removeView(removeViewList.get(i));
        }
    }

    @Override
    protected void setTitleBarVisibility(int visibility) {
        // May be called before initView has found the title bar, so a null view is ignored.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visibility);
        }
    }

    /**
     * Adds a native-side button tagged so page updates leave it in place; with isEnable false it
     * is added hidden. It returns the view so the caller can change it later; a null bean adds
     * nothing and returns null.
     */
    public View addRightButton(BaseRightButtonBean rightButtonBean, boolean isEnable) {
        if (rightButtonBean != null) {
            View view = createRightButton(rightButtonBean);
            view.setTag(R.string.lib_cwb_local_button, true);
            if (!isEnable) {
                view.setVisibility(View.GONE);
            }
            mRightButtonContainer.addView(view);
            return view;
        }
        return null;
    }

    public void addRightButton() {

    }
}
