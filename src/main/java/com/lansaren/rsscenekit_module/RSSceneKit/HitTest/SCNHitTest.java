/*
 * Holds the hit-test search mode and the result type that pairs a node with its hit point and
 * normal; no testing happens here.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.HitTest;

import com.lansaren.rsscenekit_module.RSSceneKit.SCNNode;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

/**
 * 点击检测的搜索模式与结果
 */
public class SCNHitTest {

    public enum SCNHitTestSearchModel {
        FIRST,  // 找到第一个交点即返回
        ALL     // 返回所有交点
    }

    /**
     * Public mutable fields, set by the constructor and open to change afterwards.
     */
    public static class SCNHitTestResult {
        public SCNNode node;
        public SCNVector3 coordinate;
        public SCNVector3 normal;

        public SCNHitTestResult(SCNNode node, SCNVector3 coordinate, SCNVector3 normal) {
            this.node = node;
            this.coordinate = coordinate;
            this.normal = normal;
        }
    }
}
