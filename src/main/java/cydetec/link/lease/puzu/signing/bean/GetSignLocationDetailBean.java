/*
 * Serializable holder for where a sign-in must happen: order code, target coordinates as strings,
 * an integer range, and the upload settings for sign pictures. The nested config is also
 * Serializable, so the whole bean can be passed as one value.
 */
package cydetec.link.lease.puzu.signing.bean;

import java.io.Serializable;

public class GetSignLocationDetailBean implements Serializable {

    public String orderCode;
    public String lat;
    public String lng;
    /**
     * SignBaiduManager uses this as the circle radius and to pick the zoom level; 0 makes it skip
     * drawing.
     */
    public int range;
    public PicUploadConfigBean picUploadConfig;

    public static class PicUploadConfigBean implements Serializable{
        public String httpMethod;
        public String url;
        public String bucket;
        public String path;
    }

}
