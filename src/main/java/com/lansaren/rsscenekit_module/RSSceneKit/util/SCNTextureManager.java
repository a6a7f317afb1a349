/*
 * Turns Android bitmaps into OpenGL ES 2.0 textures and manages them by their integer names:
 * createTexture allocates, configures and uploads a texture, replaceTexture uploads new pixels
 * into an existing one, and releaseTexture deletes it. Every method issues GL calls, so it must
 * run on a thread that has a current GL context.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.IntBuffer;

public class SCNTextureManager {
    private static String TAG = "SCNTextureManager";

    /**
     * Returns the new texture name, or -1 without touching GL when the bitmap is null or recycled.
     * On success the texture is left bound to GL_TEXTURE_2D.
     */
    public static int createTexture(Bitmap bitmap) {
        int[] texture = new int[1];
        if (bitmap != null && !bitmap.isRecycled()) {
            Log.e(TAG, "createTexture Texture ");
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            //放大模式使用GL_LINEAR
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            // Minification samples the nearest texel and magnification filters linearly. No
            // mipmaps are generated, so only level 0 exists.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            //设置拉伸方式
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            //加载纹理到OPENGL，读入android.graphics.Bitmap 到GL中
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            return texture[0];
        }
        return -1;

    }

    public static void releaseTexture(int texture) {
        Log.e(TAG, "release Texture " + texture);
        //删除纹理
        IntBuffer intBuffer = IntBuffer.wrap(new int[]{texture});
        GLES20.glDeleteTextures(1, intBuffer);
    }

    /**
     * Keeps the filter and wrap settings from createTexture and replaces only level 0, so the new
     * bitmap may have a different size. A null or recycled bitmap leaves the texture unchanged.
     */
    public static void replaceTexture(int texture,Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Log.e(TAG, "replace Texture " + texture);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            //加载纹理到OPENGL，读入android.graphics.Bitmap 到GL中
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
    }

}
