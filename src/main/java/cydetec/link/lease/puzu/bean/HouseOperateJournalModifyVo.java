/*
 * One operation-journal entry: who acted and when, plus a list of field changes, each with a type
 * and its old and new value.
 */
package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseOperateJournalModifyVo {

    public String source;
    public String type;
    /**
     * 该条流水操作时间
     */
    public String time;

    /**
     * 当前流水操作人id
     */
    public String userId;

    /**
     * 当前流水操作人姓名
     */
    public String userName;
    public List<JournalModifyItem> items;/*该条流水内容*/

    public class JournalModifyItem {
        public String type;
        public String old;
        /**
         * "new" is a Java keyword and cannot be a field name, so Gson maps the JSON key "new" onto
         * new_.
         */
        @SerializedName("new")
        public String new_;
    }
}
