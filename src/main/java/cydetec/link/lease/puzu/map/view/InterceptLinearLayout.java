package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {

    private boolean isIntercept;
    private float endY;
    private float startY;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is never intercepted, only recorded.
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With interception on, a move more than 10 px vertically from the down point is
                // taken from the children. Taps and small moves still reach them.
                if (isIntercept && Math.abs(startY-event.getY())>10) {
                    return isIntercept;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                break;

        }
        return false;
    }
}
