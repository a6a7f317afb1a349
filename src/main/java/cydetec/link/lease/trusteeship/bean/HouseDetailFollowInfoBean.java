/*
 * Follow-up summary for a house, with a total, a seven-day count and the follow records. Both the
 * outer type and the record type are Serializable.
 */
package cydetec.link.lease.trusteeship.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HouseDetailFollowInfoBean implements Serializable {

    public int followTotal;
    public int followNum7Days;
    /**
     * Gson fills this field from either a "list" key or a "result" key in the JSON.
     */
    @SerializedName(value = "list", alternate = "result")
    public List<FollowListBean> list;

    public static class FollowListBean implements Serializable {
        public String createTime;
        public String creatorName;
        public String creatorOrgName;
        public String creatorOrgCode;
        public String creatorUid;
        public String creatorRole;
        public String content;
        public boolean onTop;
        public int id;
        public long houseCode;
    }
}
