/*
 * A LinkTitleBar with a search field and a cancel button inflated into its item_container. The
 * field's right icon follows mDrawableState: an empty field shows the scan icon if show_QRcode is
 * set and no icon otherwise, and any text shows a clear icon. Tapping the clear icon empties the
 * field, tapping the scan icon calls the capture listener, and the keyboard's Go, Search or Done
 * key hides the keyboard and passes the text to the search listener. The cancel button is shown
 * only while the field has focus.
 */
package com.cydetec.lease.common.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SearchTitleBar extends LinkTitleBar implements RightDrawableEditText.OnRightDrawableClickListener, TextView.OnEditorActionListener, View.OnClickListener {
    private RightDrawableEditText mSearchEditText;
    private OnEditorSearchListener mSearchListener;
    private LinkTitleBarCapture mLinkTitleBarListener;
    private final boolean mShowQRcode;
    private int mDrawableState = DRAWABLE_STATE_EMPTY;
    private TextView mCancelView;

    public SearchTitleBar(Context context, AttributeSet attrs) {
        // mTextWatcher and mFocusChangeListener are field initializers, which run after super()
        // returns and before the rest of this body, so they are ready when registered below.
        super(context, attrs);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchTitleBar);
        mShowQRcode = mTypedArray.getBoolean(R.styleable.SearchTitleBar_show_QRcode, false);
        int search_hint = mTypedArray.getResourceId(R.styleable.SearchTitleBar_search_hint, 0);
        mTypedArray.recycle();

        ViewGroup mTitleFrame = (ViewGroup) findViewById(R.id.item_container);
        inflate(context, R.layout.title_bar_search_edittext, mTitleFrame);
        inflate(context, R.layout.title_bar_search_cancel_textview, mTitleFrame);
        mCancelView = (TextView) findViewById(R.id.cancel);
        mSearchEditText = (RightDrawableEditText) findViewById(R.id.search_edittext);
        mSearchEditText.setVisibility(VISIBLE);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mSearchEditText.setRightDrawableClickListener(this);
        mSearchEditText.setOnFocusChangeListener(mFocusChangeListener);
        // The starting state must match the icon set here, because the watcher only changes the
        // icon when the state differs.
        if (mShowQRcode) {// 需要显示二维码
            mDrawableState = DRAWABLE_STATE_QRcode;
            mSearchEditText.setRightDrawable(R.drawable.icon_saomiao);
        }
        if (search_hint != 0) {
            mSearchEditText.setHint(search_hint);
        }
        mCancelView.setOnClickListener(this);
        mSearchEditText.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Setting the text to empty also runs the watcher, which restores the empty-state icon.
        if (R.id.cancel == v.getId()) {
            mSearchEditText.clearFocus();
            hideSoftKeyBoard(getContext(), mSearchEditText);
            mSearchEditText.setText("");
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // The state check skips repeated setRightDrawable calls: typing "ab" sets the clear
            // icon on "a" and changes nothing on "b".
            if (0 == s.length()) { // 输入框没有文字
                if (mShowQRcode) {
                    if (mDrawableState != DRAWABLE_STATE_QRcode) {
                        mSearchEditText.setRightDrawable(R.drawable.icon_saomiao);
                        mDrawableState = DRAWABLE_STATE_QRcode;
                    }
                } else {

                    if (mDrawableState != DRAWABLE_STATE_EMPTY) {
                        mSearchEditText.setRightDrawable(0);
                        mDrawableState = DRAWABLE_STATE_EMPTY;
                    }
                }
            } else {
                if (mDrawableState != DRAWABLE_STATE_DELETE) {
                    mSearchEditText.setRightDrawable(R.drawable.icon_clear);
                    mDrawableState = DRAWABLE_STATE_DELETE;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mCancelView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the cancel button's space in the layout.
                mCancelView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Called by RightDrawableEditText when a press lands on the icon; with no icon there is no
     * call, so only the two other states matter here. In the scan state, setCaptureListener must
     * already have been called, because the listener is used directly.
     */
    @Override
    public void onClick(Drawable rightDrawable) {
        if (mDrawableState == DRAWABLE_STATE_DELETE) {// 当前有文字显示,需要清除文字
            mSearchEditText.setText("");
        } else if (mDrawableState == DRAWABLE_STATE_QRcode) {

            mLinkTitleBarListener.startActivityForResult();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes these three actions; any other action returns false and gets the
        // default handling.
        if ((EditorInfo.IME_ACTION_GO == actionId) // 键盘前往键
                || (EditorInfo.IME_ACTION_SEARCH == actionId) // 键盘搜索键
                || (EditorInfo.IME_ACTION_DONE == actionId) // 键盘完成键
                ) {
            hideSoftKeyBoard(getContext(), mSearchEditText);
            if (mSearchListener != null) {
                // v is the search field, the only view this listener is registered on.
                mSearchListener.onSearch(v.getText().toString());
            }
            return true;
        }
        return false;
    }

    private void hideSoftKeyBoard(Context context, View focusView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call closes the keyboard for the window identified by the field's window token.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Which right icon the field shows; the current value is kept in mDrawableState.
     */
    static final int DRAWABLE_STATE_EMPTY = 0;
    static final int DRAWABLE_STATE_DELETE = 1;
    static final int DRAWABLE_STATE_QRcode = 2;

    public void setOnEditorSearchListener(OnEditorSearchListener searchListener) {
        this.mSearchListener = searchListener;
    }

    public interface OnEditorSearchListener {
        void onSearch(String keyword);
    }

    public String getEditText() {
        return mSearchEditText.getText().toString();
    }

    public void setCaptureListener(LinkTitleBarCapture linkTitleBarCapture) {
        this.mLinkTitleBarListener = linkTitleBarCapture;
    }

    public interface LinkTitleBarCapture {
        void startActivityForResult();
    }
}
