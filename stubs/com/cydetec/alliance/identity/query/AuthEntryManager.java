// Stand-in for the host's identity check state (com.cydetec.alliance.identity.query.AuthEntryManager):
// 1 when the agent has passed identity checking; the host (or a test) sets it, 0 until then.
package com.cydetec.alliance.identity.query;

public final class AuthEntryManager {
    private static final AuthEntryManager INSTANCE = new AuthEntryManager();
    private int identityLabelState;

    private AuthEntryManager() {
    }

    public static AuthEntryManager getInstance() {
        return INSTANCE;
    }

    public int getIdentityLabelState() {
        return identityLabelState;
    }

    public void setIdentityLabelState(int state) {
        identityLabelState = state;
    }
}
