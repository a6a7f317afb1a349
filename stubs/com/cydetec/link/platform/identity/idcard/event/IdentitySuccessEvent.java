// Stand-in for the host's identity check event: the check succeeded.
package com.cydetec.link.platform.identity.idcard.event;

public class IdentitySuccessEvent {
}
