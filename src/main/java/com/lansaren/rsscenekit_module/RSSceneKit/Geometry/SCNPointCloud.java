/*
 * Draws a colored point cloud from one OpenGL buffer object. prepareResource copies the caller's
 * position and color FloatBuffers into a single GL_ARRAY_BUFFER, with all positions first and all
 * colors right after, and then drops the CPU-side buffers. createOnGLThread must run before
 * drawing, because it builds the program and resolves the handles that onDraw looks up by name.
 * onDraw sets the three matrices, points both attributes into the buffer and draws the points. Ray
 * tests always report no hit.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import android.opengl.GLES20;
import android.util.Log;
import android.util.Pair;

import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.HitInfoModel;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.Ray;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;
import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLightInfomationCenter;
import com.lansaren.rsscenekit_module.RSSceneKit.RSSceneKit;
import com.lansaren.rsscenekit_module.RSSceneKit.Shader.SCNShaderHandleFactor;
import com.lansaren.rsscenekit_module.RSSceneKit.Shader.ShaderUtil;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

//点云对象
public class SCNPointCloud extends SCNGeometry {

    /**
     * Both are set to null after a successful upload, so the data cannot be uploaded twice.
     */
    private FloatBuffer verticesBuffer;
    private FloatBuffer colorsBuffer;

    /**
     * This is the number of points drawn, and it also fixes where the colors start in the buffer,
     * so the vertex buffer is expected to hold mSize * 3 floats.
     */
    private int mSize;
    private static final String TAG = "PointCloudModel";

    /**
     * Once any createVBO call succeeds, this stays true, even when later calls return false
     * because the sources are gone.
     */
    private boolean isInitVbo = false;
    private int vboId;

    public SCNPointCloud(FloatBuffer verticesBuffer, FloatBuffer colorsBuffer, int sizeSet) {
        this.verticesBuffer = verticesBuffer;
        this.colorsBuffer = colorsBuffer;
        this.mSize = sizeSet;
    }

    //通过vbo绘制
    private void useVboDraw() {
        // The buffer is bound first so that the offsets below refer into it, and each attribute
        // pointer keeps that buffer after the unbind.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        GLES20.glVertexAttribPointer(shaderFactorMapping.get("a_position"), 3, GLES20.GL_FLOAT, false, 0, 0);
        // The colors start after all the positions: with mSize = 1000, the offset is 1000 * 3
        // floats * 4 bytes = 12000 bytes.
        GLES20.glVertexAttribPointer(shaderFactorMapping.get("a_color"), 3, GLES20.GL_FLOAT, false, 0, mSize * 3 * 4);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    //创建vbo
    private boolean createVBO() {
        if (verticesBuffer == null || colorsBuffer == null) {
            return false;
        }
        //1.创建
        int[] vboIds = new int[1];
        GLES20.glGenBuffers(1, vboIds, 0);
        vboId = vboIds[0];
        Log.e(TAG, "createVBO: " + vboId);
        //2.绑定
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        //3.填充缓冲区
        if (verticesBuffer != null && colorsBuffer != null) {
            // Room for both arrays (float count times 4 bytes) is allocated without data, then the
            // positions are written at offset 0 and the colors directly behind them.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, (verticesBuffer.capacity() + colorsBuffer.capacity()) * 4,
                    null, GLES20.GL_STATIC_DRAW);
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, verticesBuffer.capacity() * 4, verticesBuffer);
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, verticesBuffer.capacity() * 4, colorsBuffer.capacity() * 4, colorsBuffer);

            // clear only resets position and limit; dropping the references afterwards is what
            // ends this object's hold on the CPU copies.
            verticesBuffer.clear();
            colorsBuffer.clear();

            verticesBuffer = null;
            colorsBuffer = null;

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            return true;
        }
        // Null buffers return before a name is generated, so vboId keeps any earlier buffer.
        return false;
    }

    @Override
    public void releaseMemory() {
        if (isInitVbo) {
            GLES20.glDeleteBuffers(1, IntBuffer.wrap(new int[]{vboId}));
        }
    }

    @Override
    public boolean prepareResource() {
        // createVBO runs on every call, and the OR keeps an earlier success, so a repeated call
        // still returns true.
        isInitVbo = createVBO() || isInitVbo;
        return isInitVbo;
    }

    @Override
    public Pair<Boolean, ArrayList<HitInfoModel>> rayCastFunction(Ray ray, SCNHitTest.SCNHitTestSearchModel searchModel) {
        // Points have no surface to intersect, so a ray test returns no hit and no results.
        return new Pair<>(false, null);
    }

    @Override
    public void onDraw(SCNMatrix4 modelMatrix, SCNMatrix4 viewMatrix, SCNMatrix4 projectMatrix, SCNLightInfomationCenter lightInfo) {
        geoModelMatrix = modelMatrix;
        GLES20.glUseProgram(programID);
        //标准变换矩阵
        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_modelMatrix"), 1, false, modelMatrix.toFloatArray(), 0);
        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_viewMatrix"), 1, false, viewMatrix.toFloatArray(), 0);
        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_projectMatrix"), 1, false, projectMatrix.toFloatArray(), 0);

        //图元信息
        GLES20.glEnableVertexAttribArray(shaderFactorMapping.get("a_position"));
        GLES20.glEnableVertexAttribArray(shaderFactorMapping.get("a_color"));
        useVboDraw();
        // Draws mSize points, starting at the first, reading position and color through the
        // pointers set in useVboDraw.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mSize);
        GLES20.glDisableVertexAttribArray(shaderFactorMapping.get("a_position"));
        GLES20.glDisableVertexAttribArray(shaderFactorMapping.get("a_color"));
    }

    @Override
    public int createShader(String vertexShaderCode, String fragmentShaderCode) {
        return ShaderUtil.createProgram(RSSceneKit.getInstance().context, vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public void createOnGLThread() {
        super.createOnGLThread();
        // ShaderUtil loads the shader sources by path using the kit's context. A program id of 0
        // means no program was built, so no handles are resolved.
        int programId = createShader("pointcloud_shader/pointcloud_base.vert", "pointcloud_shader/pointcloud_base.frag");
        if (programId == 0) {
            return;
        }
        //收集shader属性
        ArrayList<SCNShaderHandleFactor> shaderHandleFactors = new ArrayList<>();
        // Each name listed here must match a key that onDraw looks up in shaderFactorMapping.
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,
                "u_projectMatrix"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,
                "u_viewMatrix"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,
                "u_modelMatrix"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute, "a_position"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute, "a_color"));
        //绑定
        linkShaderAndHandel(programId, shaderHandleFactors);
    }
}
