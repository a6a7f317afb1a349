/*
 * A filter bar that inflates one tab view per controller into a title container and keeps a
 * parallel list of controller and text-view pairs in the same order as the child views. A click
 * maps the tapped view's child index to its controller. performClick keeps at most one popup open:
 * it closes the previously selected tab's window, then toggles the tapped one, passing the screen
 * height left below the bar. Controllers report title changes and popup dismissals back through
 * onTabTitleChanged and onWindowDismiss, which refresh the tab's text and states and clear the
 * selection when the open tab closes. The TabController subclasses differ in how the popup is
 * obtained: built at once, built after an async request, or replaced by a plain click action.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：顶部筛选条TabGroup
 */
public class SelectionTabGroup extends LinearLayout implements View.OnClickListener,
        SelectionTabCallback {

    private final LayoutInflater mInflater;
    private ViewGroup mTitleContainer;
    /**
     * Default size, overridden by the styleable attribute; TextView.setTextSize(float) reads it as
     * sp.
     */
    private int mTextSize = 14;

    /**
     * Entry i must match child i of mTitleContainer, because onClick turns indexOfChild into a
     * list index; addTab appends to both and addCustomTab inserts at the same pos in both.
     */
    private List<TabInfo> mControllerList = new ArrayList<>();
    /**
     * Index of the tab whose popup was last opened, or -1 when none is.
     */
    private int mSelectIndex = -1;

    public SelectionTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before findViewById, or mTitleContainer would be null.
        inflate(context, R.layout.select_tab_group_layout, this);
        mTitleContainer = (ViewGroup) findViewById(R.id.title_container);
        final TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.SelectionTabGroup);

        mTextSize = a.getInteger(R.styleable.SelectionTabGroup_selection_tabTextSize, mTextSize);
        a.recycle();
        mInflater = LayoutInflater.from(context);
    }

    public void addTab(TabController tabController) {
        // attachToRoot is false so the container supplies layout params while the view is added
        // explicitly below.
        View tabView = mInflater.inflate(R.layout.tab_view, mTitleContainer, false);
        TextView textView = (TextView) tabView.findViewById(R.id.text);
        textView.setText(tabController.getTabTitle());
        textView.setSelected(tabController.isTitleHighlight());
        textView.setTextSize(mTextSize);
        tabView.setOnClickListener(this);
        mTitleContainer.addView(tabView);
        mControllerList.add(new TabInfo(tabController, textView));
    }

    /**
     * pos must lie in 0..current tab count, since both addView and List.add reject anything
     * outside it.
     */
    public void addCustomTab(TabController tabController, int layoutResId, int pos) {
        // 自定义布局的话，需要布局id中存在text的TextView
        View tabView = mInflater.inflate(layoutResId, mTitleContainer, false);
        TextView textView = (TextView) tabView.findViewById(R.id.text);
        textView.setText(tabController.getTabTitle());
        textView.setSelected(tabController.isTitleHighlight());
        tabView.setOnClickListener(this);
        mTitleContainer.addView(tabView, pos);
        mControllerList.add(pos, new TabInfo(tabController, textView));
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The child index doubles as the list index, and the listener sees it before any popup
        // opens or closes.
        int pos = mTitleContainer.indexOfChild(v);
        if (mOnTabClickListener != null) {
            mOnTabClickListener.onTabClick(pos, mControllerList.get(pos));
        }
        performClick(pos);
    }

    /**
     * 标签点击回调（如埋点），在弹窗打开或关闭之前调用
     */
    public interface OnTabClickListener {
        void onTabClick(int position, TabInfo info);
    }

    private OnTabClickListener mOnTabClickListener;

    public void setOnTabClick(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    private void performClick(int pos) {
        // 检查需要关闭的Window
        if (pos != mSelectIndex && mSelectIndex != -1) {
            TabInfo tabInfo = mControllerList.get(mSelectIndex);
            if (tabInfo.mController.isShowing()) {
                tabInfo.mController.doPopWindowClose();
                refreshTitle(tabInfo);
            }
        }
        // 点击的Window逻辑
        final TabInfo tabInfo = mControllerList.get(pos);
        // Set before the toggle. Closing a popup fires its dismiss listener, which calls
        // onWindowDismiss and puts the index back to -1, so tapping an open tab twice leaves no
        // selection.
        mSelectIndex = pos;
        if (tabInfo.mController.isShowing()) {
            tabInfo.mController.doPopWindowClose();
            refreshTitle(tabInfo);
        } else {
            // Height left below the bar: with a 1920 px screen and a bar bottom at 300 px the
            // popup gets 1620; if the bar is not visible the full screen height is used.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            Rect rect = new Rect();
            boolean found = getGlobalVisibleRect(rect);
            int availableHeight;
            if (found) {
                availableHeight = screenHeight - rect.bottom;
            } else {
                availableHeight = screenHeight;
            }
            // An AsyncTabController may show its popup only later, so isShowing can still be false
            // when the title is refreshed here.
            tabInfo.mController.doPopWindowOpen(this, availableHeight);
            refreshTitle(tabInfo);
        }
    }

    /**
     * Matches by reference, so a controller added twice refreshes both of its tabs.
     */
    public void onTabTitleChanged(TabController tabController) {
        for (TabInfo tabInfo : mControllerList) {
            if (tabInfo.mController == tabController) {
                refreshTitle(tabInfo);
            }
        }
    }

    /**
     * Reached from TabController.onDismiss; the selection is cleared only when the dismissed popup
     * belongs to the selected tab.
     */
    public void onWindowDismiss(TabController tabController) {
        for (int i = 0; i < mControllerList.size(); i++) {
            if (mControllerList.get(i).mController == tabController) {
                refreshTitle(mControllerList.get(i));
                // 如果关闭的Window是目标Tab展开的，需要做数据恢复
                if (mSelectIndex == i) {
                    mSelectIndex = -1;
                }
            }
        }
    }

    /**
     * Activated follows whether the popup is showing, selected follows the controller's highlight
     * flag.
     */
    private void refreshTitle(TabInfo tabInfo) {
        tabInfo.mTabView.setActivated(tabInfo.mController.isShowing());
        tabInfo.mTabView.setText(tabInfo.mController.getTabTitle());
        tabInfo.mTabView.setSelected(tabInfo.mController.isTitleHighlight());
    }

    /**
     * Base for a tab's popup logic; it owns the PopupWindow and serves as that window's dismiss
     * listener once a subclass registers it.
     */
    public static abstract class TabController implements PopupWindow.OnDismissListener {

        /**
         * Null until a subclass builds it; isShowing and doPopWindowClose treat null as closed.
         */
        protected PopupWindow mPopupWindow;
        private SelectionTabCallback mTabTitleChangedListener;

        public TabController(SelectionTabGroup tabTitleChangedListener) {
            this.mTabTitleChangedListener = tabTitleChangedListener;
        }

        abstract public void doPopWindowOpen(View anchor, int availableHeight);

        /**
         * dismiss() runs onDismiss, so the group is told through onWindowDismiss whenever the
         * listener is set.
         */
        public void doPopWindowClose() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        @Override
        public void onDismiss() {
            mTabTitleChangedListener.onWindowDismiss(TabController.this);
        }

        public boolean isShowing() {
            return null == mPopupWindow ? false : mPopupWindow.isShowing();
        }

        /**
         * Subclasses call this after changing their title or highlight state so the tab view is
         * updated.
         */
        public void refreshTitle() {
            mTabTitleChangedListener.onTabTitleChanged(TabController.this);
        }

        public abstract String getTabTitle();

        public abstract boolean isTitleHighlight();
    }

    public class TabInfo {
        public TabController mController;
        public TextView mTabView;

        public TabInfo(TabController controller, TextView textView) {
            this.mController = controller;
            this.mTabView = textView;
        }
    }

    /**
     * Builds the popup on the first open and reuses it, so availableHeight from later opens is
     * ignored; animation style 0 turns off the show and hide animation.
     */
    public static abstract class SyncTabController extends TabController {

        public SyncTabController(SelectionTabGroup tabTitleChangedListener) {
            super(tabTitleChangedListener);
        }

        @Override
        public void doPopWindowOpen(View anchor, int availableHeight) {
            if (mPopupWindow == null) {
                mPopupWindow = getPopupWindow(availableHeight);
                mPopupWindow.setAnimationStyle(0);
                mPopupWindow.setOnDismissListener(this);
            }
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(anchor);
            }
        }

        protected abstract PopupWindow getPopupWindow(int availableHeight);

    }

    /**
     * On the first open it asks mAsyncRequestCallback for data and builds and shows the popup only
     * once onSuccess delivers it.
     */
    public static abstract class AsyncTabController<T> extends TabController {

        private AsyncRequestCallback<T> mAsyncRequestCallback;

        public AsyncTabController(SelectionTabGroup tabTitleChangedListener, AsyncRequestCallback<T> callback) {
            super(tabTitleChangedListener);
            this.mAsyncRequestCallback = callback;
        }

        @Override
        public void doPopWindowOpen(final View anchor, final int availableHeight) {
            if (mPopupWindow == null) {
                mAsyncRequestCallback.doAsyncRequest(this, new RequestCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        // Two taps before the first reply start two requests; whichever answers
                        // first creates the popup and the later result is dropped.
                        if (mPopupWindow != null) {
                            return;
                        }
                        mPopupWindow = getPopWindow(result, availableHeight);
                        mPopupWindow.showAsDropDown(anchor);
                        mPopupWindow.setOnDismissListener(AsyncTabController.this);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });

            } else if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(anchor);
            }
        }

        protected abstract PopupWindow getPopWindow(T result, int availableHeight);


        public interface AsyncRequestCallback<T> {
            void doAsyncRequest(AsyncTabController tabController, RequestCallback<T> requestCallback);
        }

    }

    public interface RequestCallback<T> {
        void onSuccess(T result);

        void onRequestFailed();
    }


    /**
     * Has no popup, so isShowing stays false and every tap on this tab calls the listener; the
     * title is fixed and never highlighted.
     */
    public static class ClickTabController extends TabController {

        private OnTabClickListener mOnTabClickListener;
        private String mTitle;

        public ClickTabController(SelectionTabGroup tabTitleChangedListener, String title, OnTabClickListener onTabClickListener) {
            super(tabTitleChangedListener);
            mOnTabClickListener = onTabClickListener;
            mTitle = title;
        }

        @Override
        public void doPopWindowOpen(View anchor, int availableHeight) {
            mOnTabClickListener.onTabClick();
        }

        @Override
        public String getTabTitle() {
            return mTitle;
        }

        @Override
        public boolean isTitleHighlight() {
            return false;
        }

        public interface OnTabClickListener {
            void onTabClick();
        }
    }

    /**
     * Only the selected tab's popup can be open, so closing it is enough; its dismiss callback
     * also resets mSelectIndex.
     */
    public void closeAllWindow() {
        if (mSelectIndex >= 0) {
            TabController tabController = mControllerList.get(mSelectIndex).mController;
            if (tabController.isShowing()) {
                tabController.doPopWindowClose();
            }
        }
    }

    public void clearTabs() {
        // Windows are closed before the list is cleared so the dismiss callback can still find its
        // controller.
        closeAllWindow();
        mSelectIndex = -1;
        mControllerList.clear();
        mTitleContainer.removeAllViews();
    }

    /**
     * 自定义筛选条件弹框
     */
    public interface TabCreateFactory {
        String getTabText();

        boolean isTextHighLight();

        PopupWindow getPopWindow(int availableHeight);
    }
}
