/*
 * Hosts a GLSurfaceView inside a FrameLayout and acts as its renderer, passing each surface and
 * frame callback on to the current SCNScene. Before each frame it enables culling, depth testing
 * or alpha blending according to its switches. Touch events go to an SCNGesture only while the
 * default gesture is enabled, and hitTest asks the scene using this view's size. Nothing renders
 * until setScene runs, and resume and pause pass lifecycle calls on to the surface.
 */
package com.lansaren.rsscenekit_module.RSSceneKit;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SCNView extends FrameLayout implements GLSurfaceView.Renderer {

    private GLSurfaceView glSurfaceView;
    private SCNScene scene;
    private SCNGesture gesture;
    private final String TAG = "SCNView";

    /**
     * These switches are read on the render thread in setOptionsToSCNView, so a change shows from
     * the next frame.
     */
    private boolean enableCullModel = false;

    private boolean enableDepthTest = false;
    private boolean enableBlend     = false;

    private boolean enableDefaultGesture = false;

    public SCNView(Context context) {

        super(context);

        initView(context);

    }

    public SCNView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView(context);

    }

    public SCNView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initView(context);

    }

    public void switchCullModel(boolean enable){

        this.enableCullModel = enable;

    }

    public void switchDepthTest(boolean enable){

        this.enableDepthTest = enable;

    }

    public void switchBlend(boolean enable){

        this.enableBlend = enable;

    }

    /**
     * Requests an OpenGL ES 2.0 context with 8-bit RGBA, a 16-bit depth buffer and no stencil. It
     * also asks GLSurfaceView to keep the context across a pause.
     */
    public void initView(Context context) {

        GLSurfaceView surfaceView = new GLSurfaceView(context);

        this.addView(surfaceView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        surfaceView.setPreserveEGLContextOnPause(true);

        surfaceView.setEGLContextClientVersion(2);

        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

        glSurfaceView = surfaceView;

        gesture = new SCNGesture(context,this);

    }

    /**
     * setZOrderOnTop places the GL surface above the window, so pixels cleared with alpha below 1
     * let the window beneath show through.
     */
    public void switchTransparency(boolean isTransparency){

        glSurfaceView.setZOrderOnTop(isTransparency);

    }

    /**
     * Rendering starts only once a renderer is set here. GLSurfaceView throws if setRenderer is
     * called a second time, so this may run only once per view.
     */
    public void setScene(SCNScene scene){

        this.scene = scene;

        glSurfaceView.setRenderer(this);

    }


    public SCNScene getScene(){
        return this.scene;
    }

    public void setEnableDefaultGesture(boolean isEnable){

        this.enableDefaultGesture = isEnable;

        if(gesture!=null){

            gesture.enableGesture(isEnable);

        }

    }

    /**
     * The listener is stored only if the default gesture was enabled before this call; otherwise
     * it is dropped.
     */
    public void addDefaultGestureListener(SCNGesture.SCNGestureListener listener){

        if(this.enableDefaultGesture){

            if(gesture!=null){

                gesture.setGestureListener(listener);

            }

        }
        Log.e(TAG,"check if you set enableDefaultGesture to true");

    }

    /**
     * Continuous mode redraws every frame rather than on request.
     */
    public void resume(){

        if(glSurfaceView!=null){
            glSurfaceView.onResume();
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }

    }

    public void pause(){

        if(glSurfaceView!=null){
            glSurfaceView.onPause();
        }

    }

    /**
     * With no scene, an empty list comes back.
     */
    public ArrayList<SCNHitTest.SCNHitTestResult> hitTest(float mouseX, float mouseY, SCNHitTest.SCNHitTestSearchModel searchModel) {

        if(scene!=null){

            return scene.hitTest(this.getWidth(),this.getHeight(),mouseX,mouseY,searchModel);

        }else {

            return  new ArrayList<>();

        }

    }

    /**
     * When the gesture is enabled, every event is consumed whatever the gesture returns. When it
     * is disabled, returning false lets the event pass to other handlers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(enableDefaultGesture){
            gesture.setTouchEvent(event);
        }else {
            return false;
        }

        return true;

    }

    /**
     * GL options are applied in the new context before the scene sets its clear colour.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        setOptionsToSCNView();

        if(scene!= null) {
            scene.onSurfaceCreated(gl,config);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        if(scene!= null) {

            scene.onSurfaceChanged(gl, width, height);

        }

    }

    @Override
    public void onDrawFrame(GL10 gl) {

        setOptionsToSCNView();

        if(scene!= null) {

            scene.onDrawFrame(gl);

        }

    }

    /**
     * Only glEnable is issued, so turning a switch back off does not disable that capability in
     * the current context. The depth test uses GL_LESS with writes on and a clear depth of 1.0,
     * which the scene's depth clear at each frame resets to.
     */
    private void setOptionsToSCNView(){

        if(enableCullModel) {

            glEnable(GL_CULL_FACE);

        }

        if(enableDepthTest){

            glEnable(GL_DEPTH_TEST);

            glDepthFunc(GL_LESS);

            glDepthMask(true);

            glClearDepthf(1.0f);

        }

        if(enableBlend) {

            glEnable(GL_BLEND);

            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        }

    }


}
