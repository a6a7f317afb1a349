/*
 * Keeps one process-wide instance that holds an Android Context for the scene kit. getInstance
 * creates it lazily, setUp stores the context, and destroy drops the context and empties the
 * shared shader source map in ShaderUtil.
 */
package com.lansaren.rsscenekit_module.RSSceneKit;

import android.content.Context;

import com.lansaren.rsscenekit_module.RSSceneKit.Shader.ShaderUtil;

public class RSSceneKit {

    /**
     * volatile makes an instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check.
     */
    private static volatile RSSceneKit rsSceneKit;
    public Context context;

    public static RSSceneKit getInstance(){

        if(rsSceneKit == null){

            synchronized (RSSceneKit.class){

                if(rsSceneKit ==null){

                    rsSceneKit = new RSSceneKit();

                }

            }

        }

        return rsSceneKit;

    }

    public void setUp(Context context){

        this.context =context;

    }

    public void destroy() {

        context = null;

        ShaderUtil.shaderSourceMapping.clear();

    }
}
