/*
 * Stand-in for the host app's media selector (com.cydetec.imageselector): one picked image or
 * video, by its file path.
 */
package com.cydetec.imageselector.bean;

public class MediaBean {

    private final String originalPath;
    private final String mimeType;

    public MediaBean(String originalPath, String mimeType) {
        this.originalPath = originalPath;
        this.mimeType = mimeType;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getMimeType() {
        return mimeType;
    }
}
