/*
 * Holds the tab list for the contract management page. Each tab carries its type, label, count and
 * a filter item, and getFilterValues turns the filter item's enum lists into display strings.
 */
package cydetec.link.lease.puzu.contract.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签约管理页的 tab：每个 tab 的类型（1 到 9，决定展示的列表）、名称、数量和筛选项
 */
public class ContractTabBean {
    private List<TabsBean> tabs;

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public static class TabsBean {
        public int type;
        public String name;
        public int nums;
        public FilterItemBean filterItem;

        public String getName() {
            return name;
        }

        public static class FilterItemBean implements Serializable {
            public List<AuditFilterBean> createdTimeRangeEnum;
            public List<AuditFilterBean> auditStatusEnum;
            public List<AuditFilterBean> auditTypeEnum;
            public List<AuditFilterBean> revokeAuditTypeEnum;

            /**
             * 筛选项的显示文字，与 list 顺序一致
             */
            public List<String> getFilterValues(List<AuditFilterBean> list) {
                // A new list is returned on every call, so a null list, or one holding only null
                // entries, gives an empty list rather than null.
                List<String> values = new ArrayList<>();
                if (list != null) {
                    for (AuditFilterBean bean : list) {
                        if (bean != null) {
                            // key is used as the display text; value is not read here and stays
                            // with the bean.
                            values.add(bean.key);
                        }
                    }
                }
                return values;
            }

            public static class AuditFilterBean implements Serializable {
                public String key;
                public int value;
            }
        }
    }
}
