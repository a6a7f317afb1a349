/*
 * Holds a two-level tree in which each top-level reason and each child carry the same type and
 * desc pair. The classes are read-only and expose getters but no setters.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

/**
 * 房源无效原因（tts/house/getinvalidhousereason）：一级原因及其子原因，type 为提交时的原因编号。
 */
public class TrusteeshipHouseInvalidApplyBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int type;
        private String desc;
        /**
         * Returned as stored, so callers see null when no children were set.
         */
        private List<ChildrenBean> children;

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private int type;
            private String desc;

            public int getType() {
                return type;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
