/*
 * Weekly report list with a help link; each item has a title, a URL and a read flag.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

public class WeeklyReportVo {
    public List<WeeklyReportItem> list;
    public String helpUrl;

    public static class WeeklyReportItem{
        public String title;
        public String url;
        public boolean isRead;
    }
}
