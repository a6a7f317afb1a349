/*
 * Keeps one shared overlay view, with an add button and a cancel button, and lays it over a list
 * item's FrameLayout. setup must run first, because it inflates the overlay and finds the views
 * that every other method uses. Callers then pick which button shows, and bind its listener, with
 * addFoucsType or cancelFoucsType. After that, one of the show methods attaches the overlay to a
 * root. Each show first detaches the overlay from the root it was last added to, so only one root
 * holds it at a time. A long press on the overlay, or a tap on its background layout, removes it
 * again.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class HouseFoucsHelper {


    /**
     * The single instance, so the inflated views and the Context from setup are shared by every
     * caller.
     */
    public static final HouseFoucsHelper ourInstance = new HouseFoucsHelper();

    private Context context;
    private ScaleAnimation mAnim;

    private LinearLayout mBgLayout;
    private View mContentView;
    private RoundTextView addTv, cancelTv;


    /**
     * The root the overlay was last added to, or null before the first show. dismissItemMaskLayout
     * and the next show remove the overlay from it; dismiss does not clear it.
     */
    private FrameLayout mRootFrameLayout;//处理那一楼的布局

    public static HouseFoucsHelper getInstance() {
        return ourInstance;
    }

    public void setShowAnim(ScaleAnimation anim) {
        this.mAnim = anim;
    }

    private HouseFoucsHelper() {
    }

    /**
     * Must come before any other call, since the view fields stay null until here. Calling it
     * again inflates a fresh overlay and replaces the stored views.
     */
    public void setup(Context context) {

        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.house_foucs_list_item_mask, null);
        mBgLayout = mContentView.findViewById(R.id.foucs_content_layout);

        addTv = mContentView.findViewById(R.id.add_foucs_rtv);
        cancelTv = mContentView.findViewById(R.id.cancel_foucs_rtv);


        mContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click also fires on release.
                dismissItemMaskLayout();
                return true;
            }
        });

        mBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as handled and the
                // overlay stays.
                if(1  ==  AnalyticsEventsBridge.onViewClick(v,this)) return  ;
                dismissItemMaskLayout();
            }
        });
    }


    public void addFoucsType(View.OnClickListener listener) {

        addTv.setVisibility(View.VISIBLE);
        cancelTv.setVisibility(View.GONE);
        // A null listener keeps whatever listener the button already had.
        if (listener != null) {
            addTv.setOnClickListener(listener);
        }


    }

    public void cancelFoucsType(View.OnClickListener listener) {

        addTv.setVisibility(View.GONE);
        cancelTv.setVisibility(View.VISIBLE);
        if (listener != null) {
            cancelTv.setOnClickListener(listener);
        }


    }

    public void dismissItemMaskLayout() {
        if(null  !=  mRootFrameLayout){
            mRootFrameLayout.removeView(mContentView);
        }


    }


    public void showAsCoverView(FrameLayout rootFramelayout) {
        /**
         * 关闭其他的
         */
        if (mRootFrameLayout != null) {
            // Detach from the previous root first, because adding a view that still has a parent
            // throws IllegalStateException.
            mRootFrameLayout.removeView(mContentView);
        }
        this.mRootFrameLayout = rootFramelayout;
        final TextView titleView = rootFramelayout.findViewById(R.id.house_foucs_recommend_title);

        // With no title view in this root, nothing is added, although the new root has already
        // been stored.
        if (null != titleView) {
            if (titleView.getVisibility() == View.VISIBLE) {

                // The overlay starts below the title plus 50dp and fills the rest of the root. For
                // example, with a 120px title, 50dp = 100px at density 2 and an 800px root: Y =
                // 220 and height = 580.
                mContentView.setY((titleView.getHeight() + DensityUtil.dip2px(context, 50f)));
                mRootFrameLayout.addView(mContentView,
                        rootFramelayout.getWidth(),
                        rootFramelayout.getHeight() -( (titleView.getHeight() + DensityUtil.dip2px(context, 50f)) ));


            } else {
                mContentView.setY(0);
                mRootFrameLayout.addView(mContentView);
            }

        }
    }

    /**
     * 地图上的样式
     *
     * @param rootFramelayout
     */
    public void showAsCoverViewForMapHouseList(FrameLayout rootFramelayout) {
        /**
         * 关闭其他的
         */
        if (mRootFrameLayout != null) {
            mRootFrameLayout.removeView(mContentView);
        }
        this.mRootFrameLayout = rootFramelayout;

        mContentView.setY(0);
        // On the map the overlay always sits at the top and takes the root's default layout size.
        mRootFrameLayout.addView(mContentView);

    }


    public void setAddTvText(String text) {
        // Text is ignored when null or when setup has not run yet.
        if (addTv != null && text != null) {
            addTv.setText(text);
        }
    }

    public void setBackground(Drawable drawable) {
        if (mBgLayout != null) {
            mBgLayout.setBackground(drawable);
        }
    }
}
