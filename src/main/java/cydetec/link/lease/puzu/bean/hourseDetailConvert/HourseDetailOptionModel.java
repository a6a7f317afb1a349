/*
 * Holds the option lists and page links that come with the house detail data: grade, track-type,
 * role and follow-label enumerations, each pairing a code or number with a description.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;
import java.util.List;

public class HourseDetailOptionModel implements Serializable{

    /**
     * HouseDetailConvert turns each entry into a HouseGradeMap, taking code as the value and at
     * most the first two characters of desc as the name.
     */
    public List<EnumHousedelGradesBean> enumHousedelGrades;

    public List<EnumTrackTypesBean> enumTrackTypes;

    public List<EnumRoleHousedelsBean> enumRoleHousedels;

    public List<EnumFollowLabelsBean> enumFollowLabels;
    public String houseTwoDimensionCodeURL;
    public String houseCommentEditURL;
    public String credentialsUploadURL;
    public String credentialsEditURL;
    public Object houseProspectUploadURL;

    public static class EnumHousedelGradesBean {
        public String code;
        public String desc;
        public Object MAP;
    }

    public static class EnumTrackTypesBean {
        public int type;
        public String desc;
    }

    public static class EnumRoleHousedelsBean {
        public int value;
        public String desc;
    }

    public static class EnumFollowLabelsBean {
        public String code;
        public String desc;
        public Object delType;
    }
}
