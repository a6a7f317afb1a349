/*
 * Mutable 3D float vector; toArray builds a new x, y, z array on each call.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Struct;

/**
 * 三维向量/坐标
 */
public class SCNVector3 {
    public float x;
    public float y;
    public float z;

    public SCNVector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float[] toArray() {
        return new float[]{x, y, z};
    }
}
