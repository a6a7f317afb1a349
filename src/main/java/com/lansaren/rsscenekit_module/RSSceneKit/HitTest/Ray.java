/*
 * Turns a touch point in view pixels into two world points by unprojecting it through the inverse
 * of projection × view at NDC depth -1 and 1. If that product cannot be inverted, both points are
 * the origin.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.HitTest;

import android.opengl.Matrix;

import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

/**
 * 屏幕点击点反投影得到的射线：near 在近裁剪面，far 在远裁剪面，均为世界坐标
 */
public class Ray {
    public SCNVector3 near;
    public SCNVector3 far;

    public Ray(int viewWidth, int viewHeight, float mouseX, float mouseY, float[] viewMatrix, float[] projectionMatrix) {
        // 屏幕坐标 -> 归一化设备坐标，屏幕 y 向下，NDC y 向上
        float ndcX = 2f * mouseX / viewWidth - 1f;
        // Example: in a 1080-wide view, x 540 gives ndcX 0; y 0 gives ndcY 1, the top edge.
        float ndcY = 1f - 2f * mouseY / viewHeight;

        float[] pv = new float[16];
        Matrix.multiplyMM(pv, 0, projectionMatrix, 0, viewMatrix, 0);
        float[] inverse = new float[16];
        if (!Matrix.invertM(inverse, 0, pv, 0)) {
            near = new SCNVector3(0, 0, 0);
            far = new SCNVector3(0, 0, 0);
            return;
        }
        near = unProject(inverse, ndcX, ndcY, -1f);
        far = unProject(inverse, ndcX, ndcY, 1f);
    }

    private static SCNVector3 unProject(float[] inverse, float x, float y, float z) {
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, inverse, 0, new float[]{x, y, z, 1f}, 0);
        // Dividing by w undoes the perspective division of clip space.
        return new SCNVector3(result[0] / result[3], result[1] / result[3], result[2] / result[3]);
    }
}
