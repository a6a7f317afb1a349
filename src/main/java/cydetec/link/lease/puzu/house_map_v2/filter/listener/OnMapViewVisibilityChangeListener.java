package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import android.view.View;

/**
 * Description : 标识 view 的可见状态监听
 */
public interface OnMapViewVisibilityChangeListener {
    /**
     * Receives the view whose visibility changed; read its state from it.
     */
    void onChange(View view);
}
