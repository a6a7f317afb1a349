package com.lansaren.rsscenekit_module.RSSceneKit.Struct;

/**
 * 四元数 (x, y, z, w)，w 为实部
 */
public class SCNQuaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1.0f;

    public SCNQuaternion() {
    }

    public SCNQuaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
