/*
 * Serializable holder of two address strings with public fields and no logic.
 */
package com.cydetec.lease.common.net;

import java.io.Serializable;

/**
 * 直传文件用的预签名地址：putUrl 上传，getUrl 上传后读取。
 */
public class PresignedUrlsBean implements Serializable {
    public String putUrl;
    public String getUrl;
}
