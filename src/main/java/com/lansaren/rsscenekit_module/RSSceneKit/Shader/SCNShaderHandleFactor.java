/*
 * Pairs a shader variable name with whether it is a uniform or an attribute, in public mutable
 * fields.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Shader;

public class SCNShaderHandleFactor
{
    public enum PropertyType
    {
        uniform, attribute
    }

    public PropertyType propertyType;
    public String name;

    public SCNShaderHandleFactor(PropertyType propertyType, String name)
    {
        this.propertyType = propertyType;
        this.name = name;
    }
}
