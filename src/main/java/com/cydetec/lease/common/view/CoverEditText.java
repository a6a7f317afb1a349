/*
 * An EditText that can show its text partly masked with '*' and blocks copying while the mask is
 * on. Attributes set how many characters to mask and where, and init builds a per-view
 * CoverTransformationMethod from them. setCoverOpen(true) installs that transformation, disables
 * the selection toolbar and adds a TextWatcher. The first edit after that turns the mask off again
 * and keeps only the newly typed characters. The transformation wraps the text in a CharSequence
 * whose charAt decides, for each index, whether to return the real character or '*'.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.ToastUtilWrapper;

/**
 * 可配置是否模糊的EditText
 */

public class CoverEditText extends EditText {
    public static final int PLACE_LEFT = 0;
    public static final int PLACE_RIGHT = 1;
    public static final int PLACE_MIDDLE = 2;

    /**
     * Maps the cover_place attribute to a place. The attribute must be 0, 1 or 2, since it indexes
     * this array.
     */
    private static final int[] COVER_PLACES = new int[]{PLACE_LEFT, PLACE_RIGHT, PLACE_MIDDLE};

    private int mEncodePlace;
    private int mEncodeLength;
    private CoverTransformationMethod mCoverTransformationMethod;

    private TextWatcher mTextWatcher;

    private boolean mCoverOpen;

    public CoverEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.CoverEditText);
            // Defaults to 0 masked characters, which means nothing is masked.
            mEncodeLength =
                    typedArray.getInt(R.styleable.CoverEditText_cover_length, 0);
            mEncodePlace =
                    COVER_PLACES[typedArray.getInt(R.styleable.CoverEditText_cover_place, 0)];

            typedArray.recycle();
        }

        // Each view gets its own instance, so its attributes apply only to itself.
        mCoverTransformationMethod =
                CoverTransformationMethod.newInstance(mEncodeLength, mEncodePlace);

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (isCoverOpen()) {
                    setCoverOpen(false);
                    // Closing first removes this watcher, so the setText below does not call back
                    // into it. Only the characters inserted by this edit survive: typing '5' into
                    // masked text leaves just '5', and a pure deletion leaves the text empty.
                    setText(count == 0 ? "" : charSequence.subSequence(start, start + count));

                    // count equals the new text length, so the cursor goes to its end.
                    setSelection(count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    public boolean isCoverOpen() {
        return mCoverOpen;
    }

    public void setCoverOpen(boolean coverOpen) {
        // The close callback below fires on every close, even when the cover was already closed.
        mCoverOpen = coverOpen;

        // null restores the plain display.
        setTransformationMethod(mCoverOpen ? mCoverTransformationMethod : null);

        if (coverOpen) {
            banCopy(true);

            addTextChangedListener(mTextWatcher);
        } else {
            banCopy(false);

            removeTextChangedListener(mTextWatcher);

            if (mStateChangeCallback != null) {
                mStateChangeCallback.onCoverClose();
            }
        }
    }

    private void banCopy(boolean ban) {
        if (ban) {
            // Returning false from onCreateActionMode stops the selection action mode from
            // starting, so no cut or copy toolbar appears.
            setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        } else {
            setCustomSelectionActionModeCallback(null);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // With the mask off, every menu item is handled normally.
        if (!mCoverOpen) {
            return super.onTextContextMenuItem(id);
        }

        switch (id) {
            // Cut and copy are consumed with a toast while masked; other items, such as paste,
            // still go through.
            case android.R.id.cut:
            case android.R.id.copy:
                ToastUtilWrapper.toast(R.string.forbidden_copy);
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    private OnStateChangeCallback mStateChangeCallback;

    public void setStateChangeCallback(
            OnStateChangeCallback callback) {
        mStateChangeCallback = callback;
    }

    public interface OnStateChangeCallback {
        void onCoverClose();
    }

    public static class CoverTransformationMethod implements TransformationMethod {

        /**
         * Shared instance from getInstance, with 4 masked characters in the middle; init uses
         * newInstance instead.
         */
        private static CoverTransformationMethod sInstance;

        private int mCoverLength;
        private int mCoverPlace;

        /**
         * 设置模糊字符
         */
        private static final char cover = '*';

        public static CoverTransformationMethod getInstance() {
            if (sInstance != null)
                return sInstance;

            sInstance = new CoverTransformationMethod();
            return sInstance;
        }

        /**
         * 获取不同的实例
         */
        public static CoverTransformationMethod newInstance(int encodeLength, int encodePlace) {
            return new CoverTransformationMethod(encodeLength, encodePlace);
        }

        private CoverTransformationMethod() {
            mCoverLength = 4;
            mCoverPlace = PLACE_MIDDLE;
        }

        private CoverTransformationMethod(int encodeLength, int encodePlace) {
            mCoverLength = encodeLength;
            mCoverPlace = encodePlace;
        }

        @Override
        public CharSequence getTransformation(CharSequence charSequence, View view) {
            // The wrapper reads the current text on every call and keeps its length, so the mask
            // follows edits.
            return new CoverCharSequence(charSequence);
        }

        @Override
        public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i,
                                   Rect rect) {

        }

        public int getCoverPlace() {
            return mCoverPlace;
        }

        public void setCoverPlace(int mCoverPlace) {
            this.mCoverPlace = mCoverPlace;
        }

        public int getCoverLength() {
            return mCoverLength;
        }

        /**
         * Length and place are read on each charAt call, so changes show the next time the text is
         * read.
         */
        public void setCoverLength(int mCoverLength) {
            this.mCoverLength = mCoverLength;
        }

        private class CoverCharSequence implements CharSequence {

            private CharSequence mSource;

            public CoverCharSequence(CharSequence source) {
                mSource = source;
            }

            @Override
            public int length() {
                return mSource.length();
            }

            @Override
            public char charAt(int index) {
                // 选择不进行模糊化
                if (mCoverLength <= 0) {
                    return mSource.charAt(index);
                }

                // 输入长度不大于模糊长度时全部进行模糊
                // 只要超过就开始模糊特定位置
                if (mCoverLength >= length()) {
                    // For example, a cover length of 4 on a text of 3 or 4 characters masks every
                    // character.
                    return cover;
                }

                switch (mCoverPlace) {
                    case PLACE_LEFT:
                        // 左侧
                        if (index >= mCoverLength) {
                            return mSource.charAt(index);
                        } else {
                            return cover;
                        }
                    case PLACE_RIGHT:
                        // 右侧
                        if (index < length() - mCoverLength) {
                            return mSource.charAt(index);
                        } else {
                            return cover;
                        }
                    case PLACE_MIDDLE:
                        // 中间
                        int left = (length() - mCoverLength) / 2;

                        if (index < left || index >= left + mCoverLength) {
                            return mSource.charAt(index);
                        } else {
                            return cover;
                        }
                }

                // Any other place value masks nothing.
                return mSource.charAt(index);
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }
    }
}
