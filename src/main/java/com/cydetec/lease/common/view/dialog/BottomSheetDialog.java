/*
 * Shows dialog content at the bottom of a full-screen, see-through window. Every setContentView
 * overload goes through wrapInBottomSheet, which puts the content into bottom_sheet_container
 * inside the bottom_sheet_layout frame. When the theme enables windowCloseOnTouchOutside, a touch
 * listener on that frame cancels the dialog on a press outside the content. show reapplies full
 * width and bottom gravity after the window appears.
 */
package com.cydetec.lease.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydetec.lease.common.R;

public class BottomSheetDialog extends SafeDialog {

    public BottomSheetDialog(@NonNull Context context) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // requestFeature must run before any content is set, so it stays in the constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The field is set only after super returns, so wrapInBottomSheet can rely on it only once
        // construction has finished.
        this.context = context;
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling the screen lets the outer frame receive touches above the content, which the
        // outside-touch check depends on.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(wrapInBottomSheet(layoutResID, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        final FrameLayout container;
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.bottom_sheet_layout, null);
        // A layout id is inflated only when no view is given. Inflating against container gives
        // the view layout params from the container without attaching it.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, container, false);
        }
        FrameLayout sheetContainer = (FrameLayout) container.findViewById(R.id.bottom_sheet_container);
        if (params == null) {
            sheetContainer.addView(view);
        } else {
            sheetContainer.addView(view, params);
        }
        // One Rect is shared by every touch event instead of being created for each event.
        final Rect rect = new Rect();
        if (shouldWindowCloseOnTouchOutside()) {
            final View finalView = view;
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean cancel = isShowing();

                    float x = event.getRawX();
                    float y = event.getRawY();

                    final boolean touchInside;
                    // Raw coordinates and the global visible rect are both in screen coordinates,
                    // so they can be compared directly. Points on the edges count as inside.
                    finalView.getGlobalVisibleRect(rect);
                    if (rect.left <= x && rect.right >= x && rect.top <= y && rect.bottom >= y) {
                        touchInside = true;
                    } else {
                        touchInside = false;
                    }
                    int action = MotionEventCompat.getActionMasked(event);
                    // The dialog cancels only on a press outside the content while showing.
                    // Returning true consumes that event.
                    if (cancel && action == MotionEvent.ACTION_DOWN && !touchInside) {
                        cancel();
                        return true;
                    }
                    // Returning false leaves every other event to normal dispatch.
                    return false;
                }
            });

        }
        return container;
    }

    private boolean shouldWindowCloseOnTouchOutside() {
        // resolveAttribute follows references, and a true boolean attribute resolves to nonzero
        // data. A theme without the attribute gives false, so no touch listener is set.
        TypedValue value = new TypedValue();

        return context.getTheme().resolveAttribute(android.R.attr.windowCloseOnTouchOutside, value, true)
                && (value.data != 0);
    }

    @Override
    public void show() {
        super.show();
        // When isFinish reports true, the window attributes are left unchanged.
        if(isFinish()) {
            return;
        }
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
    }
}
