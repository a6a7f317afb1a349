package cydetec.link.lease.puzu.map.bean.data;

public class OptionsEntity {
    /**
     * value : THRFF_6_12
     * name : 房东直租
     * isSelected : false
     */

    public String key;
    public String value;
    public String name;
    public String type;
    /**
     * Stays false when the data leaves this field out.
     */
    public boolean isSelected;
}
