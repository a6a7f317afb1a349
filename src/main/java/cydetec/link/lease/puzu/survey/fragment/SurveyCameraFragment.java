/*
 * Extends the shared camera fragment with a frame overlay, an orientation listener and camera
 * switching, all set up in onCreateView. The frame is added with zero height, and a layout
 * listener on the root keeps it at three quarters of the root's width; getFourPosition then
 * reports the frame's edges, or the preview's when there is no frame. The orientation listener is
 * created once per view, is only enabled between onResume and onPause, and calls back only when
 * the snapped angle changes. changeCamera flips mCameraId and reopens the camera only when the
 * preview surface is ready.
 */
package cydetec.link.lease.puzu.survey.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.photocollection.CameraFragment;

/**
 * 实勘拍照的相机页: CameraFragment 的预览之上, 非小区特写("isExploration" 为 false)时画出横向 4:3 的取景框,
 * 横屏拍的照片按取景框四边(getFourPosition)裁剪; 手机转动时回调按钮该转的角度; 可切换前后摄像头。
 */
public class SurveyCameraFragment extends CameraFragment {

    /**
     * Receiver of the snapped angle; while it is null, orientation events are dropped and
     * mRotateAngel is not updated.
     */
    private SurveyTakePicturePhotoFragment.OnRotateButtonListener mRotateListener;
    private OrientationEventListener mOrientationListener;
    private View mFrameView;
    /**
     * Last angle sent to mRotateListener, starting at 0, so repeats within the same quadrant are
     * not re-sent and a first angle of 0 is never reported.
     */
    private int mRotateAngel;

    public void setButtonRotateCallBack(SurveyTakePicturePhotoFragment.OnRotateButtonListener listener) {
        mRotateListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A missing arguments bundle counts as false, so the frame is shown by default.
        boolean isExploration = getArguments() != null && getArguments().getBoolean("isExploration", false);
        if (!isExploration && view instanceof ViewGroup) {
            // 取景框: 贴预览顶部, 宽为预览宽, 高为宽的 3/4
            mFrameView = new View(getContext());
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(4, Color.WHITE);
            mFrameView.setBackground(frame);
            ((ViewGroup) view).addView(mFrameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Example: a root 1080 pixels wide gives 1080 * 3 / 4 = 810; integer division
                    // drops any remainder.
                    int height = (right - left) * 3 / 4;
                    // Only acts when the height differs, so the relayout this triggers does not
                    // keep re-entering the listener with new work.
                    if (mFrameView.getLayoutParams().height != height) {
                        mFrameView.getLayoutParams().height = height;
                        // Posted so the layout request runs after the current layout pass rather
                        // than from inside it.
                        mFrameView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFrameView.requestLayout();
                            }
                        });
                    }
                }
            });
        }
        mOrientationListener = new OrientationEventListener(requireContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN || mRotateListener == null) {
                    return;
                }
                // 取最近的 0/90/180/270, 按钮反向转动以保持正立
                int angel = (360 - ((orientation + 45) / 90 * 90) % 360) % 360;
                if (angel != mRotateAngel) {
                    mRotateAngel = angel;
                    mRotateListener.rotate(angel);
                }
            }
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only enabled when the device can detect orientation; otherwise no rotation callbacks
        // arrive at all.
        if (mOrientationListener != null && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    @Override
    public void onPause() {
        if (mOrientationListener != null) {
            // Disabled on every pause and re-enabled in onResume, so sensor events only arrive
            // while the fragment is resumed.
            mOrientationListener.disable();
        }
        super.onPause();
    }

    /**
     * 切换前后摄像头, 预览已开时用新摄像头重开; 返回切换后的摄像头 id (0 后置, 1 前置)
     */
    public int changeCamera() {
        // Any id other than the back camera becomes the back camera.
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Reopens only when the preview surface exists and is valid; otherwise the new id is just
        // stored.
        if (mPreviewView != null && mPreviewView.getHolder().getSurface() != null
                && mPreviewView.getHolder().getSurface().isValid()) {
            openCamera(mPreviewView.getHolder());
        }
        return mCameraId;
    }

    public int getCAMEMA_ID() {
        return mCameraId;
    }

    /**
     * 取景框在预览中的左、上、右、下边; 没有取景框时为整个预览
     */
    public float[] getFourPosition() {
        // The edges are measured within the parent view, not on the screen, and before the first
        // layout they are all 0.
        View target = mFrameView != null ? mFrameView : mPreviewView;
        if (target == null) {
            // No preview view yet, so all four edges are 0.
            return new float[]{0, 0, 0, 0};
        }
        return new float[]{target.getLeft(), target.getTop(), target.getRight(), target.getBottom()};
    }
}
