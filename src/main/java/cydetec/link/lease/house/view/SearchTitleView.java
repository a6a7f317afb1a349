/*
 * A search title bar with an input field, a clear icon and a cancel label, and it forwards user
 * actions to an OnSearchViewControlListener. The constructor only reads the hint_content
 * attribute. The child views are built in onFinishInflate, which Android calls after XML
 * inflation, so methods that use mEtInput depend on that having run. Text changes, the keyboard
 * search action, clear and cancel each reach the listener through their own callback.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.house.listener.OnSearchViewControlListener;

public class SearchTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Bar height in dp, applied in initView together with a 24dp top padding.
     */
    private static final int DEFAULT_HEIGHT = 64;
    private static final int LEFT_MARGIN = 20;
    private EditText mEtInput;
    private ImageView mIvClear;
    private TextView mTvCancel;
    /**
     * 搜索框提示文案
     */
    private String mHintContent;
    private OnSearchViewControlListener mOnSearchViewControlListener;

    private int mSelect = 0;

    private Context mContext;

    public SearchTitleView(Context context) {
        this(context, null);
    }

    public SearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // recycle runs in finally, so the TypedArray is released even if reading the string
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
        // Returning here leaves mHintContent null, so the field has no attribute hint.
        if (a == null) {
            return;
        }
        try {
            mHintContent = a.getString(R.styleable.SearchTitleView_hint_content);
        } finally {
            a.recycle();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are created only once inflation finishes. Until then mEtInput and the other
        // views are null.
        initView();
    }

    public EditText getSearchInput() {
        return mEtInput;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.house_view_search_title, this, true);
        // 调整search标题的高度
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, DEFAULT_HEIGHT)));
        setBackgroundColor(UIUtils.getColor(R.color.main_black));
        setOrientation(HORIZONTAL);
        setPadding(0, DensityUtil.dip2px(mContext, 24), 0, 0);
        mEtInput = findViewById(R.id.et_search_key);
        mTvCancel = findViewById(R.id.tv_search_cancel);
        mIvClear = findViewById(R.id.iv_search_clear);

        mIvClear.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field becomes empty, the hint is reset to mHintContent. This overwrites
                // any hint set since through setInputHint or setHint.
                if (!TextUtils.isEmpty(s)) {
                    mIvClear.setVisibility(VISIBLE);
                } else {
                    mIvClear.setVisibility(GONE);
                    mEtInput.setHint(mHintContent);
                }
                if (mOnSearchViewControlListener != null) {
                    // Fires for every change, including setText calls from clearOnClick and
                    // setInputText.
                    mOnSearchViewControlListener.onInputChangeListener(s.toString());
                }
            }
        });

        mEtInput.setOnEditorActionListener(mSearchEditorListener);

        // Shows the attribute hint at start. It is null if the attribute was absent.
        setInputHint(mHintContent);

    }

    /**
     * 设置软键盘的搜索按钮是否生效
     *
     * @param isEnable 是否可以搜索
     */
    public void setActionSearchEnable(boolean isEnable) {
        // mSearchEditorListener only reacts to IME_ACTION_SEARCH. Switching to UNSPECIFIED is how
        // callers turn the keyboard search off.
        if (isEnable) {
            mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            mEtInput.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
        }
    }

    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search needs both the search action id and a listener. The text is trimmed with
            // StringUtil.trim before it is passed on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && mOnSearchViewControlListener != null) {
                String key = StringUtil.trim(mEtInput.getText().toString());
                mOnSearchViewControlListener.onSearchAction(key);
            }
            // Returning false leaves the action unconsumed, so the editor still runs its default
            // handling.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_search_clear) {
            clearOnClick();

        } else if (id == R.id.tv_search_cancel) {
            cancelOnClick();
        }
    }

    /**
     * 设置搜索框文本提示
     *
     * @param hint hint文本
     */
    public void setInputHint(String hint) {
        mEtInput.setHint(hint);
    }

    /**
     * Takes a string resource id instead of text.
     */
    public void setInputHint(int hint) {
        mEtInput.setHint(hint);
    }

    /**
     * 设置搜索切换控制回调方法
     *
     * @param listener 回调接口
     */
    public void setOnSearchViewControlListener(OnSearchViewControlListener listener) {
        mOnSearchViewControlListener = listener;
    }

    /**
     * 当点击取消的时候回调的方法
     */
    private void cancelOnClick() {
        if (mOnSearchViewControlListener != null) {
            mOnSearchViewControlListener.onCancelClickListener();
        }

    }

    /**
     * 当点击清除的时候回调的方法
     */
    private void clearOnClick() {
        // Clearing the text runs afterTextChanged first. The listener therefore gets
        // onInputChangeListener("") before onClearClickListener.
        mEtInput.setText("");
        if (mOnSearchViewControlListener != null) {
            mOnSearchViewControlListener.onClearClickListener();
        }
    }

    /**
     * 返回当前选中的，用于控制搜索类型的下标
     *
     * @return 当前选中下标
     */
    public int getSeletedTypePosition() {
        // mSelect is set to 0 at declaration and nothing in this class assigns it again.
        return mSelect;
    }

    /**
     * 设置文本的提示内容
     *
     * @param hintContent 提示内容
     */
    public void setHint(String hintContent) {
        // Sets the hint only until the field is next emptied, when afterTextChanged restores
        // mHintContent.
        mEtInput.setHint(hintContent);
    }


    /**
     * 给输入框设置文本
     *
     * @param inputText 要设置的文本
     */
    public void setInputText(String inputText) {
        // Goes through the text watcher, so the clear icon and the listener's
        // onInputChangeListener update as for typed text.
        mEtInput.setText(inputText);
    }
}
