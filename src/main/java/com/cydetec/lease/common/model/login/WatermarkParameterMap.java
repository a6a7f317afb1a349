/*
 * Gson target holding two watermark parameters, house and frame.
 */
package com.cydetec.lease.common.model.login;

public class WatermarkParameterMap {

    public String house;
    public String frame;


}
