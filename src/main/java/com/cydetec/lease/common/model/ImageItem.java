/*
 * Serializable gallery image that may carry a local path, a remote URL or both, plus a selected
 * flag and an int position, exposed through plain accessors.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;

/**
 * 图库里的一张图：本地路径或网络地址，以及是否选中。
 */
public class ImageItem implements Serializable {
    private String imagePath;
    private String imageUrl;
    private boolean selected;
    /**
     * Defaults to 0; in this class only the setter changes it.
     */
    private int nativePosition;

    public ImageItem() {
    }

    public ImageItem(String imagePath, String imageUrl) {
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getNativePosition() {
        return nativePosition;
    }

    public void setNativePosition(int nativePosition) {
        this.nativePosition = nativePosition;
    }

    @Override
    public String toString() {
        // Prefers the local path and falls back to the URL when the path is null; String.valueOf
        // turns a null URL into the text "null".
        return imagePath != null ? imagePath : String.valueOf(imageUrl);
    }
}
