/*
 * Search bar that inflates an edit box and a clear button into itself and exposes them through
 * IZeusSearchTitle. One internal text watcher sets the clear button's visibility and forwards
 * every callback to a single caller-supplied watcher. The keyboard's go, search or done action
 * hides the keyboard and reports the current text, and the clear button empties the box before
 * notifying its listener. updateTheme recolors the text, the hint and both icons for a deep or
 * light background.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.ui.R;
import com.zeus.ui.utils.ZeusUIUtils;

public class ZeusSearchLayout extends LinearLayout implements IZeusSearchTitle {

    private EditText etSearch;
    private ImageView imgClear;

    /**
     * Holds at most one external watcher, because addTextChangedListener replaces the previous one
     * rather than adding to it.
     */
    private TextWatcher mWatcher;
    private IZeusSearchTitle.OnClearListener mClearListener;
    private IZeusSearchTitle.OnEditorSearchListener mSearchListener;

    public ZeusSearchLayout(Context context) {
        super(context);
        init();
    }

    public ZeusSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZeusSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The listeners are installed once here and read the m-prefixed fields when an event fires, so
     * listeners set after construction still take effect.
     */
    protected void init() {
        View.inflate(getContext(), R.layout.zeus_search_view, this);
        etSearch = (EditText) findViewById(R.id.et_search);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mWatcher != null) mWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWatcher != null) mWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the forwarded callback, so an external watcher already sees the
                // button in its new state; for example, typing "a" shows it and deleting back to
                // "" hides it.
                imgClear.setVisibility(null != s && !TextUtils.isEmpty(s.toString()) ? VISIBLE : GONE);
                if (mWatcher != null) mWatcher.afterTextChanged(s);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only these three IME actions are consumed by returning true; any other action
                // returns false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyBoard(getContext(), etSearch);
                    if (mSearchListener != null) {
                        mSearchListener.onSearch(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        imgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher above, which hides this button and
                // notifies the external watcher before onClear is called.
                etSearch.setText(null);
                if (mClearListener != null) {
                    mClearListener.onClear(v);
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        setText(title);
    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
        if (isDeepTheme) {
            etSearch.setTextColor(Color.WHITE);
            etSearch.setHintTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_66ffffff));
            imgClear.setImageResource(R.drawable.zeus_search_clear);

            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size; both theme branches do this with different icons.
            Drawable drawable = getResources().getDrawable(R.drawable.zeus_icon_search_litte);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            etSearch.setCompoundDrawables(drawable, null, null, null);
        } else {
            etSearch.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_222222));
            etSearch.setHintTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_cccccc));
            imgClear.setImageResource(R.drawable.zeus_search_clear_deep);

            Drawable drawable = getResources().getDrawable(R.drawable.zeus_icon_search_litte_deep);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            etSearch.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    public void setHint(CharSequence hint) {
        etSearch.setHint(hint);
    }

    @Override
    public void setText(String text) {
        etSearch.setText(text);
        try {
            // Moves the cursor to the end of the new text, so after setText("abc") the caret sits
            // at index 3. Null or empty text skips this step, and any throwable from setSelection
            // is swallowed, so the text stays set.
            if (!TextUtils.isEmpty(text)) {
                etSearch.setSelection(text.length());
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public String getText() {
        Editable edit = etSearch.getText();
        return edit == null ? null : edit.toString();
    }

    @Override
    public String getHint() {
        CharSequence edit = etSearch.getHint();
        // An empty or missing hint is reported as null, never as an empty string.
        return TextUtils.isEmpty(edit) ? null : edit.toString();
    }

    @Override
    public void setTextColor(int color) {
        etSearch.setTextColor(color);
    }

    @Override
    public void setHintTextColor(int color) {
        etSearch.setHintTextColor(color);
    }

    @Override
    public void setTextSize(int sp) {
        // The value goes to TextView.setTextSize(float), which uses scaled pixels by default.
        etSearch.setTextSize(sp);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        this.mWatcher = watcher;
    }

    @Override
    public boolean isInterceptClickEvent() {
        return false;
    }

    @Override
    public void setOnClearListener(IZeusSearchTitle.OnClearListener listener) {
        this.mClearListener = listener;
    }

    @Override
    public void setOnEditorSearchListener(IZeusSearchTitle.OnEditorSearchListener listener) {
        this.mSearchListener = listener;
    }

    private void hideSoftKeyBoard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only when the input method manager exists and reports itself
        // active.
        if (null != imm && imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public View getCommonChild() {
        return this;
    }

    /**
     * No title is kept: setTitle only writes into the edit box, so callers read the value back
     * through getText.
     */
    @Override
    public String getTitle() {
        return null;
    }
}
