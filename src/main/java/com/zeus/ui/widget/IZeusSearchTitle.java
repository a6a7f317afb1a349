/*
 * Search-box title contract. Text, hint and their colors are set through it. Typed text, taps on
 * clear and editor search actions reach callers through a TextWatcher and two nested single-method
 * listeners.
 */
package com.zeus.ui.widget;

import android.text.TextWatcher;
import android.view.View;

/**
 * A zeus title that is a search box.
 */
public interface IZeusSearchTitle extends IZeusTitle {

    void setText(String text);

    String getText();

    void setTextSize(int sp);

    void setHint(String hint);

    String getHint();

    void setTextColor(int color);

    void setHintTextColor(int color);

    void addTextChangedListener(TextWatcher watcher);

    void setOnClearListener(OnClearListener listener);

    void setOnEditorSearchListener(OnEditorSearchListener listener);

    interface OnClearListener {
        void onClear(View view);
    }

    interface OnEditorSearchListener {
        void onSearch(String text);
    }
}
