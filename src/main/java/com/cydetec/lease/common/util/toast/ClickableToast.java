/*
 * Shows a toast-like message, optionally with a clickable right-hand area, in a PopupWindow. One
 * shared instance backs every call. makeText builds the view, dismisses the previous popup,
 * records the new one and resets duration, gravity and offset, so setDuration, setGravity and
 * setOffset must be chained after makeText and before show. show places the popup on the parent's
 * window and posts a delayed cancel on the main thread.
 */
package com.cydetec.lease.common.util.toast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.RoundDrawableUtil;

import java.lang.ref.WeakReference;

public class ClickableToast {

    /**
     * The one instance every makeText returns; its settings and popup references are overwritten
     * on each call, so two toasts cannot be prepared at once.
     */
    private static final ClickableToast sClickableToast = new ClickableToast();

    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_LONG = 3500;
    private int duration = DURATION_SHORT;
    private int gravity = Gravity.BOTTOM;
    private int x = 0;
    private int y = 0;
    /**
     * Held weakly. Once show clears pendingPopupWindow, the popup can be collected after
     * dismissal, and show and cancel both handle a null result from get.
     */
    private WeakReference<PopupWindow> currentPopupWindow = new WeakReference<>(null);
    /**
     * Keeps the newest popup reachable from makeText until show picks it up.
     */
    private PopupWindow pendingPopupWindow;
    /**
     * Main-looper handler, so the delayed cancel runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ClickableToast makeText(LayoutInflater layoutInflater, String text) {
        return makeText(layoutInflater, 0, text);
    }

    public static ClickableToast makeText(LayoutInflater layoutInflater, int iconResId, String text) {
        return makeText(layoutInflater, iconResId, text, null, null);
    }

    public static ClickableToast makeText(LayoutInflater layoutInflater,
                                          int iconResId,
                                          String leftText,
                                          String rightText,
                                          View.OnClickListener onClickListener) {
        View customClickableToastView = layoutInflater.inflate(R.layout.lease_custom_clickable_toast_layout, null);
        // The singleton builder is re-initialised here because create() empties it; the 8 dp
        // radius is converted to pixels for this view's display.
        customClickableToastView.setBackground(RoundDrawableUtil.getInstance()
                .init()
                .setColor(UIUtils.getColor(R.color.color_F21A1A1A))
                .setCornerRadius(DensityUtil.dip2px(customClickableToastView.getContext(), 8))
                .create());
        if (iconResId != 0) {
            ImageView iconView = customClickableToastView.findViewById(R.id.lease_custom_clickable_toast_layout_icon);
            iconView.setImageDrawable(UIUtils.getDrawable(iconResId));
            iconView.setVisibility(View.VISIBLE);
        }
        TextView leftTextView = customClickableToastView.findViewById(R.id.lease_custom_clickable_toast_layout_left_text);
        SensitiveDataMonitor.monitor(leftText);
        leftTextView.setText(leftText);
        // The right-hand area is shown only when rightText is non-empty; the listener goes on the
        // whole right layout, not just its text.
        if (!TextUtils.isEmpty(rightText)) {
            LinearLayout rightLayout = customClickableToastView.findViewById(R.id.lease_custom_clickable_toast_layout_right_layout);
            rightLayout.setOnClickListener(onClickListener);
            rightLayout.setVisibility(View.VISIBLE);
            TextView rightTextView = rightLayout.findViewById(R.id.lease_custom_clickable_toast_layout_right_text);
            SensitiveDataMonitor.monitor(rightText);
            rightTextView.setText(rightText);
        }

        PopupWindow popupWindow = new PopupWindow(customClickableToastView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not outside-touchable, so the popup takes no key focus. It is
        // dismissed by the delayed cancel or by the next makeText.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // The previous toast is dismissed before the new one replaces it in currentPopupWindow. If
        // that toast is still showing, cancel also removes all pending handler callbacks.
        sClickableToast.cancel(sClickableToast.currentPopupWindow.get());
        sClickableToast.currentPopupWindow = new WeakReference<>(popupWindow);
        sClickableToast.pendingPopupWindow = popupWindow;
        sClickableToast.resetData();
        return sClickableToast;
    }

    public void show(View parentView) {
        show(parentView, gravity, x, y);
    }

    /**
     * 在底部展示，距底部110dp
     */
    public void showBottomToast(View parentView) {
        show(parentView, Gravity.BOTTOM, 0, DensityUtil.dip2px(parentView.getContext(), 110));
    }

    public void show(View parentView, int gravity, int x, int y) {
        if (parentView == null) {
            return;
        }
        // Showing into a finishing or destroyed activity is skipped, since adding a window there
        // can fail.
        if (parentView.getContext() instanceof Activity) {
            Activity activity = (Activity) parentView.getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        PopupWindow popupWindow = currentPopupWindow.get();
        pendingPopupWindow = null;
        if (popupWindow != null) {
            try {
                popupWindow.showAtLocation(parentView,
                        gravity,
                        x,
                        y);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The delayed cancel captures this exact popup. It is still posted if showAtLocation
            // threw; cancel then finds the popup not showing and does nothing.
            handler.postDelayed(() -> cancel(popupWindow), duration);
        }
    }

    public void cancel(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            // removeCallbacksAndMessages(null) drops every pending callback on this handler,
            // including the timer of the popup being dismissed.
            handler.removeCallbacksAndMessages(null);
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ClickableToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ClickableToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ClickableToast setOffset(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Restores 2000 ms, bottom gravity and zero offset, so options set for one toast don't carry
     * over to the next.
     */
    private void resetData () {
        duration = DURATION_SHORT;
        gravity = Gravity.BOTTOM;
        x = 0;
        y = 0;
    }

}
