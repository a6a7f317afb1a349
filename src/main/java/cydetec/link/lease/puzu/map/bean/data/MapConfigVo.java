/*
 * Describes one filter control or option that can nest children to form a tree, with string
 * constants naming the control types, keys and pop-up types it may carry. Two instances are equal
 * when key and value match. isChecked tests whether the value appears inside a selection string.
 * PopVo and Ext hold optional pop-up and range or display settings.
 */
package cydetec.link.lease.puzu.map.bean.data;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MapConfigVo implements Serializable {
    private static final long serialVersionUID = 7130114963021983597L;

    /**
     * Source-retained, member-less marker placed on the type field; it is dropped at compile time
     * and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    @interface TYPE {

    }

    /**
     * 自定义国内房源筛选控件类型
     */
    //自由时间筛选
    public static final String TYPE_DATE = "date";
    //最小-最大输入框
    public static final String TYPE_RANGE = "range";
    //多选 需要在弹窗上使用
    public static final String TYPE_CHECKBOX = "checkbox";
    //单选 右侧筛选框
    public static final String TYPE_SELECT = "select";
    //单选 底部弹窗
    public static final String TYPE_RADIO = "radio";
    //组间互斥控件选择项
    public static final String TYPE_MUTEX = "mutex";
    //浮层类型选择，在这种类型选中时，才加载浮层内容（其他控件根据children加载好的）
    public static final String TYPE_FLOATING_LAYER = "floatinglayer";

    /**
     * 自定义国内房源筛选控件key
     */
    //当前组件是否全选
    public static final String KEY_CONTRACT = "contract";
    //是否全选组，当前组件的唯一性
    public static final String KEY_VERTICAL = "vertical";
    //接单是否全选
    public static final String KEY_ORDER = "order";
    //租金key
    public static final String KEY_PRICE = "price";
    //月租金总价key
    public static final String KEY_PRICE_TOTAL = "priceTotal";
    //户型key
    public static final String KEY_ROOM = "room";
    //卧室个数key
    public static final String KEY_BED_ROOM_NUM = "bedroomNum";
    //自动放款 待放款
    public static final String KEY_WAIT = "wait";
    //自动放款 已结束
    public static final String KEY_FINISH = "finish";
    //待处理  待处理-撤销-删除
    public static final String KEY_MY_ROLE = "myRole";
    //待处理  待处理-撤销-删除
    public static final String KEY_DEL_STATUS = "delStatus";
    //搜索Tab
    public static final String KEY_SEARCH_TAB = "searchTab";

    /**
     * 自定义国内房源筛选控件弹层
     */
    //拒绝订单
    public static final String POP_TYPE_REFUSE = "refuse";

    public String id;
    public String exclusiveId;
    @TYPE
    public String type;
    public String name;
    public String value;
    public boolean isSelected;
    /**
     * Child controls of the same class, so a config can be nested to any depth.
     */
    public ArrayList<MapConfigVo> children;
    public String key;
    public String defaultValue;
    public int position;
    public PopVo popVO;
    public Ext ext;

    /**
     * 控件分组类型
     */
    public String mutexType;

    /**
     * Compares only value and key, so id, name, isSelected and children are ignored; two options
     * with the same key and value but different selection state count as equal, which also drives
     * List.contains and remove.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MapConfigVo that = (MapConfigVo) o;

        return Objects.equals(this.value, that.value)
                && Objects.equals(this.key, that.key);
    }

    /**
     * Hashes the same two fields equals compares, so equal objects always share a hash and work as
     * HashSet or HashMap keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(value, key);
    }

    /**
     * True only when both strings are non-null and value occurs inside type. The test is a
     * substring match: with type "10,2", value "2" is true and value "1" is also true.
     */
    public boolean isChecked(String type) {
        return type != null && value != null && type.contains(value);
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing MapConfigVo and
     * needs one to be created.
     */
    public class PopVo implements Serializable {
        public String imageUrl;
        public List<String> content;
        //弹层的类型
        public String popType;
    }

    /**
     * 扩展存放的对象
     */
    public static class Ext implements Serializable {
        private static final long serialVersionUID = 6361975672050042773L;
        public String min;
        public String max;
        public String unit;
        //是否加热
        public boolean isHighFrequency;
        public int defaultShowCount;
    }
}
