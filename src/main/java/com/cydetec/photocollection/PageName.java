package com.cydetec.photocollection;

/**
 * 照片采集页面: PhotoMainActivity 打开时首先显示的页面
 */
public enum PageName {
    /** 拍照 */
    CameraPage,
    /** 从相册选择 */
    AlbumPage,
    /** 已选图片的排序/删除页 */
    SortPage
}
