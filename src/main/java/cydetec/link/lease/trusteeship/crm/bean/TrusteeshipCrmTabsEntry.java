/*
 * Describes a tab set: a layout type plus a list of TabItems with names, ids and open flags.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import java.io.Serializable;
import java.util.List;

public class TrusteeshipCrmTabsEntry implements Serializable {
    private static final long serialVersionUID = -204062582764591035L;

    public int houseLayoutType;

    public List<TabItems> tabItems;

    /**
     * Implements Serializable without its own serialVersionUID, so the JVM computes one from the
     * class shape and any field change alters it.
     */
    public static class TabItems implements Serializable {
        public String name;
        public int type;
        public long id;

        @Deprecated
        public boolean open;

        @Deprecated
        public boolean openV2;
        @Deprecated
        public boolean openV3;        // 签约模块开放

        public boolean openV4;
        public boolean openV5; //跟客流量是否开放
        public boolean openV6; //进入报茶落标是否开放

        /**
         * 二级tab是否默认选中，默认为FALSE，作为tab是否展示的依据
         */
        public boolean defaultSelected;
    }
}
