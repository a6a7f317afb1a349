/*
 * Declares the steps each geometry goes through. GL resources are created on the GL thread, drawn
 * with model, view and projection matrices plus light data, ray-cast for hit testing, and
 * released. SCNGeometry calls createOnGLThread lazily from draw.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import android.util.Pair;

import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.HitInfoModel;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.Ray;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;
import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLightInfomationCenter;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;

import java.util.ArrayList;

interface SCNAbstractGeometry {


    void createOnGLThread();

    void draw(SCNMatrix4 geoModelMatrix, SCNMatrix4 viewMatrix, SCNMatrix4 projectMatrix, SCNLightInfomationCenter lightInfomationCenter);

    // 1. 返回第一个 hitModel 是否相交 2. hitModels
    Pair<Boolean, ArrayList<HitInfoModel>> rayCast(Ray ray, SCNHitTest.SCNHitTestSearchModel model);


    void releaseMemory();

}
