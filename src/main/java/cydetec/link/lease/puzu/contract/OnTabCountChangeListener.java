package cydetec.link.lease.puzu.contract;

/**
 * 列表加载后把总数报给所在的 tab 页，tabType 是该列表所在 tab 的类型
 */
public interface OnTabCountChangeListener {
    void onTabCountChange(int total, int tabType);
}
