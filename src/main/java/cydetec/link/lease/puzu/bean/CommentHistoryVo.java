package cydetec.link.lease.puzu.bean;

import java.util.List;

/**
 * Field names match the response keys shown above. An absent commentList stays null, not empty.
 */
public class CommentHistoryVo  {

    /**
     * status : 0
     * titleValue : 点评
     * commentList : [{"commentContent":"Please sore for me","commentTypeValue":"A"},{"commentContent":"Please sore for me","commentTypeValue":"A"}]
     */

    public String status;
    public String titleValue;
    public List<CommentInfo> commentList;

    public static class CommentInfo {
        /**
         * commentContent : Please sore for me
         * commentTypeValue : A
         */

        public String commentContent;
        public String commentTypeValue;
    }
}
