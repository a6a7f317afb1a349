/*
 * Describes one light as plain public fields: type starts as ambient, color as opaque white, and
 * position at the origin until something writes it.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Light;

import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNColor;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

/**
 * 灯光：环境光或点光源，挂在 SCNNode 上
 */
public class SCNLight {
    public enum LightType {
        ambient,
        point
    }

    public LightType type = LightType.ambient;
    public SCNColor color = new SCNColor(1, 1, 1, 1);
    // 点光源位置，由所在节点的世界矩阵每帧写入
    public SCNVector3 position = new SCNVector3(0, 0, 0);
}
