/*
 * Runs short translationY and alpha animations on views handed in by callers. A menu child is
 * lifted and then brought to the front of its parent, and a title bar slides in from above or out
 * upward while its alpha changes. Offsets are dp values converted to pixels through LibConfig's
 * context, and durations come from MapConstantUtil.DEFAULT_ANIMATION_DURATIONS. Nothing is kept
 * between calls.
 */
package cydetec.link.lease.puzu.map.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UIUtils;

/**
 * 動畫工具類
 */

public class AnimateUtil {
    private final static String TRANSLATIONY = "translationY";
    private final static String ALPHA = "alpha";

    /**
     * 下拉、上拉的篩選items動畫
     *
     * @param groupParent 上拉menu的parent
     * @param firstChild  上拉的menu
     */
    public static void showOptionsAnimAndBringToFront(final ViewGroup groupParent, final View firstChild) {
        float distance = DensityUtil.dip2px(LibConfig.getContext(), 47);
        // Moves the child from its resting place up by 47 dp converted to pixels; the negative end
        // value means upward.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(firstChild, TRANSLATIONY, 0, -distance);
        // Integer division: the 200 ms default gives 100 ms.
        objectAnimator.setDuration(MapConstantUtil.DEFAULT_ANIMATION_DURATIONS / 2);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only when the lift finishes, so the child is raised in drawing order after
                // it has moved rather than before.
                groupParent.bringChildToFront(firstChild);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        firstChild.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏显示动画
     *
     * @param view
     */
    public static void showTitleBarAnim(final View view) {
        view.setVisibility(View.VISIBLE);
        // Starts 45 dp plus the status bar height above its resting place and slides down to 0
        // while alpha rises from 0.5 to 1; visibility is set first so the motion is seen.
        ObjectAnimator transitionAnim = ObjectAnimator.ofFloat(view, TRANSLATIONY, -DensityUtil.dip2px(LibConfig.getContext(), 45) - UIUtils.getStatusBarHeight(), 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, ALPHA, 0.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transitionAnim).with(alphaAnim);
        animatorSet.setDuration(MapConstantUtil.DEFAULT_ANIMATION_DURATIONS / 2);
        animatorSet.start();
    }

    /**
     * 标题栏隐藏动画
     *
     * @param view
     */
    public static void hideTitleBarAnim(final View view) {
        // Reverse of showTitleBarAnim over the full 200 ms; visibility is not changed, so the view
        // ends shifted up at half alpha.
        ObjectAnimator transitionAnim = ObjectAnimator.ofFloat(view, TRANSLATIONY, 0, -DensityUtil.dip2px(LibConfig.getContext(), 45) - UIUtils.getStatusBarHeight());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, ALPHA, 1.0f, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transitionAnim).with(alphaAnim);
        animatorSet.setDuration(MapConstantUtil.DEFAULT_ANIMATION_DURATIONS);
        animatorSet.start();
    }

    /**
     * 标题栏隐藏动画
     *
     * @param view
     */
    public static void hideTitleBarAnim2(final View view) {
        // Same offsets, alpha range and 200 ms duration as hideTitleBarAnim.
        ObjectAnimator transitionAnim = ObjectAnimator.ofFloat(view, TRANSLATIONY, 0, -DensityUtil.dip2px(LibConfig.getContext(), 45) - UIUtils.getStatusBarHeight());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, ALPHA, 1.0f, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transitionAnim).with(alphaAnim);
        animatorSet.setDuration(MapConstantUtil.DEFAULT_ANIMATION_DURATIONS);
        animatorSet.start();
    }

}
