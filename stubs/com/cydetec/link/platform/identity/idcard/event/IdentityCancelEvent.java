// Stand-in for the host's identity check event: the check was cancelled.
package com.cydetec.link.platform.identity.idcard.event;

public class IdentityCancelEvent {
}
