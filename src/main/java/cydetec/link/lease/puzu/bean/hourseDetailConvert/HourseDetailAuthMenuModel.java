/*
 * One permission entry: whether it is granted, plus its display names. HouseDetailConvert treats a
 * null entry as not granted.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;

public class HourseDetailAuthMenuModel implements Serializable{
    public boolean isHavedAuth;
    public String nameCh;
    public String nameEn;

}
