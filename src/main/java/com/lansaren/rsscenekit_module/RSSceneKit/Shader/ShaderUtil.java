/*
 * Loads GLSL source text from the app's assets, compiles vertex and fragment shaders, and links
 * them into a GLES20 program. Linked program ids are cached in a static map keyed by the vertex
 * and fragment paths. createProgram drives the chain: it checks the cache, calls loadVertexShader
 * and loadFragmentShader (each reads the asset, then calls loadShader), and then attaches, links
 * and checks the link status. Every GL call here needs a current GLES context on the calling
 * thread. A failed stage yields 0 rather than an exception, except where checkGlError throws.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Shader;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ShaderUtil {

    /**
     * Keys are vertexPath and fragmentPath joined with no separator. The map is shared by every
     * caller in the process.
     */
    public static HashMap<String,Integer> shaderSourceMapping=new HashMap<>();

    public static int loadVertexShader(Context context,String path) {
        String shaderCode = loadFromAssetsFile(context,path);
        return loadShader(GLES20.GL_VERTEX_SHADER,shaderCode);
    }


    public static int loadFragmentShader(Context context,String path) {
        String shaderCode = loadFromAssetsFile(context,path);
        return loadShader(GLES20.GL_FRAGMENT_SHADER, shaderCode);
    }

    private static int loadShader(int type, String shaderCode){

        // glCreateShader returns 0 on failure; in that case no source is set and 0 is returned
        // unchanged.
        int shader = GLES20.glCreateShader(type);


        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            // 检查编译结果
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A status of 0 means compilation failed. The info log is read before the shader is
            // deleted, because deleting releases the handle.
            if (compiled[0] == 0) {
                Log.e("ES20_ERROR", "Could not compile shader " + type + ":");
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;


    }

    public static int createProgram(Context context,String vertexPath,String fragmentPath)
    {
        // A cache hit returns the stored id without any GL calls. The stored id can be 0 if an
        // earlier link failed, and that 0 is returned again without retrying.
        if (shaderSourceMapping.containsKey(vertexPath+fragmentPath))
        {
            Log.e("create program","find a exist program use old one");
            return shaderSourceMapping.get(vertexPath+fragmentPath);

        }
        int vertexShader = ShaderUtil.loadVertexShader(context,vertexPath);
        if(vertexShader == 0)
        {
            // A vertex failure returns before anything is cached, so a later call with the same
            // paths tries again.
            return 0;
        }

        int fragmentShader = ShaderUtil.loadFragmentShader(context,fragmentPath);
        if(fragmentShader == 0)
        {
            // The vertex shader has already compiled, so it is deleted here to avoid keeping an
            // orphaned shader object.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0)
        {
            GLES20.glAttachShader(program, vertexShader);
            // checkGlError throws a RuntimeException on any pending error, which leaves
            // createProgram before the cache is written.
            ShaderUtil.checkGlError("glAttachShader");
            GLES20.glAttachShader(program, fragmentShader);
            ShaderUtil.checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE)
            {
                Log.e("ES20_ERROR", "Could not link program: ");
                Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }

            // The put runs even when linking failed and program was reset to 0, so that failure is
            // cached as well.
            shaderSourceMapping.put(vertexPath+fragmentPath,program);
        }

        return program;
    }

    /**
     * Checks to see if a GLES error has been raised.
     */
    public static void checkGlError(String op) {
        // glGetError returns one pending error flag per call and clears it, so only the first
        // error is reported.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError " + error;
            Log.e("ES20_ERROR", op + ": glError " + error);
            throw new RuntimeException(msg);
        }
    }


    //从assets 文件夹中读取文件成字符串
    public static String loadFromAssetsFile(Context context,String fileName)
    {
        String result=null;
        try
        {
            InputStream in= context.getAssets().open(fileName);
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            int ch;
            // Reads one byte at a time until read returns -1 at end of stream.
            while((ch=in.read())!=-1)
            {
                out.write(ch);
            }
            byte [] buffer=out.toByteArray();
            out.close();
            in.close();
            //用utf-8编码（防止中文乱码）将读取到的数组转为字符串
            result=new String(buffer,"UTF-8");
            // The regex "\r\n" turns Windows CRLF line endings into LF. A lone CR is left as it
            // is.
            return result.replaceAll("\\r\\n","\n");
        }
        catch(Exception e)
        {
            // Any exception, including a missing asset, is logged here rather than rethrown.
            Log.e("ES20_ERROR", "Could not read asset " + fileName, e);
        }
        // Stays null when the asset cannot be opened or read, because the exception is caught and
        // logged.
        return result;
    }


}
