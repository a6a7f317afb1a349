/*
 * Generic callback that hands a single T value for filling views.
 */
package cydetec.link.lease.puzu.map.listener;

public interface InitDataListener<T> {
    void initViewWithData(T t);
}
