/*
 * Base class for geometries. It holds the material list, opacity, the touch flag, the model matrix
 * and the shader program with its name-to-location map. draw lazily creates GL resources through
 * createOnGLThread until programID is non-zero, then hands off to the subclass's onDraw. rayCast
 * passes hit testing on to the subclass only when canBeenTouched is true. linkShaderAndHandel sets
 * programID, so a subclass must call it for draw to go ahead.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import android.opengl.GLES20;
import android.util.Log;
import android.util.Pair;

import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.HitInfoModel;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.Ray;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;
import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLightInfomationCenter;
import com.lansaren.rsscenekit_module.RSSceneKit.Material.SCNMaterial;
import com.lansaren.rsscenekit_module.RSSceneKit.Shader.SCNShaderHandleFactor;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SCNGeometry implements SCNAbstractGeometry {
    static final String TAG = SCNGeometry.class.getSimpleName();

    private boolean enableQuickerLoading = false;

    public float opacity = 1; // 0-1 控制透明度的

    public boolean canBeenTouched = true; // 为 false 时该对象不参与射线检测

    protected SCNMatrix4 geoModelMatrix = new SCNMatrix4().setIdentitiy();

    /**
     * The constructor puts this at index 0 of materials, and setFirstMaterial replaces that slot.
     */
    private SCNMaterial firstMaterial =  new SCNMaterial();

    public List<SCNMaterial> materials = new ArrayList<>();

    /**
     * Maps each shader variable name to its GL location; names the program lacks are stored as -1.
     */
    public Map<String,Integer> shaderFactorMapping = new HashMap<>();

    public int programID = 0;


    public SCNGeometry(){
        materials.add(firstMaterial);
    }

    public SCNMaterial getFirstMaterial() {
        return firstMaterial;
    }

    /**
     * Builds a fresh list with the new material first, followed by the old entries after index 0,
     * e.g. [A, B, C] becomes [D, B, C]. The old list object loses its first element before it is
     * replaced, so anyone holding it sees that change.
     */
    public void setFirstMaterial(SCNMaterial firstMaterial) {
        this.firstMaterial = firstMaterial;

        List<SCNMaterial> newMaterials = new ArrayList<>();
        newMaterials.add(firstMaterial);

        materials.remove(0);

        newMaterials.addAll(1,materials);

        materials = newMaterials;
    }

    @Override
    public void createOnGLThread() {
        prepareResource();
    }

    public abstract boolean prepareResource();


    public abstract int createShader(String vertexShaders, String fragmentShaders);

    public abstract void onDraw(SCNMatrix4 geoModelMatrix, SCNMatrix4 viewMatrix, SCNMatrix4 projectMatrix, SCNLightInfomationCenter lightInfomationCenter);



    @Override
    public void draw(SCNMatrix4 modelMatrix, SCNMatrix4 viewMatrix, SCNMatrix4 projectMatrix, SCNLightInfomationCenter lightInfomationCenter) {
        // Creation is retried on each draw while programID is 0 or the handle map is empty.
        if (programID == 0 || shaderFactorMapping==null||shaderFactorMapping.isEmpty()){
            createOnGLThread();
        }

        if (programID == 0 ){
            Log.e(TAG,"twice check,createOnGLThread failed");
            return;
        }

        onDraw(modelMatrix,viewMatrix,projectMatrix,lightInfomationCenter);



    }

    @Override
    public Pair<Boolean, ArrayList<HitInfoModel>>  rayCast(Ray ray, SCNHitTest.SCNHitTestSearchModel model) {
        if (!canBeenTouched){
            // The list in this result is null, not empty.
            return new Pair<>(false,null);
        }
        return rayCastFunction(ray,model);
    }



    public abstract Pair<Boolean, ArrayList<HitInfoModel>> rayCastFunction(Ray ray, SCNHitTest.SCNHitTestSearchModel model);

    public boolean linkShaderAndHandel(int programID, ArrayList<SCNShaderHandleFactor> mappings) {
        // The map is replaced before the null check, so a null list leaves an empty map with
        // programID unchanged, and draw tries again on the next frame.
        shaderFactorMapping = new HashMap<>();
        if (mappings == null) {
            return false;
        }
        for(int i = 0; i < mappings.size(); i++) {
            SCNShaderHandleFactor model = mappings.get(i);
            if(model.propertyType == SCNShaderHandleFactor.PropertyType.uniform) {
                int index = GLES20.glGetUniformLocation(programID, model.name);
                shaderFactorMapping.put(model.name, index);
            }else if(model.propertyType == SCNShaderHandleFactor.PropertyType.attribute) {
                int index = GLES20.glGetAttribLocation(programID, model.name);
                shaderFactorMapping.put(model.name, index);
            }
        }
        // Assigned only after every handle has been looked up.
        this.programID = programID;
        Log.e(TAG,"link shader success and programId is " + programID);
        return true;
    }

    public boolean isEnableQuickerLoading() {
        return enableQuickerLoading;
    }

    public void setEnableQuickerLoading(boolean enableQuickerLoading) {
        this.enableQuickerLoading = enableQuickerLoading;
    }
}
