/*
 * Treats an image's path as its identity: equals and hashCode use only imagePath, so the checked
 * flag never affects equality.
 */
package gallery.entity;

import java.io.Serializable;

/**
 * 相册里的一张图片：路径和是否选中。
 */
public class ImageEntity implements Serializable {
    private String imagePath;
    private boolean checked;

    public ImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 同一路径即同一张图片(不同相册里的对象也相等)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An entity with a null path equals only itself, and it hashes to 0.
        return o instanceof ImageEntity && imagePath != null && imagePath.equals(((ImageEntity) o).imagePath);
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }
}
