/*
 * Pairs one local picture with the multipart parts sent along with it; UploadFileTask reads both
 * and treats a picture that has an id as already uploaded.
 */
package com.cydetec.lease.common.template;

import com.cydetec.photocollection.PictureEntity;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * 要上传的一张图：本地图片和随文件一起提交的表单参数。
 */
public class UploadEntity {
    private final PictureEntity picture;
    /**
     * Null until setQueryList is called; UploadFileTask sends no extra parts in that case.
     */
    private List<MultipartBody.Part> queryList;

    public UploadEntity(PictureEntity picture) {
        this.picture = picture;
    }

    public PictureEntity getPicture() {
        return picture;
    }

    /**
     * 本地文件路径。
     */
    public String getPath() {
        // Requires a non-null picture.
        return picture.getPath();
    }

    public List<MultipartBody.Part> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<MultipartBody.Part> queryList) {
        this.queryList = queryList;
    }
}
