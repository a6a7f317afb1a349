/*
 * Image and video download paths, in lists that start empty rather than null, plus a questionnaire
 * URL and size limit.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.ArrayList;
import java.util.List;

public class HouseBasicInfoBean {

    public List<String> imageS3DownloadPaths = new ArrayList<>();
    public List<String> videoS3DownloadPaths = new ArrayList<>();

    public String questionnaireUrl;

    public int maxFileSize;
}
