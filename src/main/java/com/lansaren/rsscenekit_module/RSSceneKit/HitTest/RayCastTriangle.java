/*
 * Tests a ray against one triangle: first against the triangle's plane through the normal u × v,
 * then whether the plane hit lies inside, using barycentric weights. Only a hit writes to out.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.HitTest;

import com.lansaren.rsscenekit_module.RSSceneKit.util.SCNVectorUtil;

/**
 * 参与射线检测的三角形（世界坐标下的三个顶点）
 */
public class RayCastTriangle {
    /**
     * Limit for a near-zero normal length and for a ray almost parallel to the plane.
     */
    private static final float EPSILON = 1e-6f;

    public float[] v0;
    public float[] v1;
    public float[] v2;

    public RayCastTriangle(float[] v0, float[] v1, float[] v2) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
    }

    /**
     * 射线 (从 r0 经过 r1) 与三角形求交
     *
     * @param out 交点 xyz 与单位法线 xyz，共 6 个值
     * @return -1 三角形退化；0 不相交；1 交于一点；2 射线在三角形所在平面内
     */
    public static int intersectRayAndTriangle(float[] r0, float[] r1, RayCastTriangle t, float[] out) {
        float[] u = SCNVectorUtil.minus(t.v1, t.v0);
        float[] v = SCNVectorUtil.minus(t.v2, t.v0);
        float[] n = SCNVectorUtil.crossProduct(u, v);
        float nLength = SCNVectorUtil.length(n);
        // Zero-area triangle, such as collinear or repeated vertices.
        if (nLength < EPSILON) {
            return -1;
        }

        float[] dir = SCNVectorUtil.minus(r1, r0);
        float[] w0 = SCNVectorUtil.minus(r0, t.v0);
        float a = -SCNVectorUtil.dot(n, w0);
        float b = SCNVectorUtil.dot(n, dir);
        if (Math.abs(b) < EPSILON) {
            // Parallel: 2 only when r0 lies exactly on the plane, otherwise 0.
            return a == 0 ? 2 : 0;
        }

        // r scales dir, so r = 0 is r0 and r = 1 is r1; r above 1 still counts. Example: r0.z 0,
        // r1.z -2, plane z -1 gives r 0.5.
        float r = a / b;
        if (r < 0f) {
            // 交点在射线起点之后
            return 0;
        }
        float[] point = SCNVectorUtil.addition(r0, SCNVectorUtil.scalarProduct(r, dir));

        // 用重心坐标判断交点是否在三角形内
        float uu = SCNVectorUtil.dot(u, u);
        float uv = SCNVectorUtil.dot(u, v);
        float vv = SCNVectorUtil.dot(v, v);
        float[] w = SCNVectorUtil.minus(point, t.v0);
        float wu = SCNVectorUtil.dot(w, u);
        float wv = SCNVectorUtil.dot(w, v);
        float d = uv * uv - uu * vv;
        float s = (uv * wv - vv * wu) / d;
        // The point is inside when s ≥ 0, q ≥ 0 and s + q ≤ 1.
        if (s < 0f || s > 1f) {
            return 0;
        }
        float q = (uv * wu - uu * wv) / d;
        if (q < 0f || s + q > 1f) {
            return 0;
        }

        out[0] = point[0];
        out[1] = point[1];
        out[2] = point[2];
        // The normal's sign follows the vertex winding, since it comes from u × v.
        out[3] = n[0] / nLength;
        out[4] = n[1] / nLength;
        out[5] = n[2] / nLength;
        return 1;
    }
}
