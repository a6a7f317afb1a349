/*
 * Wraps a PopupWindow that shows a guide layout below an anchor view and closes when the popup
 * itself is tapped, passing the dismissal on to an optional listener.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class HouseDetailGuidePopView {

    private Context context;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener onDismissListener;

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public HouseDetailGuidePopView(Context context) {
        this.context = context;
    }

    /**
     * False before the first show, since the window is only created there.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Each call inflates and builds a new window, replacing the reference to any earlier one.
     */
    public void show(View anchor) {
        initPopup();
        if (popupWindow != null) popupWindow.showAsDropDown(anchor);
    }

    private void initPopup() {
        View popLayout = LayoutInflater.from(context).inflate(R.layout.trusteeship_detail_guide_poplayout, null);
        // The focusable true given here is overridden just below; with focus and outside touches
        // off, taps outside do not close it, so it closes only through its own click or dismiss().
        popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (popupWindow != null) popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener field is read at dismissal time, so setOnDismissListener works
                // whether called before or after show.
                if (onDismissListener != null) onDismissListener.onDismiss();
            }
        });
    }
}
