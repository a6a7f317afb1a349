/*
 * Wraps the single isFollow flag read from a response.
 */
package cydetec.link.lease.house.bean;

// {"isFollow": false}
public class IsFollowCommunityBean {

    public boolean isFollow;
}
