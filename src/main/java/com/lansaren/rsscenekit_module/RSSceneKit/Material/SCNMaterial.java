/*
 * Holds a material's diffuse contents and its texture id. Setting contents through the diffuse
 * property raises the change flag. The flag stays raised until a caller passes false to setChange,
 * so readers can tell when the texture is stale.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Material;

/**
 * 材质：漫反射内容 (Bitmap 或 SCNColor) 及其纹理 id；内容改动后 change 置位，绘制时重新上传纹理
 */
public class SCNMaterial {

    /**
     * Inner, non-static class, so setContents can raise the enclosing material's change flag;
     * every set raises it, even with the same object.
     */
    public class SCNMaterialProperty {
        private Object contents;

        public Object getContents() {
            return contents;
        }

        public void setContents(Object contents) {
            this.contents = contents;
            change = true;
        }
    }

    private final SCNMaterialProperty diffuse = new SCNMaterialProperty();
    private boolean change = false;
    // -1 表示还未创建纹理
    private int contentTextureID = -1;

    public SCNMaterialProperty getDiffuse() {
        return diffuse;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public int getContentTextureID() {
        return contentTextureID;
    }

    public void setContentTextureID(int contentTextureID) {
        this.contentTextureID = contentTextureID;
    }
}
