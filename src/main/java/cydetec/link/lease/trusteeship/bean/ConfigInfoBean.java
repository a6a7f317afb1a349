/*
 * Groups three boolean flags under a nested flutter object; each defaults to false.
 */
package cydetec.link.lease.trusteeship.bean;

public class ConfigInfoBean {

    public FlutterBean flutter;

    public static class FlutterBean {

        public boolean inHouseAuditEntryList;
        public boolean puzuFollow;
        public boolean followPage;
    }
}
