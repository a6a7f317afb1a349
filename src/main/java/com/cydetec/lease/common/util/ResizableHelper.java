/*
 * Resizes an activity's first content child when the soft keyboard appears or disappears. On every
 * global layout pass it measures the visible window height and compares it with the root view
 * height. The largest usable height seen is kept in the child's view tag and restored when the
 * keyboard hides. Call assistActivity once the content view exists; if the content has no child,
 * nothing is registered.
 */
package com.cydetec.lease.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ResizableHelper {

    private View mChildOfContent;
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;

    public static void assistActivity(Activity activity) {
        // No reference is kept here; the layout listener holds the helper alive.
        new ResizableHelper(activity);
    }

    private ResizableHelper(Activity activity) {
        FrameLayout content =  (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (null == mChildOfContent) {
            // With no child the listener is never added, so the layout params are never needed.
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Only a changed visible height triggers a resize, so repeated layout passes do not loop
        // through requestLayout.
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height is taken as the keyboard. For
            // example, with root 2000: usable 1200 gives a difference of 800 > 500, so the height
            // becomes 1200. Usable 1900 gives 100, so the stored tag height is restored.
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                // keyboard probably just became visible
                mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just become hidden
                if (mChildOfContent.getTag() != null && mChildOfContent.getTag() instanceof  Integer) {
                    mFrameLayoutParams.height = (Integer) mChildOfContent.getTag();
                } else {
                    mFrameLayoutParams.height = usableHeightSansKeyboard;
                }

            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame starts below the status bar, so its height is added back to make the
        // value comparable with the root view height.
        int height = (r.bottom - r.top + UIUtils.getStatusBarHeight());
        // remember the largest usable height seen so far in the view's tag
        if (mChildOfContent.getTag() == null
                || (mChildOfContent.getTag() != null && mChildOfContent.getTag() instanceof  Integer && (Integer)mChildOfContent.getTag() < height)) {
            // A non-Integer tag is never replaced, and the hide branch then falls back to the root
            // height.
            mChildOfContent.setTag(height);
        }

        return height;
    }

}
