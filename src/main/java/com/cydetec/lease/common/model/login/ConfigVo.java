/*
 * Describes one node of a server-defined option tree, where each node has an id, display text, a
 * type string, optional children and an Ext with range bounds. It also holds client-side selection
 * state for map filtering. The static helpers classify options from their type or key strings, and
 * the constants list the known keys and types.
 */
package com.cydetec.lease.common.model.login;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

/**
 * 更新配置信息
 * 所有字段都是动态返回的
 */
public class ConfigVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class; changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -2405384691108833066L;

    /**
     * Has source retention only, so it is dropped at compile time and carries no data at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    @interface TYPE {
    }

    /**
     * ID
     */
    public String id;
    /**
     * 要显示的名称
     */
    public String name;
    /**
     * 要显示的号码
     */
    public String value;
    /**
     * 在列表中的id
     */
    public String key;
    /**
     * 是否为默认值
     */
    public String defaultValue;
    /**
     * 类型 {@link TYPE}
     */
    public String type;
    /**
     * 子节点
     */
    public ArrayList<ConfigVo> children;
    /**
     * 可以根据ID只能单选的父节点，如果其子节点下的所有类型为：type=range（可设置为单选），则可以设置为单选
     */
    public String exclusiveId;
    /**
     * 高度亮显的字段
     */
    public int position;

    /**
     * 扩展
     */
    public Ext ext;
    /**
     * 客户端选中状态（快捷标签、平铺多选）
     */
    public boolean hasSelected;
    /**
     * 地图筛选：已确认的选中状态（hasSelected 是界面上的临时状态）
     */
    public boolean isConfirmedChoosed;
    /**
     * 地图筛选：服务端给的默认选中
     */
    public boolean default_value;
    /**
     * 地图筛选：所属的分组名（区域、地铁）
     */
    public String group_type;
    /**
     * 地图筛选：是否展开全部选项（为 true 时不显示“更多”）
     */
    public boolean open;
    /**
     * 地图筛选：客户端状态，是否显示“更多”、是否多选、是否可输入范围、是否已展开
     */
    public boolean show_more;
    public boolean is_multi;
    public boolean is_input;
    public boolean is_spread;
    /**
     * 地图筛选：用户输入的范围
     */
    public DataBean data;

    /**
     * 多选类型的筛选项
     */
    public static boolean isMulti(String type) {
        // Compares against the constant first, so a null type gives false, not an exception. For
        // example, "checkbox" gives true and "radio" gives false.
        return TYPE_CHECKBOX.equals(type);
    }

    /**
     * 可以输入范围的筛选项（面积、楼层）
     */
    public static boolean isInput(String key) {
        // Exact, case-sensitive match: "area" and "floor" give true, while "Area" or null gives
        // false.
        return "area".equals(key) || "floor".equals(key);
    }

    /**
     * 输入的范围，-1 表示该端不限
     */
    public static class DataBean implements Serializable {
        /**
         * A fixed version id, like the other serializable types here, so saved ranges stay
         * readable.
         */
        private static final long serialVersionUID = 1L;
        public float min;
        public float max;

        /**
         * Stores the bounds as given; nothing checks that min is no greater than max.
         */
        public DataBean(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    public static class Ext implements Serializable {
        /**
         * Its min and max are strings here, unlike the float bounds in DataBean.
         */
        private static final long serialVersionUID = 6361975672050042773L;
        public String max;
        public String min;
        public String unit;
        /**
         * 地铁线路 id（地铁站筛选项）
         */
        public String lineId;
    }


    /**
     * 租金{customRent:"","max":"4000","min":"2000"}
     */
    public static final String KEY_PRICE = "price";
    /**
     * 户型{exactroom:1,1=1室，2=2室，3=3室，4=3室及以上}
     */
    public static final String KEY_ROOM = "room";
    /**
     * 取租 取租节点：{gapTime:"30", type:"date"}
     */
    public static final String KEY_WAIT = "wait";
    /**
     * 退租节点：{gapTime:"30", type:"date"}
     */
    public static final String KEY_FINISH = "finish";
    /**
     * 配置全站信息{contract: true}
     */
    public static final String KEY_CONTRACT = "contract";
    /**
     * 全站是否过滤有中介标识的房源
     */
    public static final String KEY_VERTICAL = "vertical";

    /**
     * 选择类型
     */
    public static final String TYPE_SELECT = "select";
    /**
     * 日期类型
     */
    public static final String TYPE_DATE = "date";
    /**
     * 范围类型
     */
    public static final String TYPE_RANGE = "range";
    /**
     * 当前父节点以下的子节点最大循环只有一个
     */
    public static final String TYPE_BELOW = "below";
    public static final String TYPE_CHECKBOX = "checkbox";
    public static final String TYPE_RADIO = "radio";
}
