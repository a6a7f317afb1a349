/*
 * Shared base for indexed triangle meshes. Subclasses fill the vertex, normal, texture-coordinate
 * and index arrays and their direct buffers, and this class builds the shader program, draws the
 * mesh and runs ray hit tests against it. createOnGLThread resolves every uniform and attribute
 * name that onDraw looks up. onDraw picks a texture or a plain color from the first material, sets
 * the matrices, opacity and lighting, and draws from client-side buffers. It also records the
 * model matrix that rayCastFunction uses to move vertices into world space, so hit tests follow
 * the most recent draw.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.util.Pair;

import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.HitInfoModel;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.Ray;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.RayCastTriangle;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;
import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLightInfomationCenter;
import com.lansaren.rsscenekit_module.RSSceneKit.RSSceneKit;
import com.lansaren.rsscenekit_module.RSSceneKit.Shader.SCNShaderHandleFactor;
import com.lansaren.rsscenekit_module.RSSceneKit.Shader.ShaderUtil;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNColor;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;
import com.lansaren.rsscenekit_module.RSSceneKit.util.SCNTextureManager;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class TriangleTypeGeometry extends SCNGeometry {

    final String TAG="TriangleTypeGeometry";
    /**
     * These direct buffers go straight to glVertexAttribPointer and glDrawElements, so they must
     * be positioned at 0 and hold the same data as the arrays below.
     */
    FloatBuffer verticesBuffer;

    FloatBuffer textCoordsBuffer;

    IntBuffer indicesBuffer;

    FloatBuffer normalsBuffer;

    /**
     * CPU copies kept for hit testing: vertices holds x,y,z triples in model space, and indices
     * holds three vertex numbers per triangle.
     */
    float[] vertices;
    float[] normals;
    float[] textCoords;
    int[] indices;

    @Override
    public boolean prepareResource() {
        // The base has no mesh of its own, so it reports nothing prepared; subclasses such as
        // SCNSphere fill the arrays and buffers.
        return false;
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void createOnGLThread() {

        super.createOnGLThread();
        // ShaderUtil loads the shader files by path using the kit's context. A program id of 0
        // stops here and leaves the handle map unfilled.
        int programId = createShader("triangle_type.vert", "triangle_type.frag");

        if (programId == 0) {
            Log.e(TAG, "failed when createShader");
            return;
        }

        //收集shader属性
        ArrayList<SCNShaderHandleFactor> shaderHandleFactors = new ArrayList<>();

        //矩阵
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,
                "u_projectMatrix"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,
                "u_viewMatrix"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,
                "u_modelMatrix"));


        // Fetch handle IDs for attributes
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute, "a_position"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute, "a_normal"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute, "a_coordinate"));


        // Fetch shader-uniform locations
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_pointLightPosition"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_alpha"));

        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_renderType"));

        // Each of these four uniforms carries one float of a plain diffuse color, taken from
        // SCNColor in onDraw.
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_pure_r"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_pure_g"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_pure_b"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_pure_a"));

        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_diffuse"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_lightModel"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_ambient"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_pointLightColor"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_attenuationStartDistance"));
        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform, "u_attenuationEndDistance"));


        shaderHandleFactors.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute, "a_color"));



        //绑定
        linkShaderAndHandel(programId, shaderHandleFactors);
    }

    @Override
    public int createShader(String vertexShaderCode, String fragmentShaderCode) {
        return ShaderUtil.createProgram(RSSceneKit.getInstance().context, vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public Pair<Boolean, ArrayList<HitInfoModel>> rayCastFunction(Ray ray, SCNHitTest.SCNHitTestSearchModel searchModel) {

        // With no model-space vertices there is nothing to test, so the result is no hit.
        if (vertices == null || vertices.length == 0) {
            return new Pair<>(false, null);
        }

        float[] worldVertices = new float[vertices.length];   //变换完矩阵后的数组

        float[] vec4 = new float[4];
        float[] result = new float[4];
        // Each vertex is extended to (x, y, z, 1), multiplied by the model matrix from the last
        // onDraw, and divided by w. For an affine matrix w stays 1, so a translation by (0, 2, 0)
        // moves (1, 0, 0) to (1, 2, 0).
        for (int j = 0; j < vertices.length; j += 3) {
            vec4[0] = vertices[j];
            vec4[1] = vertices[j + 1];
            vec4[2] = vertices[j + 2];
            vec4[3] = 1;       //齐次坐标为1
            Matrix.multiplyMV(result, 0, geoModelMatrix.toFloatArray(), 0, vec4, 0);

            worldVertices[j] = result[0] / result[3];
            worldVertices[j + 1] = result[1] / result[3];
            worldVertices[j + 2] = result[2] / result[3];
        }

        // Triangles are formed in index order, each holding copies of its three world-space
        // corners. A sphere with 100 slices gives 30000 / 3 = 10000 of them.
        int sizeTriangle = indices.length / 3;
        RayCastTriangle[] rayCastTriangles = new RayCastTriangle[sizeTriangle];
        for (int i = 0; i < indices.length; i += 3) {
            int p1 = indices[i];
            int p2 = indices[i + 1];
            int p3 = indices[i + 2];

            float[] v1 = new float[]{
                    worldVertices[p1 * 3], worldVertices[p1 * 3 + 1], worldVertices[p1 * 3 + 2],
            };

            float[] v2 = new float[]{
                    worldVertices[p2 * 3], worldVertices[p2 * 3 + 1], worldVertices[p2 * 3 + 2],
            };

            float[] v3 = new float[]{
                    worldVertices[p3 * 3], worldVertices[p3 * 3 + 1], worldVertices[p3 * 3 + 2],
            };
            RayCastTriangle rayCastTriangle = new RayCastTriangle(v1, v2, v3);
            rayCastTriangles[i / 3] = rayCastTriangle;
        }

        ArrayList<HitInfoModel> results = new ArrayList<>();

        boolean hasTouched = false;
        for (int i = 0; i < sizeTriangle; i++) {
            float[] out = new float[6];
            // The ray runs from its near point to its far point. On a hit, out receives the hit
            // point in out[0..2] and the normal in out[3..5].
            int count = RayCastTriangle.intersectRayAndTriangle(ray.near.toArray(), ray.far.toArray(), rayCastTriangles[i], out);
            if (count > 0) {
                HitInfoModel hitInfoModel = new HitInfoModel();
                hitInfoModel.coordinate = new SCNVector3(out[0], out[1], out[2]);
                hitInfoModel.normal = new SCNVector3(out[3], out[4], out[5]);
                results.add(hitInfoModel);
                // FIRST returns after the first triangle hit in index order, which need not be the
                // one nearest to near. Any other mode collects one result per hit triangle.
                if (searchModel == SCNHitTest.SCNHitTestSearchModel.FIRST) {
                    return new Pair<>(true, results);
                } else {
                    hasTouched = true;
                    continue;
                }
            }
        }

        // hasTouched is true exactly when results is non-empty, so a miss returns null rather than
        // an empty list.
        if (hasTouched) {
            return new Pair<>(true, results);
        }
        return new Pair<>(false, null);
    }

    @Override
    public void onDraw(SCNMatrix4 modelMatrix, SCNMatrix4 viewMatrix, SCNMatrix4 projectMatrix, SCNLightInfomationCenter lights) {
        geoModelMatrix = modelMatrix;   //记录点击事件用的
        int textureId = -1;
        SCNColor pureRGBA = null;

        // This block runs only when the material is flagged as changed. A Bitmap gets a new
        // texture if its stored id is -1 or less, and otherwise replaces the pixels of the
        // existing texture. The flag is cleared, so each change is uploaded once.
        if (getFirstMaterial() != null && getFirstMaterial().isChange() && getFirstMaterial().getDiffuse() != null) {
            if (getFirstMaterial().getDiffuse().getContents() instanceof Bitmap) {
                if (getFirstMaterial().getContentTextureID() <= -1) {
                    textureId = SCNTextureManager.createTexture((Bitmap) getFirstMaterial().getDiffuse().getContents());

                    if (textureId != -1) {
                        getFirstMaterial().setContentTextureID(textureId);
                    }
                } else {
                    textureId = getFirstMaterial().getContentTextureID();
                    SCNTextureManager.replaceTexture(getFirstMaterial().getContentTextureID(),
                            (Bitmap) getFirstMaterial().getDiffuse().getContents());
                }
                getFirstMaterial().setChange(false);


                //如果失败，后面直接滚
                if (textureId == -1) {
                    // A failed creation skips the frame. The flag is already cleared and the
                    // stored id stays -1, so later frames also return in the block below.
                    return;
                }


            } else {
                // Any non-Bitmap diffuse content is cast to SCNColor. Null content gives a null
                // color, which ends the draw at the check further down.
                pureRGBA = (SCNColor) getFirstMaterial().getDiffuse().getContents();
                textureId = -1;
            }

        }


        //处理由于未进行update而导致的漏画
        if (getFirstMaterial() != null && getFirstMaterial().getDiffuse() != null) {
            //则应该是纹理的问题则赋值
            if (getFirstMaterial().getDiffuse().getContents() instanceof Bitmap) {
                // This runs every frame, changed or not, re-reading the stored texture id or
                // color. A Bitmap whose texture was never created (id -1) is not drawn.
                textureId = getFirstMaterial().getContentTextureID();
                if (textureId == -1) {
                    return;
                }
            } else {
                pureRGBA = (SCNColor) getFirstMaterial().getDiffuse().getContents();
            }
        }


        // Reached when there is no material, no diffuse property, or null diffuse contents.
        if (textureId == -1 && pureRGBA == null) {
            Log.e(TAG, "no suitable source to draw");
            return;
        }

        GLES20.glUseProgram(programID);

        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_modelMatrix"), 1, false, modelMatrix.toFloatArray(), 0);
        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_viewMatrix"), 1, false, viewMatrix.toFloatArray(), 0);
        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_projectMatrix"), 1, false, projectMatrix.toFloatArray(), 0);
        GLES20.glUniform1f(shaderFactorMapping.get("u_alpha"), opacity);

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(shaderFactorMapping.get("u_diffuse"), 0);
            // u_renderType selects the shader path: 0 for a texture bound on unit 0 and sampled
            // through u_diffuse, and 1.5 for the uniform color below.
            GLES20.glUniform1f(shaderFactorMapping.get("u_renderType"), 0f);

        } else {
            if (pureRGBA != null) {
                GLES20.glUniform1f(shaderFactorMapping.get("u_renderType"), 1.5f);
                GLES20.glUniform1f(shaderFactorMapping.get("u_pure_a"), pureRGBA.alpha);
                GLES20.glUniform1f(shaderFactorMapping.get("u_pure_r"), pureRGBA.red);
                GLES20.glUniform1f(shaderFactorMapping.get("u_pure_g"), pureRGBA.green);
                GLES20.glUniform1f(shaderFactorMapping.get("u_pure_b"), pureRGBA.blue);
            }
        }

        GLES20.glUniform4fv(shaderFactorMapping.get("u_ambient"), 1, lights.ambient.toArray(), 0);

        // u_lightModel is 0.5 when lights has no point light and 1.5 when it has one. Only that
        // single point light's color and position are sent.
        GLES20.glUniform1f(shaderFactorMapping.get("u_lightModel"), 0.5f);

        //TODO:当前只传了一个点光源的信息
        if (lights.pointLight != null) {
            GLES20.glUniform4fv(shaderFactorMapping.get("u_pointLightColor"), 1, lights.pointLight.color.toArray(), 0);
            GLES20.glUniform3fv(shaderFactorMapping.get("u_pointLightPosition"), 1, lights.pointLight.position.toArray(), 0);
            GLES20.glUniform1f(shaderFactorMapping.get("u_lightModel"), 1.5f);
        }

        GLES20.glEnableVertexAttribArray(shaderFactorMapping.get("a_position"));
        // The attributes read straight from the client-side buffers at their current position:
        // three floats per position and per normal, and two per texture coordinate.
        GLES20.glVertexAttribPointer(shaderFactorMapping.get("a_position"), 3, GLES20.GL_FLOAT, false, 0, verticesBuffer);
        GLES20.glEnableVertexAttribArray(shaderFactorMapping.get("a_normal"));
        GLES20.glVertexAttribPointer(shaderFactorMapping.get("a_normal"), 3, GLES20.GL_FLOAT, false, 0, normalsBuffer);

        GLES20.glEnableVertexAttribArray(shaderFactorMapping.get("a_coordinate"));
        GLES20.glVertexAttribPointer(shaderFactorMapping.get("a_coordinate"), 2, GLES20.GL_FLOAT, false, 0, textCoordsBuffer);


        // Draws indices.length / 3 triangles, reading 32-bit indices from indicesBuffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_INT, indicesBuffer);

        GLES20.glDisableVertexAttribArray(shaderFactorMapping.get("a_coordinate"));
        GLES20.glDisableVertexAttribArray(shaderFactorMapping.get("a_position"));
        GLES20.glDisableVertexAttribArray(shaderFactorMapping.get("a_normal"));

    }

}
