/*
 * Holds a list of notices, each carrying a type, count, navigation URL, agent id and description.
 */
package cydetec.link.lease.house.bean;

import java.util.List;

/**
 * 房源列表通知实体
 */
public class HouseListNoticeBean {

    public List<NoticeListBean> noticeList;

    public static class NoticeListBean {
        public int type;
        public int count;
        public String navigateUrl;
        public String agentUcId;
        public String desc;

    }
}
