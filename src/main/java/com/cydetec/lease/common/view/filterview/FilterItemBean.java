/*
 * Holds one filter tab's state: its default and chosen texts, the open, selected and has-data
 * flags, its panel view, and the title widgets that FilterView binds when it builds the row.
 */
package com.cydetec.lease.common.view.filterview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FilterItemBean {

    public String mDefaultText;
    public boolean isOpen;
    public boolean isSelected;
    public View mView;
    public TextView mTextView;
    public String mSelectedText;
    public ImageView mImageView;
    public ImageView mSortImageView;
    public boolean mHasData;

    public FilterItemBean(String defaultText, View filterView) {
        this.mDefaultText = defaultText;
        this.mView = filterView;
    }
}
