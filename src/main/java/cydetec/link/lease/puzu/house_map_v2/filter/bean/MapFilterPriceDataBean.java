/*
 * Serializable model for price filter data, with Gson mapping JSON names onto renamed fields. The
 * top level holds a name and a list of PriceOption. Each PriceOption has a RangeBean, whose
 * MinBean and MaxBean hold int bounds with labels, and a list of OptionsBean entries. Each
 * OptionsBean's DataBean holds float min and max values.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MapFilterPriceDataBean implements Serializable {

    private static final long serialVersionUID = 8433010785204980752L;
    public String name;
    /**
     * Gson reads the JSON key "options" into this field. PriceOption reuses the same key for its
     * own optionsX list.
     */
    @SerializedName("options")
    public List<PriceOption> options;

    public static class PriceOption implements Serializable {
        public String key;
        public String name;
        public String price_unit;
        public String unit;
        public RangeBean range;
        public boolean is_multi;

        @SerializedName("options")
        public List<OptionsBean> optionsX;
    }

    public static class OptionsBean implements Serializable {
        public boolean default_value;
        /**
         * Each entry keeps two selection flags beside default_value. Nothing in this class keeps
         * them in step.
         */
        public boolean isActionChoosed;
        public boolean isConfirmedChoosed;
        @SerializedName("name")
        public String nameX;

        public DataBean data;

        public static class DataBean implements Serializable {
            public float min;
            public float max;

            /**
             * This is the only constructor, so code that builds a DataBean must supply both
             * bounds.
             */
            public DataBean(float min, float max) {
                this.min = min;
                this.max = max;
            }
        }
    }

    public static class RangeBean implements Serializable {
        public MinBean min;
        public MaxBean max;

        public static class MinBean implements Serializable {
            public int data;
            @SerializedName("name")
            public String nameX;
        }

        public static class MaxBean implements Serializable {
            public int data;
            @SerializedName("name")
            public String nameX;
        }
    }
}
