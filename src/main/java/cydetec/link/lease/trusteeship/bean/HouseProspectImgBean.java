/*
 * Holds one list of images, each carrying only a url; the getter returns the list as stored,
 * possibly null.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

/**
 * 房源已有的实勘图片，供实勘信息页挑选。
 */
public class HouseProspectImgBean {

    private List<ImagesInfo> imagesInfo;

    public List<ImagesInfo> getImagesInfo() {
        return imagesInfo;
    }

    public static class ImagesInfo {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
