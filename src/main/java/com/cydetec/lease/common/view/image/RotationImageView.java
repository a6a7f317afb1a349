/*
 * An image view that turns between two rotation states using two animators: rotation() plays the
 * forward one and restore() the reverse one. Both are built once at construction. They come either
 * from animator resources named in XML attributes or, by default, are 200 ms rotations from 0 to
 * 180 degrees and back.
 */
package com.cydetec.lease.common.view.image;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydetec.lease.common.R;

public class RotationImageView extends ImageView {

    Animator rotationAnim;
    Animator restoreAnim;

    public RotationImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            rotationAnim = ObjectAnimator.ofFloat(this, "rotation", 0, 180);
            restoreAnim = ObjectAnimator.ofFloat(this, "rotation", 180, 0);
            rotationAnim.setDuration(200);
            restoreAnim.setDuration(200);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotationImageView);
            int animChange = a.getResourceId(R.styleable.RotationImageView_anim_change, 0);
            int animRestore = a.getResourceId(R.styleable.RotationImageView_anim_restore, 0);
            a.recycle();
            // Custom animators are used only when both anim_change and anim_restore are given. If
            // either is missing, both fall back to the defaults, so the pair always matches.
            if (animChange == 0 || animRestore == 0) {
                rotationAnim = ObjectAnimator.ofFloat(this, "rotation", 0, 180);
                restoreAnim = ObjectAnimator.ofFloat(this, "rotation", 180, 0);
                rotationAnim.setDuration(200);
                restoreAnim.setDuration(200);
            } else {
                rotationAnim = AnimatorInflater.loadAnimator(context, animChange);
                restoreAnim = AnimatorInflater.loadAnimator(context, animRestore);
                // Animators loaded from resources have no target of their own, so each one is
                // pointed at this view.
                rotationAnim.setTarget(this);
                restoreAnim.setTarget(this);
            }
        }
    }


    public void rotation() {
        rotationAnim.start();
    }

    /**
     * The default restore animation always starts at 180 degrees, so calling it without an earlier
     * rotation() makes the view jump to 180 and then turn back.
     */
    public void restore() {
        restoreAnim.start();
    }
}
