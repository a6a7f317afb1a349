/*
 * Base title bar: a LinearLayout that inflates a layout with left, centre and right containers
 * plus a divider line. It places IZeusChild views into those containers by slot index 0, 1 or 2.
 * Every constructor calls init, which subclasses override to add their own children. Each
 * insertion reapplies the current theme, so children get black or white styling as they are added.
 * adjustTitlePosition pads the centre container so a centred title sits in the middle of the whole
 * bar.
 */
package com.zeus.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zeus.ui.IZeusChild;
import com.zeus.ui.R;

public class ZeusTitleBar extends LinearLayout implements IZeusTitleBar, IZeusThemeStyle {
    protected LinearLayout mLeftContainer;
    protected LinearLayout mRightContainer;
    protected LinearLayout mCenterContainer;
    private boolean isDeepTheme;
    private boolean isFitsSystemWindow;
    private boolean isCenterTitle;
    private View mLine;

    public ZeusTitleBar(Context context) {
        super(context);
        init(null);
    }

    public ZeusTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ZeusTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Runs inside the constructor, before any subclass field initializers, so an overriding init
     * cannot rely on fields that are initialized in their declarations. Of the attributes,
     * deep_theme defaults to false and fits_System_Windows to true.
     */
    protected void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.zeus_common_title_bar_layout, this);
        mLeftContainer = findViewById(R.id.ll_child_left);
        mCenterContainer = findViewById(R.id.ll_child_title);
        mRightContainer = findViewById(R.id.ll_child_right);
        mLine = findViewById(R.id.view_line);
        // Counts direct children after inflation; more than two makes construction throw.
        if (getChildCount() > 2) {
            throw new IllegalArgumentException("the child must be less 3");
        }
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZeusFitsWindow);
            isDeepTheme = typedArray.getBoolean(R.styleable.ZeusFitsWindow_deep_theme, false);
            isFitsSystemWindow = typedArray.getBoolean(R.styleable.ZeusFitsWindow_fits_System_Windows, true);
            typedArray.recycle();
        }
        fitsSystemWindow();

    }

    @Override
    public boolean isDeepTheme() {
        return isDeepTheme;
    }


    @Override
    public void setIsDeepTheme(boolean isDeepTheme) {
        this.isDeepTheme = isDeepTheme;
        updateTheme(isDeepTheme);
    }

    @Override
    public void addZeusChild(IZeusChild child,
                             int position) {
        addZeusChild(child, true, position);
    }

    @Override
    public void addZeusChild(IZeusChild child, boolean wrapContent,
                             int position) {
        // A null child or a position outside 0 to 2 is dropped without error.
        if (child == null || position > 2 || position < 0) {
            return;
        }
        if (position == 0) {
            addZeusChild(child, generateLeftParams(wrapContent), position);
        } else if (position == 1) {
            addZeusChild(child, generateCenterParams(wrapContent), position);
        } else if (position == 2) {
            addZeusChild(child, generateRightParams(wrapContent), position);
        }
    }

    @Override
    public void addZeusTitle(IZeusChild child, boolean isCenter) {
        // The centring flag is stored before the child is added; adjustTitlePosition is the only
        // reader of it.
        isCenterTitle = isCenter;
        addZeusChild(child, 1);
    }

    protected void adjustTitlePosition() {

        if (isCenterTitle) {
            // Posted so the container widths are read after layout, when getWidth returns real
            // sizes.
            post(() -> {
                int mLeftWidth = mLeftContainer.getWidth();
                int mRightWidth = mRightContainer.getWidth();
                Log.e("TAG", "mLeftContainer.." + mLeftWidth);
                Log.e("TAG", "mRightContainer.." + mRightWidth);

                // Example: left 120 px and right 40 px give a right padding of 80 px, which shifts
                // the centre content so it centres on the whole bar. Equal widths leave the
                // padding untouched. setPadding resets the opposite side to 0.
                if (mLeftWidth > mRightWidth) {
                    int currentPadding = mCenterContainer.getPaddingRight();
                    int currentSize = mLeftWidth - mRightWidth;
                    if (currentPadding != currentSize) {
                        mCenterContainer.setPadding(0, 0, currentSize, 0);
                    }
                } else {
                    if (mRightWidth > mLeftWidth) {
                        int currentPadding = mCenterContainer.getPaddingLeft();
                        int currentSize = mRightWidth - mLeftWidth;
                        if (currentPadding != currentSize) {
                            mCenterContainer.setPadding(currentSize, 0, 0, 0);
                        }
                    }
                }
            });

        }
    }


    @Override
    public void addZeusChild(IZeusChild child, ViewGroup.LayoutParams params, int position) {
        if (child != null && position <= 2 && position >= 0) {
            if (position == 0) {
                mLeftContainer.addView(child.getCommonChild(), params);
            } else if (position == 1) {
                mCenterContainer.addView(child.getCommonChild(), params);
            } else if (position == 2) {
                // Index 0 puts each new right-slot child ahead of the ones added before it.
                mRightContainer.addView(child.getCommonChild(), 0, params);
            }
        }
        // Runs even when nothing was added, and reapplies the background and every child's theme.
        setIsDeepTheme(isDeepTheme());
    }


    @Override
    public void removeChilds() {
        removeChild(0);
        removeChild(1);
        removeChild(2);
    }

    @Override
    public void removeChild(int position) {
        if (position == 0) {
            mLeftContainer.removeAllViews();
        } else if (position == 1) {
            mCenterContainer.removeAllViews();
        } else if (position == 2) {
            mRightContainer.removeAllViews();
        }
    }

    @Override
    public void setLineVisiable(boolean visiable) {
        mLine.setVisibility(visiable ? VISIBLE : GONE);
    }

    private LayoutParams generateLeftParams(boolean wrapContent) {
        LayoutParams layoutParams = new LayoutParams(wrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getPixel(20);
        return layoutParams;
    }

    private LayoutParams generateCenterParams(boolean wrapContent) {
        return new LayoutParams(wrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private LayoutParams generateRightParams(boolean wrapContent) {
        LayoutParams layoutParams = new LayoutParams(wrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = getPixel(20);
        return layoutParams;
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating. For example, 20 dp at
     * density 2.75 gives 55.5, which truncates to 55.
     */
    private int getPixel(float dpValue) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float px = dpValue * density + 0.5f;
        return (int) px;
    }

    private void fitsSystemWindow() {
    }


    /**
     * Sets a black or white background and passes the flag to each direct child of the three
     * containers that implements IZeusChild. The divider is handled last.
     */
    @Override
    public void updateTheme(boolean isDeep) {
        if (isDeep) {
            setBackgroundColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.WHITE);
        }
        int leftSize = mLeftContainer.getChildCount();
        for (int i = 0; i < leftSize; i++) {
            View view = mLeftContainer.getChildAt(i);
            if (view instanceof IZeusChild) {
                ((IZeusChild) view).updateTheme(isDeep);
            }
        }
        int centerSize = mCenterContainer.getChildCount();
        for (int i = 0; i < centerSize; i++) {
            View view = mCenterContainer.getChildAt(i);
            if (view instanceof IZeusChild) {
                ((IZeusChild) view).updateTheme(isDeep);
            }
        }
        int rightSize = mRightContainer.getChildCount();
        for (int i = 0; i < rightSize; i++) {
            View view = mRightContainer.getChildAt(i);
            if (view instanceof IZeusChild) {
                ((IZeusChild) view).updateTheme(isDeep);
            }
        }
        // A deep theme hides the divider. Otherwise a GONE divider stays GONE, and any other
        // state, INVISIBLE included, becomes VISIBLE.
        mLine.setVisibility(isDeep ? GONE : mLine.getVisibility() == GONE ? GONE : VISIBLE);
    }
}
