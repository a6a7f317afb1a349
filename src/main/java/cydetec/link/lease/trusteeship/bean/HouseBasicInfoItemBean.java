/*
 * One media item: its local and remote locations, its FileUploadState, and an entrance flag, all
 * set through the single constructor.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseBasicInfoItemBean {

    public String localUrl;

    public String remoteUrl;
    public FileUploadState status;

    public boolean entrance;

    public HouseBasicInfoItemBean(String localUrl, String remoteUrl, FileUploadState status, boolean entrance) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.status = status;
        this.entrance = entrance;
    }
}
