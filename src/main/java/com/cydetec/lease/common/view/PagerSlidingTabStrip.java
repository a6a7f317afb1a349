/*
 * Builds one TextView tab per page of a ViewPager and keeps them in step with the pager.
 * setViewPager registers a page-change listener and then calls notifyDataSetChanged to build the
 * tabs. While the user drags between pages, onPageScrolled stores the position and fraction,
 * scrolls the strip and triggers onDraw, which slides the indicator between neighbouring tabs.
 * Text size and colours are applied in updateTabStyles, which runs when the tabs are rebuilt, when
 * a page is selected and when a style setter is called. The pager must be set before
 * notifyDataSetChanged is called.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.lease.common.R;

/**
 * ViewPager 的标签栏：每页一个文字标签（取 PagerAdapter.getPageTitle），点击切页，
 * 当前页标签用选中色，下方画指示条、底线和分隔线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only direct child of the scroll view. Child index i is the tab for page i, and onDraw
     * and scrollToChild both rely on that.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The pager is null until setViewPager runs, and updateTabStyles falls back to index 0 while
     * it is null.
     */
    private ViewPager pager;
    /**
     * currentPosition is the page on the left during a drag, and currentPositionOffset is how far
     * (0 to 1) the drag has moved toward the next page. onDraw reads both.
     */
    private int currentPosition;
    private float currentPositionOffset;

    /**
     * Built-in defaults, kept unless the matching XML attribute is present.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int scrollOffset;
    private boolean shouldExpand;
    private boolean textAllCaps = true;
    private int tabBackgroundResId;

    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to at least the strip's width, so weighted tabs have space
        // to share when shouldExpand is on.
        setFillViewport(true);
        // Scroll views skip onDraw by default, and without this call the indicator, underline and
        // dividers would never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Pixel defaults computed for the current density before XML attributes can override them.
        // Text size uses sp so that it follows the font scale.
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
            try {
                indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
                underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
                dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
                indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
                underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
                dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
                tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
                // A default of 0 means no tab background, and notifyDataSetChanged checks for 0
                // before applying one.
                tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
                shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
                scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
                textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
            } finally {
                // Recycled in finally so that the TypedArray is returned even if reading an
                // attribute throws.
                a.recycle();
            }
        }
        dividerPaint.setStrokeWidth(dp(1));
    }

    /**
     * Converts dp to pixels and truncates toward zero, so at density 2.75 the value dp(3) is 8.25,
     * which becomes 8.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The pager must already have an adapter, otherwise this throws. The listener is attached
     * before the tabs are built.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // The tab's width turns the drag fraction into pixels. For example, a 0.5 drag on
                // a 200 px tab scrolls 100 px past that tab's left edge.
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    scrollToChild(position, (int) (positionOffset * tab.getWidth()));
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Only text colours change on selection, and they are taken from
                // pager.getCurrentItem() rather than from position.
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set before the tabs are built so that the first onDraw places the indicator under the
        // page that is already showing.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Throws the old tabs away and builds new ones from the adapter's current count and titles,
     * then reapplies styles. A count of zero leaves the strip empty, and onDraw then draws
     * nothing.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title becomes an empty tab rather than failing.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            // A copy of i for the click lambda, so that each tab switches to its own page.
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // With shouldExpand, each tab gets zero width and weight 1, so all tabs share the
            // strip equally. Otherwise each tab is as wide as its text plus padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, i, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        // The selected tab is the pager's current item, or 0 before a pager is set.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The size is stored in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
            // time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setAllCaps(textAllCaps);
            tab.setTextColor(i == selected ? selectedTabTextColor : tabTextColor);
        }
    }

    /**
     * Scrolls so that the tab sits scrollOffset pixels from the left edge, plus the drag offset.
     * Example with scrollOffset 156: a tab at left 300 with offset 100 gives 300 + 100 - 156 =
     * 244. The first tab at offset 0 skips the subtraction and scrolls to 0.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int newScrollX = tab.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(indicatorColor);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            // During a drag, both edges of the indicator are blended linearly toward the next tab.
            // Example: with offset 0.25, a current tab spanning 0 to 200 and a next tab spanning
            // 200 to 360, the indicator spans 50 to 240. On the last tab there is no next tab, so
            // it stays put.
            if (currentPositionOffset > 0f && currentPosition < count - 1) {
                View next = tabsContainer.getChildAt(currentPosition + 1);
                left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
                right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
            }
            canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        }
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab container, which can be wider than the visible strip,
        // so it scrolls along with the tabs.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // There are count - 1 dividers, one at the right edge of each tab except the last, inset
        // vertically by dividerPadding at the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /** 标签文字大小，单位 px */
    public void setTextSize(int textSizePx) {
        // Applied immediately to the tabs that already exist, and also used for tabs built later.
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        // Resolves the colour resource to a colour once, then restyles the tabs. The selected tab
        // keeps selectedTabTextColor.
        this.tabTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTabTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }
}
