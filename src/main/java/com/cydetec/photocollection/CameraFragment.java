/*
 * Shows a live camera preview on a SurfaceView and takes still JPEG pictures. The surface
 * lifecycle drives the camera: surfaceCreated opens it, and surfaceDestroyed and onDestroyView
 * release it, so mCamera is non-null only while a preview is running. The shutter listener calls
 * takePicture, which asks CameraTakePictureCallBack for permission and then hands back the JPEG
 * bytes with the rotation computed by CameraHelper. The flash choice is kept in mFlashOn and
 * applied both when setFlash is called and whenever the camera is reopened.
 */
package com.cydetec.photocollection;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 相机预览与拍照。拍照前问 CameraTakePictureCallBack 是否允许, 拍得的 JPEG 数据连同转正所需角度回调出去。
 * 没有可用相机时快门不拍照。
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String TAG = "CameraFragment";

    public interface CameraTakePictureCallBack {
        /**
         * 是否允许拍照; 返回 true 后必定回调 onPictureBack
         */
        boolean isCanTakePicture();

        /**
         * @param data   JPEG 数据
         * @param rotate 图片需顺时针旋转的角度
         */
        void onPictureBack(byte[] data, float rotate);
    }

    protected Camera mCamera;
    /**
     * Used both to open the camera and to look up its orientation, so the preview and the reported
     * rotation refer to the same camera.
     */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    protected CameraTakePictureCallBack mCallBack;
    protected SurfaceView mPreviewView;
    /** 预览区 [高, 宽] */
    private int[] mCameraSize;
    /**
     * Kept so the choice survives closing and reopening the camera.
     */
    private boolean mFlashOn;

    /**
     * 快门: 本页布局里的拍照按钮, 也可交给外部的按钮使用
     */
    public View.OnClickListener mTakePictureOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1, the click is dropped without taking a picture.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            takePicture();
        }
    };

    public void setCameraTakePictureCallBack(CameraTakePictureCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created; index 0 is the
     * height and index 1 is the width.
     */
    public void setCameraSize(int[] cameraSize) {
        mCameraSize = cameraSize;
    }

    public void setFlash(boolean open) {
        mFlashOn = open;
        // Takes effect at once if a camera is open; otherwise openCamera applies it later.
        applyFlash();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_photo_fragment_camera, container, false);
        mPreviewView = view.findViewById(R.id.sv_camera_preview);
        // Both sizes must be positive; otherwise the size from the layout is kept.
        if (mCameraSize != null && mCameraSize[0] > 0 && mCameraSize[1] > 0) {
            ViewGroup.LayoutParams params = mPreviewView.getLayoutParams();
            params.height = mCameraSize[0];
            params.width = mCameraSize[1];
        }
        // Ties opening and releasing the camera to the surface's lifetime.
        mPreviewView.getHolder().addCallback(this);
        // The layout may have no shutter; an external button can use mTakePictureOnClickListener
        // instead.
        View shutter = view.findViewById(R.id.iv_take_picture);
        if (shutter != null) {
            shutter.setOnClickListener(mTakePictureOnClickListener);
        }
        return view;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        openCamera(holder);
    }

    /**
     * Size changes are ignored; the preview keeps the settings made in openCamera.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        releaseCamera();
    }

    protected void openCamera(SurfaceHolder holder) {
        // Frees any camera still held from an earlier surface, because Camera.open throws while
        // the camera is in use.
        releaseCamera();
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(CameraHelper.getCameraDisplayOrientation(requireActivity(), mCameraId));
            mCamera.setPreviewDisplay(holder);
            // Flash is set after the camera exists and before the preview starts.
            applyFlash();
            mCamera.startPreview();
        } catch (Exception e) {
            // 没有相机或没有权限
            Log.w(TAG, "camera not available", e);
            // Any failure leaves mCamera null, which turns takePicture and applyFlash into no-ops.
            releaseCamera();
        }
    }

    protected void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field makes repeated calls harmless.
            mCamera = null;
        }
    }

    private void applyFlash() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            // setParameters throws a RuntimeException for values the device rejects; the flash is
            // then left unchanged.
            Log.w(TAG, "flash not supported", e);
        }
    }

    protected void takePicture() {
        // Permission is asked last, so the callback is not consulted when there is no camera.
        if (mCamera == null || mCallBack == null || !mCallBack.isCanTakePicture()) {
            return;
        }
        try {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The rotation is computed at delivery time from the current display rotation,
                    // and is 0 if the fragment is detached; the preview stops after a capture, so
                    // it is restarted.
                    mCallBack.onPictureBack(data, getActivity() == null ? 0 : CameraHelper.getCameraDisplayOrientation(getActivity(), mCameraId));
                    try {
                        camera.startPreview();
                    } catch (RuntimeException e) {
                        Log.w(TAG, "restart preview failed", e);
                    }
                }
            });
        } catch (RuntimeException e) {
            // 拍照失败也要回调(解不出图片), 调用方据此结束拍照状态
            Log.w(TAG, "take picture failed", e);
            // An empty array with rotation 0 reports the failure, which keeps the promise that a
            // true isCanTakePicture is always followed by onPictureBack.
            mCallBack.onPictureBack(new byte[0], 0);
        }
    }

    @Override
    public void onDestroyView() {
        // The camera is released before the fragment's view is torn down.
        releaseCamera();
        super.onDestroyView();
    }
}
