/*
 * Holds the bubble-search response: a group type, two flags and the list of map bubbles. Each
 * bubble carries its position, its current and next level, a count, display text and colour, and
 * the key, value and border used to draw the next level. Both classes implement Serializable, so
 * they can be written with Java serialization.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

import java.io.Serializable;
import java.util.List;

public class MapHouseBubbleSearchBean implements Serializable {

    private static final long serialVersionUID = 6347655324920853392L;
    public String groupType;
    public boolean isSearchStation;
    public boolean isFromFilter;//是不是从筛选点过来


    public List<BubbleSearchBean> list;

    public static class BubbleSearchBean implements Serializable {
        public String name;
        public String desc;
        public String lat;
        public String lng;
        public float currentLevel;//(number, optional): 当前级别 ,
        public float nextLevel;//(number, optional): 下一级别 ,
        public int count;//(integer, optional): 楼盘总数 ,
        public String bubbleText;//(string, optional): 气泡展示类型 ,
        public String bubbleColor;//(string, optional): 气泡颜色 ,
        public String bubbleType;//(string, optional): 气泡类型:interaction:可交互气泡non_interaction:不可交互气泡 ,
        public String border;//(string, optional): 下一级别绘制区域的边界信息 ,
        public String value;//(string, optional): 下一级别绘制区域的id ,
        public String nextType;//(string, optional): 下一级气泡类型 ,
        public String key;//(string, optional): 下一级别数值的key
        public String groupType;//(string, optional): 室内/室外图
        public boolean hasTrusteeship;

        public String subwayTransferToast;

        /**
         * Returns an empty string when item is null, and otherwise this bubble's own value; the
         * argument is only null-checked and never read.
         */
        public String getBubbleId(BubbleSearchBean item) {
            if (item == null) {
                return "";
            }
            return value;
        }

        /**
         * Bubbles compare by the value string from getBubbleId, so two bubbles naming the same
         * next-level area are equal whatever their name or count; hashCode uses the same string,
         * so both methods agree.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BubbleSearchBean b = (BubbleSearchBean) o;
            return getBubbleId(this).equals(b.getBubbleId(b));
        }

        @Override
        public int hashCode() {
            return getBubbleId(this).hashCode();
        }
    }
}
