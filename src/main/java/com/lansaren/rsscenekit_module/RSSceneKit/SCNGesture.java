/*
 * Turns touch input on the scene view into camera moves: dragging rotates the scene's camera node,
 * and a pinch narrows or widens the camera's field of view. setTouchEvent averages all pointers
 * into one centre point, rotates by that point's change since the last event, and passes move
 * events to a ScaleGestureDetector whose callbacks here adjust the field of view. lastPointCount
 * and pointerCount are shared by both paths to spot a change in finger count. A press with fewer
 * than five move events before release is reported to the listener as a tap.
 */
package com.lansaren.rsscenekit_module.RSSceneKit;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class SCNGesture implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    protected ScaleGestureDetector scaleGestureDetector;

    protected SCNView scnView;

    protected SCNGestureListener gestureListener;

    /**
     * Gate set by enableGesture; when it is false, setTouchEvent returns false at once.
     */
    protected boolean flag = true;
    private Context mContext;
    private final String TAG = "SCNGesture";

    /**
     * Counts move events since the last down, which is how a tap is told apart from a drag.
     */
    protected int singleTapFlag;

    public SCNGesture(Context context, SCNView sceneView){
        this.mContext = context;
        this.scnView = sceneView;

        scaleGestureDetector = new ScaleGestureDetector(mContext, this);
    }

    public void enableGesture(boolean flag){

        this.flag = flag;

    }
    /**
     * Scale factor seen at the previous onScale call; reset to 1 when a pinch begins.
     */
    private float currentScale =1.0f;

    protected int lastPointCount = 0;

    protected int pointerCount = 0;

    private float lastX = 0.0f;

    private float lastY = 0.0f;

    public boolean setTouchEvent(MotionEvent event){
        if(!flag){
            return false;
        }

        // 获取触点数
        pointerCount = event.getPointerCount();
        float averageX = 0.0f;
        float averageY = 0.0f;

        // 获取中心触点
        for (int i = 0; i < pointerCount; i++) {
            averageX += event.getX(i);
            averageY += event.getY(i);
        }
        averageX /= pointerCount;
        averageY /= pointerCount;

        // Adding or lifting a finger makes the centre jump, so the reference point is reset to the
        // new centre to keep that jump from turning into a rotation.
        if(lastPointCount != pointerCount){
            lastX = averageX;
            lastY = averageY;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN: //单指按下
                singleTapFlag = 0;
                // A lastPointCount of 0 differs from the single pointer of the next move, so that
                // move resets lastX and lastY to the centre.
                lastPointCount = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                singleTapFlag++;

                // Each offset is the centre's movement as a share of the view size, times 150. On
                // a 1000 px wide view a 100 px drag gives dX = 15, which is passed negated as the
                // second rotation argument, while dY goes first.
                float dX = (averageX - lastX) / scnView.getWidth() * 150;//获取X轴的偏移量
                float dY = (averageY - lastY) / scnView.getHeight() * 150;//获取Y轴的偏移量

                scnView.getScene().cameraNode.absoluteRotateBy(dY,-dX,0);

                 lastX = averageX;
                 lastY = averageY;

                 // Only move events reach the scale detector here. lastPointCount is updated after
                 // this call, so onScale can still see a finger-count change.
                 scaleGestureDetector.onTouchEvent(event);

                lastPointCount = pointerCount ;

                break;

            case MotionEvent.ACTION_UP:    //当前设备上已无其他触点

                // A press that produced fewer than five move events counts as a tap at the release
                // point.
                if(singleTapFlag<5){
                    if (gestureListener != null) {

                        gestureListener.onTap(event.getX(), event.getY());

                    }
                }

                lastPointCount = 0 ;

                break;

            case MotionEvent.ACTION_CANCEL:
                lastPointCount =0 ;
                break;
        }

        return true;

    }

    /**
     * Returning false makes the detector keep accumulating its factor since the pinch began, so
     * dividing the previous factor by the new one gives a per-step ratio. Going from 1.0 to 1.25
     * gives a ratio of 0.8, and a field of view of 100 becomes 80, so spreading the fingers
     * narrows the view. The result is clamped to 40 through 130.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        // When the finger count changed since the last move, the previous factor is set to the
        // current one, so this step's ratio is 1 and the field of view holds.
        if(lastPointCount != pointerCount){
            currentScale = scale;
            Log.e("SCNGesture", "onScale: " );
            lastPointCount = pointerCount;
        }
        scale = currentScale/scale;

        float fov = scnView.getScene().cameraNode.getCamera().getFov()*scale;

        if (fov > 130) {
            fov = 130;
        }else if(fov<40){
            fov = 40;
        }
        scnView.getScene().cameraNode.getCamera().setFov(fov);
        currentScale = detector.getScaleFactor();
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        currentScale = 1;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        gestureListener.onTap(motionEvent.getX(), motionEvent.getY());

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Receives the x and y of a detected tap in view coordinates.
     */
    public interface SCNGestureListener{

        void onTap(float x  ,float y);

    }

    public void setGestureListener(SCNGestureListener gestureListener){

        this.gestureListener = gestureListener;

    }

}
