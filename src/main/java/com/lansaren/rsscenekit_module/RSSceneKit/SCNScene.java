/*
 * Acts as the OpenGL renderer for a scene made of a root node, a camera node and a light node. On
 * surface creation it sets the clear colour. On a size change it sets the viewport and builds a
 * perspective projection for the new aspect ratio. Each frame it clears, runs the optional
 * per-frame callback, passes the shared light centre to the light node, and draws the node tree
 * with the camera's matrices. hitTest casts a ray through the same camera matrices and collects
 * results from the node tree.
 */
package com.lansaren.rsscenekit_module.RSSceneKit;

import static android.opengl.GLES20.*;

import android.opengl.GLSurfaceView;

import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.Ray;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;
import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLightInfomationCenter;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SCNScene implements GLSurfaceView.Renderer{

    public SCNNode rootNode;
    public SCNNode cameraNode;
    public SCNNode lightNode;

    /**
     * The clear colour defaults to opaque red. It reaches GL only in onSurfaceCreated, so a later
     * setBackgroundColor shows only once a surface is created again.
     */
    private float red   = 1.0f;
    private float green = 0.0f;
    private float blue  = 0.0f;
    private float alpha = 1.0f;

    private SCNLightInfomationCenter lightCenter = new SCNLightInfomationCenter();

    public SCNScene(){
        this.rootNode = new SCNNode();
        this.cameraNode = new SCNNode();
        this.lightNode = new SCNNode();

        this.rootNode.setPosition(new SCNVector3(0,0,0));
        // The camera starts 5 units along positive z from the origin, where the root and the light
        // sit.
        this.cameraNode.setPosition(new SCNVector3(0,0,5));
        this.lightNode.setPosition(new SCNVector3(0,0,0));
    }



    public void setBackgroundColor(float r, float g, float b, float a) {

        red   = r;
        green = g;
        blue  = b;
        alpha = a;

    }

    /**
     * Replaces both the light node and the light centre, so anything held in the old centre is no
     * longer passed to draw.
     */
    public void resetLight(){

        lightNode = new SCNNode();

        lightNode.setPosition(new SCNVector3(0,0,0));

        lightCenter = new SCNLightInfomationCenter();

    }

    /**
     * The new camera node gets setupCamera and a projection only at the next onSurfaceChanged.
     */
    public void resetCamera(){

        cameraNode = new SCNNode();

        cameraNode.setPosition(new SCNVector3(0,0,5));

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        glClearColor(red, green, blue, alpha);

    }

    /**
     * Runs setupCamera before setProjection. A 1080 by 1920 surface passes an aspect of 0.5625.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        glViewport(0, 0, width, height);

        cameraNode.setupCamera();

        cameraNode.setProjection(SCNCamera.PROJECTMODE.PERSPECTIVE ,(float)width/(float)height);

    }

    /**
     * The callback runs first so its changes show in this frame. lightCenter goes to the light
     * node before draw receives the same object.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        if(onSceneRender != null){

            onSceneRender.onSceneDrawFrame();

        }

        if(lightNode!= null) {

            lightNode.processLight(lightCenter);

        }

        SCNMatrix4 viewMatrix = cameraNode.getCameraViewMatrix();

        SCNMatrix4 projectionMatrix = this.cameraNode.getProjectionMatrix();

        rootNode.draw(gl,  projectionMatrix, viewMatrix,lightCenter);

    }

    /**
     * Uses the same view and projection matrices as drawing, so a point in view pixels maps to a
     * ray through what is on screen. The result list starts empty and is filled by rayCast.
     */
    protected ArrayList<SCNHitTest.SCNHitTestResult> hitTest(int viewWidth, int viewHeight, float mouseX, float mouseY, SCNHitTest.SCNHitTestSearchModel searchModel) {

        Ray ray = new Ray(viewWidth, viewHeight, mouseX, mouseY, cameraNode.getCameraViewMatrix().toFloatArray(), cameraNode.getProjectionMatrix().toFloatArray());

        ArrayList<SCNHitTest.SCNHitTestResult> hitTestResults = new ArrayList<>();

        rootNode.rayCast(ray, hitTestResults, searchModel);

        return hitTestResults;

    }

    /**
     * Optional hook, called on the render thread at the start of each frame.
     */
    public OnSceneRender onSceneRender;

    public interface OnSceneRender {

        void onSceneDrawFrame();

    }
}
