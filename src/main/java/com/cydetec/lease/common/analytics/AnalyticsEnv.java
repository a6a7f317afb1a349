/*
 * Supplies the analytics product id and picks the test or production upload endpoint from the
 * debug flag.
 */
package com.cydetec.lease.common.analytics;

import com.cydetec.lease.common.util.UriUtil;

public class AnalyticsEnv {
	public static final String PRODUCTID = "alliance_app_ershou";

	public static String getUploadServerType() {
		if (UriUtil.isDebug()) {
			return "http://test.dig.property-a.example/alliance.gif";
		}
		return "https://dig.property-a.example/alliance.gif";
	}
}
