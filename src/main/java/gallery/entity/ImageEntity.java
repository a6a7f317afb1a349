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
}
