/*
 * Holds a camera's view matrix and projection matrix and rebuilds the projection with
 * android.opengl.Matrix whenever the field of view, mode or aspect ratio changes. The two-argument
 * setProjectionModel sets mode and ratio together, while the one-argument overload and setFov
 * reuse the stored ratio. The view matrix comes either from a supplied transform or from
 * setLookAt.
 */
package com.lansaren.rsscenekit_module.RSSceneKit;

import android.opengl.Matrix;

import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

public class SCNCamera {

    public enum PROJECTMODE{

        PERSPECTIVE,
        ORTHOGONAL
    }

    private PROJECTMODE projectionMode;
    private float fov = 100;
    /**
     * -5000 marks that no aspect ratio has been supplied yet; the one-argument setProjectionModel
     * checks for it and builds no matrix.
     */
    private float ratio = -5000;


    public SCNMatrix4 viewMatrix;//相机矩阵
    public SCNMatrix4 projectionMatrix;//3D投影矩阵


    public float getFov() {

        return fov;

    }

    /**
     * Always rebuilds the projection from the stored ratio and mode. A mode that was never set is
     * not PERSPECTIVE, so the orthographic branch runs.
     */
    public void setFov(float fov) {

        float near   = -ratio;
        float far    = ratio;
        float bottom = -1.0f;
        float top    = 1.0f;

        float[] result = new float[16];

        this.fov = fov;

        if(this.projectionMode == PROJECTMODE.PERSPECTIVE) {

            // perspectiveM takes a vertical field of view in degrees and a width/height aspect,
            // here with a depth range of 0.01 to 10000.
            Matrix.perspectiveM(result, 0, this.fov, ratio, 0.01f, 10000);

        }else {

            Matrix.orthoM(result, 0, near, far, bottom, top, 0.0f, 10000.0f);

        }

        this.projectionMatrix = new SCNMatrix4(result);

    }

    /**
     * Starts from an identity view matrix. projectionMatrix stays null until one of the projection
     * setters runs.
     */
    public SCNCamera(){

        this(new SCNMatrix4().setIdentitiy());

    }

    public SCNCamera(SCNMatrix4 localCameraMatrix){

        this.viewMatrix = localCameraMatrix;

    }


    public void setCameraTransform(SCNMatrix4 transform){

        viewMatrix = transform;

    }

    /**
     * In orthographic mode, orthoM's left and right come from -ratio and ratio. With ratio 1.5 the
     * volume spans x from -1.5 to 1.5, y from -1 to 1 and depth from 0 to 10000, which keeps the
     * view's width-to-height shape.
     */
    public void setProjectionModel(PROJECTMODE projectionModel, float ratio){

        this.projectionMode = projectionModel;

        this.ratio          = ratio;

        float near   = -ratio;
        float far    = ratio;
        float bottom = -1.0f;
        float top    = 1.0f;

        float[] result = new float[16];

        if(projectionModel == PROJECTMODE.PERSPECTIVE) {

            Matrix.perspectiveM(result, 0, this.fov, ratio, 0.01f, 10000);

        }else {

            Matrix.orthoM(result, 0, near, far, bottom, top, 0.0f, 10000.0f);

        }


        projectionMatrix = new SCNMatrix4(result);

    }

    public void setProjectionModel(PROJECTMODE projectionModel){

        this.projectionMode = projectionModel;

        if(ratio == -5000){
            return;
        }

        float near   = -ratio;
        float far    = ratio;
        float bottom = -1.0f;
        float top    = 1.0f;

        float[] result = new float[16];

        if(projectionModel == PROJECTMODE.PERSPECTIVE) {

            Matrix.perspectiveM(result, 0, this.fov, ratio, 0.01f, 10000);

        }else {

            Matrix.orthoM(result, 0, near, far, bottom, top, 0.0f, 10000.0f);

        }

        projectionMatrix = new SCNMatrix4(result);

    }

    /**
     * setLookAtM builds a view matrix looking from eye toward look with the given up direction; it
     * replaces any transform set earlier.
     */
    public void setLookAt(SCNVector3 eye, SCNVector3 look, SCNVector3 up){

        float[] result = new float[16];

        Matrix.setLookAtM(result, 0, eye.x, eye.y, eye.z, look.x, look.y, look.z, up.x, up.y, up.z);

        viewMatrix = new SCNMatrix4(result);

    }

}
