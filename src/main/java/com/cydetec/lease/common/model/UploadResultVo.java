/*
 * Serializable upload result with public fields; UploadFileTask also builds one locally for a
 * picture that already has an id.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;

/**
 * 上传文件的结果：文件 id、地址和缩略图地址。
 */
public class UploadResultVo implements Serializable {
    public String id;
    public String url;
    public String thumbnail;
}
