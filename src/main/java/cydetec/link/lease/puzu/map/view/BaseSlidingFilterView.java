/*
 * Base for filter panels that sit in a DrawerLayout: it inflates the shared sliding filter layout,
 * answers every drawer callback with a no-op, and keeps the context, host activity and finish
 * listener for subclasses. The history and clear methods are empty hooks, so a subclass overrides
 * only the ones it needs.
 */
package cydetec.link.lease.puzu.map.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.listener.OnMapFilterFinishListener;

public abstract class BaseSlidingFilterView<T> extends BaseViewCard<T> implements DrawerLayout.DrawerListener {

    protected Context mContext;
    public void setOnMapFilterFinishListener(OnMapFilterFinishListener onMapFilterFinishListener) {
        mOnMapFilterFinishListener = onMapFilterFinishListener;
    }

    protected OnMapFilterFinishListener mOnMapFilterFinishListener;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    protected Activity mActivity;
    public BaseSlidingFilterView(Context context) {
        this(context, null);
    }

    public BaseSlidingFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSlidingFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned only after the super constructor has already inflated the layout and called
        // onViewCreated, so mContext is still null inside onViewCreated; use the view's own
        // context there.
        mContext = context;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    protected void onViewCreated(View view) {

    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.sliding_filter_layout;
    }

    public void initHistory() {
    }
    public void clearHistory() {
    }

    public void clearFilterOptions() {}

}
