/*
 * Base for card views that inflate themselves: each constructor inflates the layout id from
 * onBindLayoutId into this FrameLayout and hands the result to onViewCreated, while data arrives
 * later through initViewWithData.
 */
package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cydetec.link.lease.puzu.map.listener.InitDataListener;

public abstract class BaseViewCard<T> extends FrameLayout implements InitDataListener<T> {

    public BaseViewCard(Context context) {
        super(context);
        onCreate(context);
    }

    public BaseViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public BaseViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    protected void onCreate(Context context) {
        // Runs while the subclass constructor is still inside super(), so onBindLayoutId and
        // onViewCreated must not depend on subclass fields. With this as the root, the inflated
        // tree is attached and the returned view is this layout.
        View view = LayoutInflater.from(context).inflate(onBindLayoutId(), this);
        onViewCreated(view);
    }

    protected abstract int onBindLayoutId();
    //还没有数据，无法填充，就初始化一些监听等操作
    protected abstract void onViewCreated(View view);
}
