/*
 * Read-only result of the agent sign check. Every field is private with a getter and no setter, so
 * nothing in this class changes a value once it is filled.
 */
package cydetec.link.lease.puzu.contract.bean;

/**
 * 经纪人去签约的认证结果：pageType 决定展示的页面（见 SignOnlineAuthActivity.PageType），
 * url 是下一步要打开的地址，msg 是页面上的提示
 */
public class AgentGoSignBean {
    private String pageType;
    private String url;
    private MsgBean msg;

    public String getPageType() {
        return pageType;
    }

    public String getUrl() {
        return url;
    }

    public MsgBean getMsg() {
        return msg;
    }

    /**
     * Prompt text for the page, plus the face key and the status that decides whether the caller
     * may go on to the url.
     */
    public static class MsgBean {
        private String title;
        private String body;
        private String faceKey;
        /**
         * 1 表示可以继续打开 url
         */
        private int canOpenStatus;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getFaceKey() {
            return faceKey;
        }

        public int getCanOpenStatus() {
            return canOpenStatus;
        }
    }
}
