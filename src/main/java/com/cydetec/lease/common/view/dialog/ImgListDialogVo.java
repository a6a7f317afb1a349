/*
 * Holds one grid entry for the image list dialog: icon resource id, label text and tag.
 */
package com.cydetec.lease.common.view.dialog;

public class ImgListDialogVo {

    public int imgRes;
    public String describe;
    public String tag;

    public ImgListDialogVo(int imgRes, String describe, String tag) {
        this.imgRes = imgRes;
        this.describe = describe;
        this.tag = tag;
    }
}
