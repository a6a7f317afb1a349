package com.lansaren.rsscenekit_module.RSSceneKit.Struct;

/**
 * 四元数 (x, y, z, w)，w 为实部；默认为单位四元数（不旋转）
 */
public class SCNQuaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1.0f;
}
