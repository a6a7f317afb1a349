/*
 * Mutable holder for a folder name, its image list and a checked flag. The count and the cover
 * path are worked out from the list on each call. The list is held by reference, so adding to
 * getImageEntities() changes the folder itself.
 */
package gallery.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一个相册：名称、图片、封面（第一张图）和是否选中。
 */
public class FolderEntity implements Serializable {
    private String folderName;
    private List<ImageEntity> imageEntities;
    private boolean checked;

    public FolderEntity(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
    }

    /**
     * A list that was never set counts as 0 images.
     */
    public int getImageCount() {
        return imageEntities == null ? 0 : imageEntities.size();
    }

    /**
     * 封面图的路径，相册为空时为 null。
     */
    public String getThumbPath() {
        // The cover is whichever image comes first in the list.
        return imageEntities == null || imageEntities.isEmpty() ? null : imageEntities.get(0).getImagePath();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
