/*
 * One filter option, with its sub-options nested in children; the adapters write key, value and
 * isSelect on it in place.
 */
package cydetec.link.lease.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 筛选总数据
 */
public class FilterChildrenBean implements Serializable {
    /**
     * Serializing the bean also serializes this list, so the list implementation must be
     * Serializable.
     */
    public List<FilterChildrenBean> children;
    public boolean defaultCity;
    public String leftValue;
    public boolean isOpen;
    public String name;
    public String rightValue;
    public String type;
    public String value;
    public String key;
    public boolean isSelect;//被选中的
    /** AutoMultiListView 的列：0 单列，1 第一列，2 第二列 */
    public int houseSearchType;

    public List<FilterChildrenBean> getChildren() {
        return children;
    }
}
