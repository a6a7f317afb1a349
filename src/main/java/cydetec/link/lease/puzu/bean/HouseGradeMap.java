/*
 * A grade name and value pair, built either empty for Gson or directly with both strings, and
 * serializable with a fixed version id.
 */
package cydetec.link.lease.puzu.bean;

import java.io.Serializable;

/**
 * 描述：房源等级名称与取值
 */

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class HouseGradeMap implements Serializable {
    private static final long serialVersionUID = -1169538104620713536L;
    public HouseGradeMap(){

    }
    public  HouseGradeMap(String name,String value){
        this.name = name;
        this.value = value;
    }

    public String  name;
    public String  value;
}
