/*
 * Wraps a single url string and has no other fields.
 */
package cydetec.link.lease.trusteeship.bean;

public class UploadSurveyBackBean {
    public String url;

}
