/*
 * Static helpers for view animations. They build a combined scale-and-move animation from one
 * rectangle to another, and run a fade on a view.
 */
package com.cydetec.photocollection;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 照片编辑页的入场动画
 */
public class AnimationUtils {

    /**
     * 把 [fromLeft, fromTop, fromRight, fromBottom] 的 View 移动并缩放到 [toLeft, toTop, toRight, toBottom]。
     * 先以左上角缩放再平移, 平移量不会被缩放。
     */
    public static AnimationSet moveAndScale(int fromLeft, int toLeft, int fromRight, int toRight,
                                            int fromTop, int toTop, int fromBottom, int toBottom, long duration) {
        // A width or height of at least 1 avoids dividing by zero when the source rectangle is
        // empty.
        int fromWidth = Math.max(1, fromRight - fromLeft);
        int fromHeight = Math.max(1, fromBottom - fromTop);
        AnimationSet set = new AnimationSet(true);
        // The scale factors are the target size over the source size, so going from a width of 100
        // to 300 gives 3.0. The pivot is the top-left corner (0, 0).
        set.addAnimation(new ScaleAnimation(1f, (toRight - toLeft) * 1f / fromWidth,
                1f, (toBottom - toTop) * 1f / fromHeight, 0, 0));
        set.addAnimation(new TranslateAnimation(0, toLeft - fromLeft, 0, toTop - fromTop));
        set.setDuration(duration);
        // The view stays at the end state after the animation finishes, instead of jumping back.
        set.setFillAfter(true);
        return set;
    }

    /**
     * 透明度动画, fillAfter 为 true 时保持结束时的透明度
     */
    public static void Alpha(float from, float to, long duration, boolean fillAfter, View view) {
        // A null view does nothing.
        if (view == null) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }
}
