/*
 * Callback giving the position of the group selected within the more-filter panel.
 */
package cydetec.link.lease.house.listener;

public interface MoreFilterClickLinstener {
    /**
     * 更多筛选里面选中了，更多筛选组合框类型position
     * @param moreFilterPos
     */
    public void onMoreFilterClick(final int moreFilterPos);
}
