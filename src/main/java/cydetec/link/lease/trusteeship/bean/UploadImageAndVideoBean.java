/*
 * Lists uploaded files, each an S3 reference string with an int type code.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class UploadImageAndVideoBean {
    /**
     * houseVideoImageProspect : [{"s3Url":"e463e3ccx9789x4e2d","type":1},{"s3Url":"e463e3ccx9789x4e2d","type":1},{"s3Url":"e463e3ccx9789x4e2d","type":1}]
     */

    public List<UploadFileBean> houseVideoImageProspect;

    /**
     * s3Url : e463e3ccx9789x4e2d
     * type : 1
     */

    public static class UploadFileBean {
        /**
         * Kept as given; every sample entry uses type 1.
         */
        public String s3Url;
        public int type;
    }
}
