/*
 * An owner's statement: text content, image URLs and update time.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

public class ProprietorSpeakVo {
    public String content;
    public List<String> imageList;
    public String updateTime;
}
