/*
 * Serializable album with a name, its ImageItem list and a checked flag, exposed through plain
 * getters and setters. The no-argument constructor leaves the name and the list null and checked
 * false. The one-argument constructor sets only the name, so the list stays null until
 * setImageEntities is called.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图库的一个相册：名称、里面的图片和是否选中。
 */
public class FolderEntity implements Serializable {
    private String folderName;
    /**
     * Stored as given rather than copied; null until set.
     */
    private List<ImageItem> imageEntities;
    private boolean checked;

    public FolderEntity() {
    }

    public FolderEntity(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<ImageItem> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageItem> imageEntities) {
        this.imageEntities = imageEntities;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
