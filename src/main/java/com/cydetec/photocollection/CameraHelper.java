/*
 * Static helpers that compute the camera orientation for the current display rotation and rotate
 * captured bitmaps by that angle.
 */
package com.cydetec.photocollection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

/**
 * 相机工具: 预览方向与拍得图片的旋转
 */
public class CameraHelper {

    /**
     * 把图片顺时针旋转 rotate 度(0/90/180/270), 0 度返回原图
     */
    public static Bitmap rotateBitmapToRightPosition(Bitmap bitmap, int rotate) {
        // Any multiple of 360, such as 0 or -360, returns the same instance; other negative values
        // rotate counter-clockwise.
        if (bitmap == null || rotate % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // Returns a new filtered bitmap; the source bitmap is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 预览画面需要旋转的角度, 也是拍得图片转正所需的角度
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the angle is negated. For example, orientation 270
            // with display rotation 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For example, a back camera with orientation 90 and display rotation 0 gives 90; with
        // display rotation 270 it gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
