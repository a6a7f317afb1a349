/*
 * Search header built on ZeusTitleBar. The left slot holds a selector label that stays hidden
 * until setSugTitle receives non-empty text. The centre slot holds a split line, hidden together
 * with the label, and a full-width search field. The right slot holds a "取消" text that finishes
 * the hosting Activity. Tapping the label opens a dropdown of the items from setItems; choosing
 * one shows it as the label and notifies the listener from setItemClickListener. The search
 * methods delegate to ZeusSearchLayout.
 */
package com.zeus.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import com.zeus.ui.list.ZeusPopupWindowFactory;
import com.zeus.ui.utils.ZeusUIUtils;
import com.zeus.ui.widget.IZeusSearchTitle;
import com.zeus.ui.widget.ZeusSearchLayout;
import com.zeus.ui.widget.ZeusSpiltLine;
import com.zeus.ui.widget.ZeusSugTextView;
import com.zeus.ui.widget.ZeusTextView;

import java.util.ArrayList;
import java.util.List;

public class ZeusSearchTitleBar extends ZeusTitleBar {
    private ZeusSearchLayout mZeusSearchLayout;
    private ZeusSugTextView mSugTitle;
    private ZeusSpiltLine mSplitLine;
    /**
     * Field initializers run after the superclass constructor, and therefore after init. init
     * never touches this list. The view fields have no initializers, so they keep what init
     * assigns.
     */
    private List<String> mItems = new ArrayList<>();
    private ZeusPopupWindowFactory.OnItemClickListener mItemClickListener;

    public ZeusSearchTitleBar(Context context) {
        super(context);
    }

    public ZeusSearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusSearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        mSugTitle = new ZeusSugTextView(getContext());
        addZeusChild(mSugTitle, 0);
        mSplitLine = new ZeusSpiltLine(getContext());
        // Uses layout params from ZeusSpiltLine instead of the centre-slot defaults, and sits
        // before the search field in the centre container.
        addZeusChild(mSplitLine, ZeusSpiltLine.gennerateLayoutParams(getContext()), 1);
        mSugTitle.setOnClickListener(v -> {
            //显示窗体
            if (mItems == null || mItems.size() <= 1) {
                return;
            }
            PopupWindow popupWindow = ZeusPopupWindowFactory.create(v.getContext(), mItems,
                    (title, position) -> {
                        setSugTitle(title);
                        if (mItemClickListener != null) {
                            mItemClickListener.onClick(title, position);
                        }
                    });
            // Shown 16 dp below the label, converted to pixels for the current display.
            popupWindow.showAsDropDown(v, 0, ZeusUIUtils.getPixel(v.getContext(), 16));
            popupWindow.setOnDismissListener(() -> {
                // Closes the label's open state whenever the popup goes away, whether by a
                // selection or by a tap outside.
                mSugTitle.closeSug();
            });
        });
        mSugTitle.setVisibility(GONE);
        mSplitLine.setVisibility(GONE);
        mZeusSearchLayout = new ZeusSearchLayout(getContext());
        // Passing false makes the field MATCH_PARENT wide, so it fills the centre slot.
        addZeusChild(mZeusSearchLayout, false, 1);
        ZeusTextView endTextView = new ZeusTextView(getContext());
        endTextView.setTitle("取消");
        addZeusChild(endTextView, 2);
        endTextView.setOnClickListener(v -> {
            Context context = getContext();
            if (context == null || !(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            activity.finish();
        });
    }

    public void setItemClickListener(ZeusPopupWindowFactory.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Empty or null text hides both the label and the split line.
     */
    public void setSugTitle(String title) {
        mSugTitle.setTitle(title);
        if (!TextUtils.isEmpty(title)) {
            mSugTitle.setVisibility(VISIBLE);
            mSplitLine.setVisibility(VISIBLE);
        } else {
            if (mSplitLine != null) {
                mSplitLine.setVisibility(GONE);
            }
            mSugTitle.setVisibility(GONE);
        }
    }

    public void setSearchHint(String title) {
        mZeusSearchLayout.setHint(title);
    }

    /**
     * A single item never enables the popup, since at least two are needed.
     */
    public void setItem(String item) {
        List<String> items = new ArrayList<>();
        items.add(item);
        setItems(items);
    }

    /**
     * The list is stored as given, not copied, and may be null. The label's mark is shown only for
     * two or more items, which matches when a tap opens the popup.
     */
    public void setItems(List<String> items) {
        mItems = items;
        boolean needMark = true;
        if (mItems == null || mItems.size() <= 1) {
            needMark = false;
        }
        mSugTitle.setNeedMark(needMark);
    }

    public void setSearchText(String text) {
        mZeusSearchLayout.setText(text);
    }


    public String getSearchText() {
        return mZeusSearchLayout.getText();
    }


    public void setSearchTextColor(int color) {
        mZeusSearchLayout.setTextColor(color);
    }

    public void setSearchTextHintColor(int color) {
        mZeusSearchLayout.setHintTextColor(color);
    }

    public void setSearchTextSize(int size) {
        mZeusSearchLayout.setTextSize(size);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mZeusSearchLayout.addTextChangedListener(textWatcher);
    }


    public void setOnClearListener(IZeusSearchTitle.OnClearListener onClearListener) {
        mZeusSearchLayout.setOnClearListener(onClearListener);
    }

    public void setOnEditorSearchListener(IZeusSearchTitle.OnEditorSearchListener editorSearchListener) {
        mZeusSearchLayout.setOnEditorSearchListener(editorSearchListener);
    }
}
