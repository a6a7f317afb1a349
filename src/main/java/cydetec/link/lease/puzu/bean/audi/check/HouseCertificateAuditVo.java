/*
 * Carries one user's house-certificate audit record: its approval state, the house card it belongs
 * to, and titled sections of images and name/value rows for display. approvalStatus is meant to
 * hold one of the STATUS_ constants.
 */
package cydetec.link.lease.puzu.bean.audi.check;

import com.cydetec.lease.common.model.house.HouseSourceListVo;

import java.io.Serializable;
import java.util.List;

public class HouseCertificateAuditVo implements Serializable {
    private static final long serialVersionUID = 805504893707799668L;

    /**
     * Plain int codes for approvalStatus; nothing in this class checks that the field holds one of
     * them.
     */
    public static final int STATUS_REFUSE = 0;
    public static final int STATUS_PASS = 1;
    public static final int STATUS_UNDO = 2;

    public String id;
    public String userId;
    public int approvalStatus;
    public String createTime;
    public String updateTime;
    public String userName;
    public String papersType;
    public String papersTypeText;
    public HouseSourceListVo houseCard;
    /**
     * Each Info is a titled block with its own image URLs and description rows.
     */
    public List<Info> list;

    public static class Info implements Serializable {
        private static final long serialVersionUID = -3636059205431900061L;

        public String title;
        public List<String> imageList;
        public List<Description> descriptionList;

        public static class Description implements Serializable {
            private static final long serialVersionUID = 6013299587244740522L;

            public String name;
            public String value;
        }
    }
}
