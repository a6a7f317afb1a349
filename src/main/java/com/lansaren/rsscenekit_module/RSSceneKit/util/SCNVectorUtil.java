/*
 * Float arithmetic on three-component vectors held in arrays indexed by X, Y and Z. Each operation
 * reads only indices 0 to 2, ignores any further elements and returns a new array or scalar
 * without changing its inputs.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.util;

public class SCNVectorUtil {
    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;

    public static float dot(float[] fa, float[] fb) {
        return fa[X] * fb[X] + fa[Y] * fb[Y] + fa[Z] * fb[Z];
    }

    public static float[] minus(float[] fa, float[] fb) {
        return new float[]{fa[X] - fb[X], fa[Y] - fb[Y], fa[Z] - fb[Z]};
    }

    public static float[] addition(float[] fa, float[] fb) {
        return new float[]{fa[X] + fb[X], fa[Y] + fb[Y], fa[Z] + fb[Z]};
    }

    public static float[] scalarProduct(float f, float[] fa) {
        return new float[]{fa[X] * f, fa[Y] * f, fa[Z] * f};
    }

    /**
     * Right-handed order: (1,0,0) × (0,1,0) gives (0,0,1), and swapping the arguments negates the
     * result.
     */
    public static float[] crossProduct(float[] coordinateA, float[] coordinateB) {
        return new float[]{
                coordinateA[Y] * coordinateB[Z] - coordinateA[Z] * coordinateB[Y],
                coordinateA[Z] * coordinateB[X] - coordinateA[X] * coordinateB[Z],
                coordinateA[X] * coordinateB[Y] - coordinateA[Y] * coordinateB[X]
        };
    }

    /**
     * Euclidean magnitude, computed in double and then narrowed to float. For example, (3,4,0)
     * gives 5.
     */
    public static float length(float[] f) {
        return (float) Math.abs(Math.sqrt(f[X] * f[X] + f[Y] * f[Y] + f[Z] * f[Z]));
    }
}
