package cydetec.link.lease.puzu.contract;

/**
 * 列表加载后把总数报给所在的 tab 页，tabType 是该列表在 tab 中的位置
 */
public interface OnTabCountChangeListener {
    void onTabCountChange(int total, int tabType);
}
