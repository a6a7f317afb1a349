/*
 * Wraps one file path string, null until assigned.
 */
package cydetec.link.lease.trusteeship.bean;

public class UploadImageFileNewBean {
    /**
     * absolutePath : b61e947dcd28dbcc4f7d313407cdbc2e.jpg
     */

    public String absolutePath;
}
