/*
 * Generic callback that receives the object picked when a filter is clicked.
 */
package cydetec.link.lease.house.listener;

public interface FilterClickListener<T> {
    public void onFilterClick(T obj);
}
