/*
 * Wraps a single boolean result flag and nothing else.
 */
package cydetec.link.lease.house.bean;

// 关注小区返回值
public class ResultBean {
    public boolean result;
}
