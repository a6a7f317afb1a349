/*
 * Container that switches between its own content children and lazily created loading, no-content,
 * network-error and failed views. Each public show method records currentState, makes its state
 * view visible (inflating it from the configured layout id on first use) and hides the others.
 * Content children are GONE unless the state is CONTENT. addView sorts children: those tagged with
 * a state tag are state views, and all others are tracked as content. Texts, the retry listener
 * and a custom no-content view are stored by setters and read when a state view is created or
 * shown.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 一个使用布局<br/>
 *
 * 1.loading,nocontent等状态布局可以自定义，并可手动指定<br/>
 * 2.已预设类型状态的切换<br/>
 */
public class ProgressLayout extends RelativeLayout {

    /**
     * These tags are set on state views before the views are added, so addView keeps them out of
     * contentViews; the network-error and failed views share ERROR_TAG.
     */
    private static final String ERROR_TAG = "ProgressLayout.error_tag";
    private static final String LOADING_TAG = "ProgressLayout.loading_tag";
    private static final String NONE_TAG = "ProgressLayout.no_tag";

    /**
     * State codes stored in currentState and compared by the is* methods and by callers of
     * getCurrentState.
     */
    public static int LOADING = 1;
    public static int NO_CONTENT = 2;
    public static int CONTENT = 3;
    public static int NETWORK_ERROR = 4;
    public static int FAILED = 5;

    /**
     * Source-retained marker on currentState; it performs no value checks of its own.
     */
    @Retention( RetentionPolicy.SOURCE)
    public @interface LAYOUT_TYPE {}

    /**
     * Children that are not state views, in the order they were added. XML children arrive here
     * too, because the addView overloads route through the overridden addView(View, int,
     * LayoutParams).
     */
    private List<View> contentViews;
    private LayoutInflater layoutInflater;

    private
    @LAYOUT_TYPE
    int currentState;

    private int loadingId;
    private int noContentId;
    private int networkErrorId;
    private int failedId;

    private View loadingGroup;
    private View noContentGroup;
    private View networkErrorGroup;
    private View failedGroup;
    private View customNoDataView;

    private String mNoContentInfo;
    private String mNoContentTitle;
    public OnClickListener mOnRetryClickListener;
    private NoContentHolder mNoContentHolder;
    private String mNoDataTips;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The state starts as NO_CONTENT even though no state view exists yet. In the layout editor,
     * init is skipped, so the inflater and the layout ids stay unset.
     */
    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentViews = new ArrayList<>();
        currentState = NO_CONTENT;
        if (!isInEditMode()) {
            this.init(context, attrs, defStyle);
        }
    }

    private static final int defaultLoadingId = R.layout.progresslayout_loading;
    private static final int defaultNoContentId = R.layout.progresslayout_no_data;
    private static final int defaultNetErrorId = R.layout.progresslayout_no_net;
    private static final int defaultFailedId = R.layout.progresslayout_load_failed;

    /**
     * Each layout id comes from its XML attribute, or from the matching default layout when the
     * attribute is missing. The TypedArray is recycled even if reading fails.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressLayout);
        if (typedArray == null) {
            return;
        }
        try {
            loadingId = typedArray.getResourceId(R.styleable.ProgressLayout_loading_layout, defaultLoadingId);
            noContentId = typedArray.getResourceId(R.styleable.ProgressLayout_no_content_content, defaultNoContentId);
            networkErrorId = typedArray.getResourceId(R.styleable.ProgressLayout_network_error_content, defaultNetErrorId);
            failedId = typedArray.getResourceId(R.styleable.ProgressLayout_failed_content, defaultFailedId);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * The tag is checked after the child is added, so state views must be tagged first, as the
     * show methods do. Any child whose tag equals one of the three tags counts as a state view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() != null && (child.getTag().equals(LOADING_TAG) || child.getTag().equals(
                NONE_TAG) || child.getTag().equals(ERROR_TAG))) {
            // add some layout memorize it
        } else {
            // add content,memorize it
            contentViews.add(child);
        }
    }

    public void showLoading() {
        this.showLoading(true);
    }

    /**
     * With clearContent false, the other state views and the content keep their visibility, and
     * the loading view is shown on top of them.
     */
    public void showLoading(boolean clearContent) {
        currentState = LOADING;
        if (clearContent) {
            this.hideNoContentView();
            this.hideNetErrorView();
            this.hideFailedView();
            this.setContentVisibility(false);
        }
        this.showLoadingView();
    }


    /**
     * Hides the loading, error, failed and content views but leaves the no-content view as it is,
     * so no placeholder is newly shown.
     */
    public void showEmpty() {
        currentState = NO_CONTENT;
        this.hideLoadingView();
        this.hideNetErrorView();
        this.hideFailedView();
        this.setContentVisibility(false);
    }

    public void showNone() {
        this.showNone(null);
    }

    /**
     * A non-null yourContent overrides the stored no-content text for this call only.
     */
    public void showNone(String yourContent) {
        currentState = NO_CONTENT;
        this.showNoneView(yourContent);

        this.hideLoadingView();
        this.hideNetErrorView();
        this.hideFailedView();
        this.setContentVisibility(false);
    }

    public void showNetError() {
        currentState = NETWORK_ERROR;

        this.showNetErrorView();

        this.hideLoadingView();
        this.hideNoContentView();
        this.hideFailedView();
        this.setContentVisibility(false);
    }

    public void showFailed() {
        currentState = FAILED;

        this.showFailedView();

        this.hideLoadingView();
        this.hideNoContentView();
        this.hideNetErrorView();
        this.setContentVisibility(false);
    }

    /**
     * The only state that makes the content children visible again.
     */
    public void showContent() {
        currentState = CONTENT;

        this.hideLoadingView();
        this.hideNoContentView();
        this.hideNetErrorView();
        this.hideFailedView();
        this.setContentVisibility(true);
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Inflating with this as parent, without attaching, gives the view RelativeLayout
     * LayoutParams, which the cast and the CENTER_IN_PARENT rule need. A reused loading view is
     * brought to the front so it draws over the content.
     */
    private void showLoadingView() {
        // add loading
        if (null == loadingGroup) {
            loadingGroup = layoutInflater.inflate(loadingId, this, false);
            loadingGroup.setTag(LOADING_TAG);
            LayoutParams layoutParams = (LayoutParams) loadingGroup.getLayoutParams();
            layoutParams.addRule(CENTER_IN_PARENT);
            this.addView(loadingGroup, layoutParams);
        } else {
            loadingGroup.setVisibility(VISIBLE);
            loadingGroup.bringToFront();
        }
    }

    /**
     * A view from setNoContentView is used only if it was set before the first call here. It must
     * already carry RelativeLayout LayoutParams, and since no NoContentHolder is made for it, the
     * text and title steps below are skipped.
     */
    private void showNoneView(String yourContent) {
        // add none_content
        if (null == noContentGroup) {
            if (this.customNoDataView == null) {
                noContentGroup = layoutInflater.inflate(noContentId, this, false);
                mNoContentHolder = new NoContentHolder(noContentGroup);
            } else{
                this.noContentGroup = customNoDataView;
            }
            noContentGroup.setTag(NONE_TAG);
            LayoutParams layoutParams = (LayoutParams) noContentGroup.getLayoutParams();
            layoutParams.addRule(CENTER_IN_PARENT);
            this.addView(noContentGroup, layoutParams);
        } else {
            noContentGroup.setVisibility(VISIBLE);
        }
        if(mNoContentHolder!=null){
            if(mNoContentHolder.mTextContent!=null){
                // Text choice: showNone("A") shows A; showNone() after setNoContentInfo("B") shows
                // B; with neither set, R.string.data_empty is shown.
                if (yourContent == null && mNoContentInfo == null) {
                    mNoContentHolder.mTextContent.setText(R.string.data_empty);
                } else {
                    mNoContentHolder.mTextContent.setText(yourContent == null ? mNoContentInfo : yourContent);
                }
            }

            // A non-empty title is shown in place of the image; an empty or missing title hides
            // the title view and shows the image again.
            if (!TextUtils.isEmpty(mNoContentTitle)) {
                mNoContentHolder.showNoDataTitle(mNoContentTitle);
            } else {
                mNoContentHolder.hideNoDataTitle();
            }
        }
    }

    private void showNetErrorView() {
        // add network error
        if (null == networkErrorGroup) {
            networkErrorGroup = layoutInflater.inflate(networkErrorId, this,false);
            networkErrorGroup.setTag(ERROR_TAG);
            LayoutParams layoutParams = (LayoutParams) networkErrorGroup.getLayoutParams();
            layoutParams.addRule(CENTER_IN_PARENT);
            addView(networkErrorGroup, layoutParams);
            // The retry listener is attached only at creation; a listener set later reaches this
            // view through setOnRetryClickListener.
            if (mOnRetryClickListener != null) {
                networkErrorGroup.setOnClickListener(mOnRetryClickListener);
            }
        } else {
            networkErrorGroup.setVisibility(VISIBLE);
        }
    }

    private void showFailedView() {
        // add failed layout
        if (null == failedGroup) {
            failedGroup = layoutInflater.inflate(failedId, this,false);
            failedGroup.setTag(ERROR_TAG);
            LayoutParams layoutParams = (LayoutParams) failedGroup.getLayoutParams();
            layoutParams.addRule(CENTER_IN_PARENT);
            this.addView(failedGroup, layoutParams);
            // setOnRetryClickListener does not update this view, so the failed view gets a retry
            // listener only if one is set before it is first shown.
            if (mOnRetryClickListener != null) {
                failedGroup.setOnClickListener(mOnRetryClickListener);
            }
        } else {
            failedGroup.setVisibility(VISIBLE);
        }

        // Applied on every showing; when tips are set, the failed layout must contain a tv_no_data
        // TextView.
        if(!TextUtils.isEmpty(mNoDataTips)){
            ((TextView)failedGroup.findViewById(R.id.tv_no_data)).setText(mNoDataTips);
        }
    }

    /**
     * Each hide method does nothing for a view that was never created.
     */
    private void hideLoadingView() {
        if (loadingGroup == null) {
            return;
        }
        if (loadingGroup != null && loadingGroup.getVisibility() != GONE) {
            loadingGroup.setVisibility(GONE);
        }
    }

    private void hideNoContentView() {
        if (noContentGroup == null) {
            return;
        }
        if (noContentGroup != null && noContentGroup.getVisibility() != GONE) {
            noContentGroup.setVisibility(GONE);
        }
    }

    private void hideNetErrorView() {
        if (networkErrorGroup == null) {
            return;
        }
        if (networkErrorGroup != null && networkErrorGroup.getVisibility() != GONE) {
            networkErrorGroup.setVisibility(GONE);
        }
    }

    private void hideFailedView() {
        if (failedGroup == null) {
            return;
        }
        if (failedGroup != null && failedGroup.getVisibility() != GONE) {
            failedGroup.setVisibility(GONE);
        }
    }


    public boolean isLoading(){
        return currentState == LOADING;
    }

    public boolean isNoContent(){
        return currentState == NO_CONTENT;
    }

    public boolean isContent(){
        return currentState == CONTENT;
    }

    public boolean isFailed(){
        return currentState == FAILED;
    }

    public boolean isNetworkError(){
        return currentState == NETWORK_ERROR;
    }

    /**
     * Content is set to GONE rather than INVISIBLE, so it takes no space while hidden.
     */
    private void setContentVisibility(boolean isVisibility) {
        for (View contentView : contentViews) {
            contentView.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public void setNoContentInfo(String info) {
        mNoContentInfo = info;
    }

    public void setNoContentTitle(String title) {
        mNoContentTitle = title;
    }

    /**
     * While content is shown, the first content child answers vertical scroll checks. In any other
     * state, or with no content child, RelativeLayout's own answer is returned.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (currentState == CONTENT && !contentViews.isEmpty()) {
            return contentViews.get(0).canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Updates the network-error view at once if it already exists; the failed view is not updated
     * here.
     */
    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
        if (networkErrorGroup != null) {
            networkErrorGroup.setOnClickListener(mOnRetryClickListener);
        }
    }

    /**
     * Takes effect only while no no-content view has been created yet.
     */
    public void setNoContentView(View noContent){
        customNoDataView = noContent;
    }

    /**
     * Text for tv_no_data in the failed view, applied on the next showFailed.
     */
    public void setNoDataTips(String tips){
        mNoDataTips = tips;
    }

    /**
     * Finds the image, text and title views of the default no-content layout; an id missing from
     * that layout leaves a null field, which the methods below skip. The methods act through the
     * outer mNoContentHolder, which is this same instance because only one holder is ever created.
     */
    class NoContentHolder {

        public ImageView mImg;
        public TextView mTextContent;
        public TextView mTextTitle;

        NoContentHolder(View itemView) {
            mImg = (ImageView) itemView.findViewById(R.id.iv_no_data);
            mTextContent = (TextView) itemView.findViewById(R.id.tv_no_data);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_no_data_title);
        }

        void showNoDataTitle(String title) {
            if (mNoContentHolder.mTextTitle != null) {
                mNoContentHolder.mTextTitle.setText(title);
                mNoContentHolder.mTextTitle.setVisibility(View.VISIBLE);
            }

            if (mNoContentHolder.mImg != null) {
                mNoContentHolder.mImg.setVisibility(View.GONE);
            }
        }

        void hideNoDataTitle() {
            if (mNoContentHolder.mTextTitle != null) {
                mNoContentHolder.mTextTitle.setVisibility(View.GONE);
            }

            if (mNoContentHolder.mImg != null) {
                mNoContentHolder.mImg.setVisibility(View.VISIBLE);
            }
        }
    }
}
