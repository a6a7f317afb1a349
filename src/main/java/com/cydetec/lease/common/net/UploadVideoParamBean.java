/*
 * Serializable set of upload parameters with public fields, all set through the single
 * constructor; there is no no-argument constructor.
 */
package com.cydetec.lease.common.net;

import java.io.Serializable;

/**
 * 交给宿主上传视频的参数：本地文件、存储桶和上传选项。
 */
public class UploadVideoParamBean implements Serializable {
    public String filePath;
    public String bucketName;
    public boolean needCompress;
    public boolean needCover;
    public boolean isPublic;

    /**
     * Every argument is assigned as given with no checks, so a null filePath or bucketName passes
     * straight through.
     */
    public UploadVideoParamBean(String filePath, String bucketName, boolean needCompress, boolean needCover,
                                boolean isPublic) {
        this.filePath = filePath;
        this.bucketName = bucketName;
        this.needCompress = needCompress;
        this.needCover = needCover;
        this.isPublic = isPublic;
    }
}
