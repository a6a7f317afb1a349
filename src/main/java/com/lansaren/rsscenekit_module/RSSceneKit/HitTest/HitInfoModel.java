/*
 * Plain holder of a hit point and its normal; both fields start null.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.HitTest;

import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

/**
 * 几何体上的一个交点：世界坐标和该处法线
 */
public class HitInfoModel {
    public SCNVector3 coordinate;
    public SCNVector3 normal;
}
