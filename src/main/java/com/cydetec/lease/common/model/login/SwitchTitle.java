/*
 * Gson target holding one key and value pair for a switch title.
 */
package com.cydetec.lease.common.model.login;

public class SwitchTitle {

    public String key;
    public String val;
}
