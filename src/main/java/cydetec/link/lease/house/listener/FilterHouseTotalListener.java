/*
 * Callback reporting how many houses match the current filter combination.
 */
package cydetec.link.lease.house.listener;

/**
 * 返回当前组合条件下的房源总数
 */
public interface FilterHouseTotalListener {
    public void onFilterHouseTotalListener(int totalCount);
}
