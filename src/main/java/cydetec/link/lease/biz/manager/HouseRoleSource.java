package cydetec.link.lease.biz.manager;

/**
 * Source labels. RoleSourceUIManager matches CYDETEC ignoring case.
 */
public @interface HouseRoleSource {
    String CYDETEC = "链家";
    String ALLIANCE = "德佑";
}
