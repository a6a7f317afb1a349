/*
 * Serializable entry for an area filter list, identified only by position and parentPosition.
 * initNoLimit turns an entry into a no-limit choice and returns it for chaining. resetFilterState
 * clears the selection across a list. equals and hashCode compare only the two positions.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

import java.io.Serializable;
import java.util.List;

public class MapHouseNewFilterBean implements Serializable {
    private static final long serialVersionUID = -1320670482757720784L;
    public String name;
    public int selected;
    public String value;
    public String group_type;
    public String maxValue;
    public String minValue;
    public String border;
    /**
     * 商圈 在列表中的 位置
     */
    public int position;
    /**
     * 街道 在自己对应的列表中的 位置
     */
    public int parentPosition;

    public String location;
    public int agent_status;
    public String agent_status_text;



    public MapHouseNewFilterBean initNoLimit(String name) {
        return initNoLimit(name, true);
    }

    /**
     * Clears value and sets position to 0 but leaves parentPosition unchanged. selected becomes 1
     * when isSelect is true, otherwise 0.
     */
    public MapHouseNewFilterBean initNoLimit(String name, boolean isSelect) {
        value = null;
        position = 0;
        this.name = name;
        selected = isSelect ? 1 : 0;
        return this;
    }

    /**
     * 重置列表状态 选中-->不选中
     */
    public static void resetFilterState(List<MapHouseNewFilterBean> mDatas) {
        // An empty list is left untouched, and a null list throws NullPointerException.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).selected = 0;
        }
    }

    /**
     * 比较两个 FilterBean 是否相同比较的是 商圈 和 街道 两个位置
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MapHouseNewFilterBean
                && ((MapHouseNewFilterBean) obj).position == position
                && ((MapHouseNewFilterBean) obj).parentPosition == parentPosition;
    }

    @Override
    public int hashCode() {
        // Matches equals, so name and selection never count. For example, position 2 with
        // parentPosition 3 hashes to 31*2+3 = 65.
        return 31 * position + parentPosition;
    }
}
