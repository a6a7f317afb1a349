/*
 * Lists build channels, each with a name, header value and user-agent prefix; getFlavor returns
 * the constant "a_plus", so isCurrentChannel is true only for A_PLUS.
 */
package com.cydetec.lease.common.util.channel;

public enum PackageChannel {
    A_PLUS("a_plus", "aplus", "ALLIANCE/"),
    CADESK("cadesk", "ca_desk", "ALLIANCE/"),
    LINK("link", "link", "LINK/"),
    CENTURY_21("century21", "century21", "ALLIANCE/");

    private String mName;
    private String mHeader;
    private String mUserAgent;

    /**
     * Values are stored as given and only read back through the getters.
     */
    PackageChannel(String name, String header, String ua) {
        mName = name;
        mHeader = header;
        mUserAgent = ua;
    }

    public String getName() {
        return mName;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public boolean isCurrentChannel() {
        return this.mName.equals(getFlavor());
    }

    public static String getFlavor(){
        return "a_plus";

    }
}
