/*
 * Measures and places its children itself. Child 0 fills the padded area, and child 1, the panel,
 * gets its top from panelTop, which rises from the collapsed spot by slideOffset times slideRange.
 * setPanelState, setSlideOffset and settle each update the offset, request layout and notify
 * listeners; when the state also changes, listeners hear the state before the offset.
 * onInterceptTouchEvent claims vertical drags that start inside the panel, onTouchEvent moves the
 * offset with the finger, and settle snaps it to a stop on release.
 */
package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可上拉的面板布局：第一个子 view 是主内容（铺满），第二个子 view 是从底部拉起的面板。
 * 滑动位置 slideOffset 为 0 时面板只露出 panelHeight，为 1 时完全展开，anchorPoint 为停靠位置；
 * HIDDEN 时面板完全在底部之外。拖动面板时状态为 DRAGGING，松手后停到最近的
 * 收起、停靠或展开位置。面板内的列表还能滚动时（由 ScrollableViewHelper 判断）拖动交给列表
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING is set only while a finger moves the panel, and setPanelState refuses to set it.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * No-op adapter, so a listener overrides only the callback it needs.
     */
    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * breaking the loop.
     */
    private final List<PanelSlideListener> mListeners = new CopyOnWriteArrayList<>();
    private final int mTouchSlop;
    private PanelState mState = PanelState.COLLAPSED;
    /**
     * The panel's rise above its collapsed spot as a fraction of slideRange; negative values push
     * it lower.
     */
    private float mSlideOffset;
    /**
     * With the default of 1, the anchor stop falls on the expanded stop and settle reports
     * EXPANDED.
     */
    private float mAnchorPoint = 1f;
    private int mPanelHeight;
    private int mShadowHeight;
    private boolean mTouchEnabled = true;
    private ScrollableViewHelper mScrollableViewHelper = new ScrollableViewHelper();
    private View mScrollableView;
    /**
     * mDownY is where the gesture began and decides whether the gesture belongs to the panel.
     * mLastY is the previous position, used for step-by-step offsets.
     */
    private float mDownY;
    private float mLastY;
    /**
     * Set once a move has switched the state to DRAGGING. It is cleared on down in intercept and
     * on up or cancel.
     */
    private boolean mDragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mListeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        mListeners.remove(listener);
    }

    public PanelState getPanelState() {
        return mState;
    }

    public void setPanelState(PanelState state) {
        // Null, DRAGGING and the current state are ignored, so listeners are not told about a
        // change that did not happen.
        if (state == null || state == PanelState.DRAGGING || state == mState) {
            return;
        }
        switch (state) {
            case EXPANDED:
                mSlideOffset = 1f;
                break;
            case ANCHORED:
                mSlideOffset = mAnchorPoint;
                break;
            case COLLAPSED:
                mSlideOffset = 0f;
                break;
            default:
                // For HIDDEN, listeners receive an offset just below minus panelHeight over
                // slideRange; panelTop ignores the offset and uses the full height instead.
                mSlideOffset = hiddenOffset();
                break;
        }
        changeState(state);
        requestLayout();
        dispatchSlide();
    }

    /**
     * 直接设置滑动位置，不改变状态；小于 0 时面板移到收起位置之下
     */
    public void setSlideOffset(float slideOffset) {
        // The state is left as it is, so it can disagree with the position until settle or
        // setPanelState runs.
        mSlideOffset = slideOffset;
        requestLayout();
        dispatchSlide();
    }

    public float getSlideOffset() {
        return mSlideOffset;
    }

    public void setAnchorPoint(float anchorPoint) {
        // Values outside the range from just above 0 up to 1 are ignored, and the previous anchor
        // stays.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            mAnchorPoint = anchorPoint;
        }
    }

    public float getAnchorPoint() {
        return mAnchorPoint;
    }

    public void setPanelHeight(int panelHeight) {
        mPanelHeight = panelHeight;
        requestLayout();
    }

    public int getPanelHeight() {
        return mPanelHeight;
    }

    public void setShadowHeight(int shadowHeight) {
        mShadowHeight = shadowHeight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setScrollableViewHelper(ScrollableViewHelper helper) {
        // May be null; interception then skips the list check.
        mScrollableViewHelper = helper;
    }

    public void setScrollableView(View scrollableView) {
        mScrollableView = scrollableView;
    }

    private View getPanel() {
        // The panel is always the second child. With fewer than two children it is null and every
        // touch is ignored.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int slideRange() {
        View panel = getPanel();
        // The distance the panel travels between collapsed and fully open: its measured height
        // minus the part left visible. The minimum of 1 keeps every division by it away from zero.
        // Example: a panel of 800px with panelHeight 120 gives 680.
        return Math.max(1, (panel != null ? panel.getMeasuredHeight() : getMeasuredHeight()) - mPanelHeight);
    }

    private float hiddenOffset() {
        // Example: panelHeight 120 and slideRange 680 give about -0.1766, which would put the
        // panel top about 120px below the collapsed top, at the bottom edge.
        return -(float) mPanelHeight / slideRange() - 0.0001f;
    }

    private int panelTop() {
        // The collapsed top leaves panelHeight of the panel visible above the bottom padding.
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
        if (mState == PanelState.HIDDEN) {
            return getMeasuredHeight();
        }
        // Example: height 1000, no padding, panelHeight 120, slideRange 680 and offset 0.5 give a
        // collapsed top of 880 and a top of 880 - 340 = 540.
        return Math.round(collapsedTop - mSlideOffset * slideRange());
    }

    private void changeState(PanelState state) {
        // The previous state is captured before the assignment, so every listener receives both
        // old and new.
        PanelState previous = mState;
        mState = state;
        for (PanelSlideListener l : mListeners) {
            l.onPanelStateChanged(getPanel(), previous, state);
        }
    }

    private void dispatchSlide() {
        for (PanelSlideListener l : mListeners) {
            l.onPanelSlide(getPanel(), mSlideOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // An explicit height is exact; a wrap_content panel may take at most the inner height;
            // every other child, including match_parent, fills the inner height. Width is always
            // the full inner width.
            int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.WRAP_CONTENT && i == 1 ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child except the panel is pinned to the top padding; only the panel moves.
            int top = i == 1 ? panelTop() : getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private boolean isInPanel(float y) {
        View panel = getPanel();
        // Uses the panel's last laid-out bounds in this layout's coordinates, and a hidden panel
        // never counts.
        return panel != null && mState != PanelState.HIDDEN && y >= panel.getTop() && y <= panel.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || getPanel() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start but never intercepts the down itself, so children still
                // receive it.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Drags that began outside the panel, or that have not passed the touch slop, stay
                // with the children.
                if (!isInPanel(mDownY) || Math.abs(dy) <= mTouchSlop) {
                    return false;
                }
                // 面板展开时，列表还能朝手指方向滚动就交给列表
                boolean isUp = dy < 0;
                // The list check applies only while EXPANDED; in other states the panel takes the
                // drag even over a scrolled list.
                if (mState == PanelState.EXPANDED && mScrollableViewHelper != null
                        && mScrollableViewHelper.getScrollableViewScrollPosition(mScrollableView, isUp) > 0) {
                    return false;
                }
                // An expanded panel can go no higher, so an upward swipe is left to the children.
                if (mState == PanelState.EXPANDED && isUp) {
                    return false;
                }
                // After interception the rest of the gesture goes to onTouchEvent with no new
                // down. mLastY still holds the down position, so the first step includes the
                // distance moved while under the slop.
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || getPanel() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // The gesture is claimed only when the down lands inside the panel, for example on
                // a part of the panel no child consumed.
                return isInPanel(mDownY);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = true;
                    changeState(PanelState.DRAGGING);
                }
                // A finger moving down the screen lowers the offset. Example: slideRange 680,
                // offset 0.5, finger moves 68px up: 0.5 + 0.1 = 0.6.
                float offset = mSlideOffset - (ev.getY() - mLastY) / slideRange();
                mLastY = ev.getY();
                // Clamping to 0..1 means a drag can neither hide the panel nor overshoot the open
                // position; setSlideOffset notifies listeners on each move.
                setSlideOffset(Math.max(0f, Math.min(1f, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A touch that never moved never entered DRAGGING, so it does not snap.
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 松手后停到最近的位置：收起、停靠或展开
     */
    private void settle() {
        // Only a strictly smaller distance replaces nearest, so a tie keeps the lower stop.
        // Example with anchor 0.5: offset 0.2 goes to COLLAPSED, 0.8 to EXPANDED, and 0.25 ties
        // and goes to COLLAPSED.
        float[] stops = {0f, mAnchorPoint, 1f};
        PanelState[] states = {PanelState.COLLAPSED, PanelState.ANCHORED, PanelState.EXPANDED};
        int nearest = 0;
        for (int i = 1; i < stops.length; i++) {
            if (Math.abs(stops[i] - mSlideOffset) < Math.abs(stops[nearest] - mSlideOffset)) {
                nearest = i;
            }
        }
        // With an anchor of 1 the anchor and expanded stops coincide; this case becomes EXPANDED,
        // not ANCHORED.
        if (mAnchorPoint >= 1f && nearest == 1) {
            nearest = 2;
        }
        mSlideOffset = stops[nearest];
        // Unlike setPanelState, this always notifies, because the state before it is DRAGGING,
        // even when the panel returns to where it started.
        changeState(states[nearest]);
        requestLayout();
        dispatchSlide();
    }
}
