/*
 * A 4x4 float matrix stored as sixteen named fields mRC, which map one-to-one onto the 16-element
 * arrays used by android.opengl.Matrix: m11..m14 are indices 0–3, m21..m24 are indices 4–7, and so
 * on. Operations convert to an array, call a Matrix routine and copy the result back, so the field
 * order must stay in step with that index order. Matrix treats arrays as column-major, so m41, m42
 * and m43 (indices 12–14) hold the translation, which SCNStructUtil reads and writes as position.
 * The rotation part is filled in by SCNStructUtil.quatToMatrix.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Struct;

import android.opengl.Matrix;

public class SCNMatrix4 {
    /**
     * Every field starts at zero, so new SCNMatrix4() is the zero matrix, not the identity; call
     * setIdentitiy to get the identity.
     */
    public float m11 = 0.0f;
    public float m12 = 0.0f;
    public float m13 = 0.0f;
    public float m14 = 0.0f;

    public float m21 = 0.0f;
    public float m22 = 0.0f;
    public float m23 = 0.0f;
    public float m24 = 0.0f;

    public float m31 = 0.0f;
    public float m32 = 0.0f;
    public float m33 = 0.0f;
    public float m34 = 0.0f;

    public float m41 = 0.0f;
    public float m42 = 0.0f;
    public float m43 = 0.0f;
    public float m44 = 0.0f;

    public SCNMatrix4() {

    }

    public SCNMatrix4(float[] matrix) {
        // A null array, or an array whose length is not 16, leaves all fields at zero without any
        // error.
        if (null == matrix) {
            return;
        }

        if (matrix.length == 16) {
            m11 = matrix[0];
            m12 = matrix[1];
            m13 = matrix[2];
            m14 = matrix[3];

            m21 = matrix[4];
            m22 = matrix[5];
            m23 = matrix[6];
            m24 = matrix[7];

            m31 = matrix[8];
            m32 = matrix[9];
            m33 = matrix[10];
            m34 = matrix[11];

            m41 = matrix[12];
            m42 = matrix[13];
            m43 = matrix[14];
            m44 = matrix[15];
        }
    }

    public SCNMatrix4 setIdentitiy() {
        float[] m = new float[16];
        // setIdentityM writes 1 at indices 0, 5, 10 and 15, so m11, m22, m33 and m44 become 1 and
        // every other field 0. The method returns this so calls can be chained.
        Matrix.setIdentityM(m, 0);
        m11 = m[0];
        m12 = m[1];
        m13 = m[2];
        m14 = m[3];

        m21 = m[4];
        m22 = m[5];
        m23 = m[6];
        m24 = m[7];

        m31 = m[8];
        m32 = m[9];
        m33 = m[10];
        m34 = m[11];

        m41 = m[12];
        m42 = m[13];
        m43 = m[14];
        m44 = m[15];

        return this;
    }

    public float[] toFloatArray() {
        float[] m = new float[16];
        m[0] = m11;
        m[1] = m12;
        m[2] = m13;
        m[3] = m14;

        m[4] = m21;
        m[5] = m22;
        m[6] = m23;
        m[7] = m24;

        m[8] = m31;
        m[9] = m32;
        m[10] = m33;
        m[11] = m34;

        m[12] = m41;
        m[13] = m42;
        m[14] = m43;
        m[15] = m44;

        return m;
    }

    /**
     * Builds the transpose: field mRC goes to index (C-1)*4+(R-1). For example, m12 lands at index
     * 4 and m41 at index 3.
     */
    public float[] toInverseArray() {
        float[] m = new float[16];
        m[0] = m11;
        m[1] = m21;
        m[2] = m31;
        m[3] = m41;

        m[4] = m12;
        m[5] = m22;
        m[6] = m32;
        m[7] = m42;

        m[8] = m13;
        m[9] = m23;
        m[10] = m33;
        m[11] = m43;

        m[12] = m14;
        m[13] = m24;
        m[14] = m34;
        m[15] = m44;

        return m;
    }

    public static SCNMatrix4 multiply(SCNMatrix4 mLeft, SCNMatrix4 mRight) {
        float[] left = mLeft.toFloatArray();
        float[] right = mRight.toFloatArray();

        float[] result = new float[16];
        // multiplyMM computes left × right in Matrix's column-major convention. Both inputs are
        // only read, and a new matrix is returned.
        Matrix.multiplyMM(result, 0, left, 0, right, 0);

        return new SCNMatrix4(result);
    }

    public void rotateTo(SCNQuaternion q) {
        // Overwrites only the nine fields m11..m33, so any scale stored there is replaced, while
        // translation and the fourth row and column are kept.
        SCNStructUtil.quatToMatrix(this, q);
    }

    public void scale(SCNVector3 scale) {
        float[] m = toFloatArray();
        // scaleM multiplies indices 0–3 by x, 4–7 by y and 8–11 by z, and leaves the translation
        // at 12–15 alone. For example, scale (2,1,1) doubles m11..m14 only.
        Matrix.scaleM(m, 0, scale.x, scale.y, scale.z);

        m11 = m[0];
        m12 = m[1];
        m13 = m[2];
        m14 = m[3];

        m21 = m[4];
        m22 = m[5];
        m23 = m[6];
        m24 = m[7];

        m31 = m[8];
        m32 = m[9];
        m33 = m[10];
        m34 = m[11];

        m41 = m[12];
        m42 = m[13];
        m43 = m[14];
        m44 = m[15];
    }
}
