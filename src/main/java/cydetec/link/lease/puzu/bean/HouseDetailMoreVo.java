/*
 * Groups of name/value rows shown under a heading: name is the heading, rows is read from the JSON
 * key "row", and each Item holds a list of Row pairs.
 */
package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性、权益、配置功能数据bean类
 */
public class HouseDetailMoreVo {
    public String name;
    @SerializedName("row")
    public List<Item> rows;

    public HouseDetailMoreVo(String name, List<Item> rows) {
        this.name = name;
        this.rows = rows;
    }

    public static class Item {
        public List<Row> list;

        public static class Row {
            public String name;
            public String value;

            public Row(String name, String value) {
                this.name = name;
                this.value = value;
            }
        }

        /**
         * Builds an Item that holds a single Row; for example, getMyItem("area", "80") gives a
         * list containing only ("area", "80").
         */
        public static Item getMyItem(String name, String value) {
            Item item = new Item();
            item.list = new ArrayList<>();
            item.list.add(new Row(name, value));
            return item;
        }
    }
}
