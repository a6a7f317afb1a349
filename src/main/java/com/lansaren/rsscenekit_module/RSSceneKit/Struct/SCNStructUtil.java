/*
 * Static helpers for SCNMatrix4 and SCNVector3. They read and write the translation held in
 * m41–m43, write a quaternion into the rotation fields of a matrix, measure Euclidean distance,
 * and convert a quaternion to three Euler angles. QuaternionToEuler handles the case where its
 * test value is close to ±0.5 itself. Otherwise it passes to quaternion2Euler, which dispatches on
 * RotSeq and sends the xyz order to threeaxisrot.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Struct;

public class SCNStructUtil
{
    public static SCNVector3 getPosition(SCNMatrix4 modelmatrix)
    {
        // Builds a new vector; the matrix is left unchanged.
        return new SCNVector3(modelmatrix.m41, modelmatrix.m42, modelmatrix.m43);
    }

    public static SCNMatrix4 setPosition(SCNMatrix4 modelmatrix, SCNVector3 pos)
    {
        // Mutates the given matrix in place and returns that same instance.
        modelmatrix.m41 = pos.x;
        modelmatrix.m42 = pos.y;
        modelmatrix.m43 = pos.z;

        return modelmatrix;
    }

    /**
     * quaternion 转 matrix
     */
    public static void quatToMatrix(SCNMatrix4 matrix, SCNQuaternion quat)
    {

        float ww = quat.w * quat.w;
        float xx = quat.x * quat.x;
        float yy = quat.y * quat.y;
        float zz = quat.z * quat.z;

        // n = 1/|q|², so a quaternion that is not unit length still gives a pure rotation. For
        // example, q = (0,0,0,2) gives ww = 4, n = 0.25 and m11 = 1. An all-zero quaternion makes
        // n infinite and the entries NaN.
        float n = 1.0f / (xx + yy + zz + ww);

        // For the identity quaternion (w = 1), the three diagonal terms are 1 and every
        // off-diagonal product below is 0.
        matrix.m11 = (xx - yy - zz + ww) * n;
        matrix.m22 = (-xx + yy - zz + ww) * n;
        matrix.m33 = (-xx - yy + zz + ww) * n;

        float xy = quat.x * quat.y;
        float zw = quat.z * quat.w;
        // Each off-diagonal pair differs only in the sign of its w-term product. With column-major
        // indexing, m12 (index 1) holds row 1, column 0.
        matrix.m21 = 2 * (xy - zw) * n;
        matrix.m12 = 2 * (xy + zw) * n;

        float xz = quat.x * quat.z;
        float yw = quat.y * quat.w;
        matrix.m31 = 2 * (xz + yw) * n;
        matrix.m13 = 2 * (xz - yw) * n;

        float yz = quat.y * quat.z;
        float xw = quat.x * quat.w;
        matrix.m32 = 2 * (yz - xw) * n;
        matrix.m23 = 2 * (yz + xw) * n;
    }

    public static void matrixToQuaternion(SCNQuaternion quat, SCNMatrix4 m)
    {
    }

    /**
     * 两向量的欧式距离
     *
     * @param sphere 三维坐标
     * @param center 三维坐标
     */
    public static float distance(SCNVector3 center, SCNVector3 sphere)
    {
        // The square root of the summed squared differences. For example, (0,0,0) and (3,4,0) give
        // 5.
        return (float) Math.abs(Math.sqrt((center.x - sphere.x) * (center.x - sphere.x) + (center.y - sphere.y) * (center.y - sphere.y) + (center.z - sphere.z) * (center.z - sphere.z)));
    }

    public enum RotSeq {
        zyx,
        zyz,
        zxy,
        zxz,
        yxz,
        yxy,
        yzx,
        yzy,
        xyz,
        xyx,
        xzy,
        xzx
    }

    public static double[] QuaternionToEuler(SCNQuaternion quaternion, RotSeq rotSeq)
    {
        double[] result = new double[3];

        // The branch below depends on this value. For the identity quaternion it is 0.
        double test = quaternion.w * quaternion.y - quaternion.x * quaternion.z;

        // sign is -1, 0 or 1. For example, test = -0.7 gives -0.7/0.7 = -1.
        int sign = (test == 0) ? 0 : ((int) (test / Math.abs(test)));

        // Example: w = y = √0.5 and x = z = 0 give test = 0.5, so sign = 1, result[1] = π/2, and
        // result[2] = -2·atan2(0, 0.707) = 0.
        if ((test < -0.4990234375) || (test > 0.4990234375))
        {
            result[2] = sign * (-2) * Math.atan2(quaternion.x, quaternion.w);
            result[1] = sign * Math.PI / 2.0;
            result[0] = 0.0f;
        }
        else
        {
            // Replaces the array allocated above with whatever quaternion2Euler returns.
            result = quaternion2Euler(quaternion, rotSeq);
        }

        return result;
    }

    static double[] quaternion2Euler(SCNQuaternion quaternion, RotSeq rotSeq)
    {
        switch (rotSeq)
        {
            case zyx:
                return null;
            case zyz:
                return null;
            case zxy:
                return null;
            case zxz:
                return null;
            case yxz:
                return null;
            case yxy:
                return null;
            case yzx:
                return null;
            case yzy:
                return null;
            case xyz:
                // The five arguments are rotation-matrix terms built from the quaternion. For
                // identity they are 0, 1, 0, 0, 1, which gives three zero angles.
                return threeaxisrot(-2 * (quaternion.z * quaternion.y - quaternion.w * quaternion.x),
                        quaternion.w * quaternion.w - quaternion.x * quaternion.x - quaternion.y * quaternion.y + quaternion.z * quaternion.z,
                        2 * (quaternion.x * quaternion.z + quaternion.w * quaternion.y),
                        -2 * (quaternion.x * quaternion.y - quaternion.w * quaternion.z),
                        quaternion.w * quaternion.w + quaternion.x * quaternion.x - quaternion.y * quaternion.y - quaternion.z * quaternion.z);
            case xyx:
                return null;
            case xzy:
                return null;
            case xzx:
                return null;
            default:
                return null;

        }
    }

    static double[] twoaxisrot(double r11, double r12, double r21, double r31, double r32)
    {
        double[] result = new double[3];
        result[0] = Math.atan2(r11, r12);
        // acos returns NaN if r21 falls outside [-1, 1], for example from rounding just past 1.
        result[1] = Math.acos(r21);
        result[2] = Math.atan2(r31, r32);

        return result;
    }

    static double[] threeaxisrot(double r11, double r12, double r21, double r31, double r32)
    {
        double[] result = new double[3];
        // result[0] and result[2] come from atan2 and lie in [-π, π]. result[1] comes from asin
        // and lies in [-π/2, π/2], or is NaN if r21 is beyond ±1.
        result[0] = Math.atan2(r31, r32);
        result[1] = Math.asin(r21);
        result[2] = Math.atan2(r11, r12);
        return result;
    }
}
