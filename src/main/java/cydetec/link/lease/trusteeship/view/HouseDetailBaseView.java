/*
 * Abstract base for house-detail section views: each constructor stores the context and then calls
 * the subclass's init() to inflate and bind its layout, after which callers set the host activity
 * and push a typed model through setData.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;

public abstract class HouseDetailBaseView<T> extends RelativeLayout {

    public Context context;
    public PluginBaseActivity activity;

    public PluginBaseActivity getActivity() {
        return activity;
    }

    public void setActivity(PluginBaseActivity activity) {
        this.activity = activity;
    }

    public HouseDetailBaseView(Context context) {
        super(context);
        this.context = context;
        // init() runs inside the superclass constructor, before the subclass's own field
        // initializers, so a subclass field set in init() must not also have an initializer or it
        // would be overwritten.
        init();
    }

    public HouseDetailBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HouseDetailBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public abstract void init();

    public abstract void setData(T data);
}
