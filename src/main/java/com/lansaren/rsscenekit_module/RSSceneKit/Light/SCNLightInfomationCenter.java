/*
 * Per-frame light data: ambient starts opaque black and pointLight stays null until assigned.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Light;

import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNColor;

/**
 * 一帧绘制用到的灯光信息：混合后的环境光和一个点光源
 */
public class SCNLightInfomationCenter {
    public SCNColor ambient = new SCNColor(0, 0, 0, 1);
    public SCNLight pointLight;
}
