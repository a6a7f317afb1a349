/*
 * Builds a UV sphere mesh and draws it with two textures: the first material's bitmap as colour
 * and the second material's bitmap as a depth map, with the second bitmap's aspect ratio and a
 * stable factor passed as uniforms. initSphere fills the vertex, normal, texture-coordinate and
 * index arrays, and prepareResource copies them into direct buffers. createOnGLThread compiles the
 * sphere shaders and looks up their handles. onDraw uploads textures when materials change and
 * issues one indexed draw. Nothing is drawn unless both materials hold bitmaps with valid texture
 * IDs, and the sphere is excluded from ray casting.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLightInfomationCenter;
import com.lansaren.rsscenekit_module.RSSceneKit.Material.SCNMaterial;
import com.lansaren.rsscenekit_module.RSSceneKit.Shader.SCNShaderHandleFactor;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;
import com.lansaren.rsscenekit_module.RSSceneKit.util.SCNTextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class SCNDepthSphere extends TriangleTypeGeometry {

    static final String TAG = "SCNSphere";

    /**
     * Number of longitude divisions; the constructor raises anything below 100 to 100.
     */
    private int numSlices;
    /**
     * Sent unchanged as u_stable on every frame, so callers can adjust it between draws.
     */
    public float stable = 1.0f;
    public float radius;
    /**
     * Width divided by height of the second material's bitmap, e.g. 4096×2048 gives 2.0. It is
     * recomputed only when that material is marked changed, otherwise it keeps the last value, and
     * it is sent as u_flag.
     */
    private float ratio = 0;


    public SCNDepthSphere(int slices, float radius){
        // Set at construction so that SCNGeometry.rayCast returns (false, null) for this sphere.
        this.canBeenTouched = false;
        if (slices < 100){
            this.numSlices = 100;
        }else{
            this.numSlices = slices;
        }
        this.radius = radius;
    }

    private void initSphere(){
        // Integer division, so 100 slices and 101 slices both give 50 parallels. Each row has one
        // extra vertex at j = numSlices that repeats the position of j = 0 with a different u; 100
        // slices yield 51 × 101 = 5151 vertices and 50 × 100 × 6 = 30000 indices.
        int numParallels = numSlices / 2;
        int numVertices = (numParallels + 1) * (numSlices + 1);
        int numIndices = numParallels * numSlices * 3 * 2;
        // Parallel i sits at polar angle i × π / numParallels, so the parallels span exactly 0..π
        // for any slice count.
        float angleStep = (float) (2.0 * Math.PI / ((float) (numSlices)));
        float polarStep = (float) (Math.PI / ((float) (numParallels)));

        vertices = new float[3*numVertices];
        normals = new float[3*numVertices];
        textCoords = new float[2*numVertices];
        indices = new int[numIndices];

        // generate the vertices and normals
        for (int i = 0; i < numParallels + 1; i++){
            for (int j = 0; j < numSlices + 1; j++){
                // 每个点坐标
                int vertex = (i * (numSlices + 1) + j) * 3;
                // Row 0 lies at y = radius and row numParallels at y = -radius; j sweeps around
                // the y axis starting from +z.
                vertices[vertex+0] = (float) (radius * Math.sin( polarStep * ((float)i) )
                        * Math.sin( angleStep * ((float)j) ));
                vertices[vertex+1] = (float) (radius * Math.cos( polarStep * ((float)i) ));
                vertices[vertex+2] = (float) (radius * Math.sin( polarStep * ((float)i) )
                        * Math.cos( angleStep * ((float)j) ));

                // 法线与顶点位置一样
                normals[vertex+0] = vertices[vertex+0];
                normals[vertex+1] = vertices[vertex+1];
                normals[vertex+2] = vertices[vertex+2];

                // u runs from 1 at j = 0 down to 0 at j = numSlices, and v runs from 0 at the top
                // pole to 1 at the bottom.
                textCoords[(i * (numSlices + 1) + j) * 2 + 0]
                        = 1 - (((float) j) / ((float) (numSlices)));
                textCoords[(i * (numSlices + 1) + j) * 2 + 1]
                        = ((float) i) / ((float) (numParallels));
            }

        }

        // generate the indices
        int index = 0;
        for (int i = 0; i < numParallels; i++){
            for (int j = 0; j < numSlices; j++){

                // Each grid cell between rows i and i + 1 becomes two triangles that share the
                // diagonal from (i, j) to (i + 1, j + 1).
                indices[index++] = (i) * (numSlices + 1) + (j);
                indices[index++] = (i + 1) * (numSlices + 1) + (j);
                indices[index++] = (i + 1) * (numSlices + 1) + (j + 1);
                indices[index++] = (i) * (numSlices + 1) + (j);
                indices[index++] = (i + 1) * (numSlices + 1) + (j + 1);
                indices[index++] = (i) * (numSlices + 1) + (j + 1);
            }
        }
    }

    /**
     * Rebuilds the mesh from the current numSlices and radius on each call, so a new radius takes
     * effect the next time resources are prepared. Each array is copied into a native-order direct
     * buffer at 4 bytes per element. The position is then reset to 0 because put leaves it at the
     * end.
     */
    @Override
    public boolean prepareResource() {
        // create sphere
        initSphere();
        // allocate vertices
        verticesBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertices);
        ((Buffer) verticesBuffer).position(0);
        // allocate textCoords
        textCoordsBuffer = ByteBuffer.allocateDirect(textCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(textCoords);
        ((Buffer) textCoordsBuffer).position(0);
        // allocate indices
        indicesBuffer = ByteBuffer.allocateDirect(indices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asIntBuffer()
                .put(indices);
        ((Buffer) indicesBuffer).position(0);
        // allocate normals
        normalsBuffer = ByteBuffer.allocateDirect(normals.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(normals);
        ((Buffer) normalsBuffer).position(0);
        return true;
    }

    /**
     * Replaces the base version: it builds the buffers, compiles the sphere shader pair and
     * registers every handle that onDraw looks up. A program ID of 0 is treated as failure and
     * leaves programID at 0, so SCNGeometry.draw retries, including prepareResource, on the next
     * frame.
     */
    @Override
    public void createOnGLThread() {
        if (!prepareResource()){
            return;
        }
        int programId = createShader("roam/sphere.vert", "roam/sphere.frag");
        if (programId==0){
            Log.e(TAG,"failed when createShader");
            return;
        }
        ArrayList<SCNShaderHandleFactor> list = new ArrayList<>();
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_projectMatrix"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_viewMatrix"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_modelMatrix"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute,"a_position"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.attribute,"a_coordinate"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_alpha"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_diffuse"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_depth"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_stable"));
        list.add(new SCNShaderHandleFactor(SCNShaderHandleFactor.PropertyType.uniform,"u_flag"));

        // Sets programID and replaces shaderFactorMapping; only after this does draw stop calling
        // createOnGLThread.
        linkShaderAndHandel(programId,list);

    }


    @Override
    public void onDraw(SCNMatrix4 geoModelMatrix, SCNMatrix4 viewMatrix, SCNMatrix4 projectMatrix, SCNLightInfomationCenter lightInfomationCenter) {
        // Stores the matrix that draw passed in, in the field.
        this.geoModelMatrix = geoModelMatrix;
        int existContentID = -1;
        //beginSphereTextureCheck
        if (getFirstMaterial() != null && getFirstMaterial().isChange() && getFirstMaterial().getDiffuse() != null && getFirstMaterial().getDiffuse().getContents() instanceof Bitmap){
            if (getFirstMaterial().getContentTextureID() <= -1){
                existContentID = SCNTextureManager.createTexture((Bitmap)getFirstMaterial().getDiffuse().getContents());
                if (existContentID != -1){
                    getFirstMaterial().setContentTextureID(existContentID);
                }
            }else{
                existContentID = getFirstMaterial().getContentTextureID();
                SCNTextureManager.replaceTexture(getFirstMaterial().getContentTextureID(), (Bitmap)getFirstMaterial().getDiffuse().getContents());
            }
            getFirstMaterial().setChange(false);
            if (existContentID == -1){
                return;
            }
        }
        // Runs every frame and reads the stored ID, so a material whose texture was never created
        // keeps the sphere from drawing.
        if (getFirstMaterial() != null && getFirstMaterial().getDiffuse() != null
                && getFirstMaterial().getDiffuse().getContents() instanceof Bitmap) {
            existContentID = getFirstMaterial().getContentTextureID();
            if (existContentID == -1) {
                return;
            }
        }

        int depthExistContentID = -1;
        // With only one material the depth ID stays -1 and the check below returns, so the sphere
        // draws only once a second material exists.
        if (materials.size() > 1) {
            //beginSphereTextureCheck
            SCNMaterial material = materials.get(1);
            // Same create-or-replace step as above, for the depth material, which also refreshes
            // ratio from the bitmap's size.
            if (material != null && material.isChange() && material.getDiffuse() != null && material.getDiffuse().getContents() instanceof Bitmap) {
                // 计算全景图长宽比
                Bitmap bitmap = (Bitmap) (material.getDiffuse().getContents());
                int dwidth = bitmap.getWidth();
                int dheight = bitmap.getHeight();
                ratio = 1.0f * dwidth / dheight;

                if (material.getContentTextureID() <= -1) {
                    depthExistContentID = SCNTextureManager.createTexture((Bitmap) material.getDiffuse().getContents());
                    if (depthExistContentID != -1) {
                        material.setContentTextureID(depthExistContentID);
                    }
                } else {
                    depthExistContentID = material.getContentTextureID();
                    SCNTextureManager.replaceTexture(material.getContentTextureID(), (Bitmap) material.getDiffuse().getContents());
                }
                material.setChange(false);
                if (depthExistContentID == -1) {
                    return;
                }
            }
            if (material != null && material.getDiffuse() != null && material.getDiffuse().getContents() instanceof Bitmap) {
                depthExistContentID = material.getContentTextureID();
                if (depthExistContentID == -1) {
                    return;
                }
            }
        }
        // Also returns when either material holds no bitmap, since its ID then stays -1.
        if (existContentID == -1 || depthExistContentID  == -1){
            return;
        }

        GLES20.glUseProgram(programID);

        GLES20.glUniform1f(shaderFactorMapping.get("u_flag"), ratio);

        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_modelMatrix"),1,false,geoModelMatrix.toFloatArray(),0);

        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_viewMatrix"),1,false,viewMatrix.toFloatArray(),0);

        GLES20.glUniformMatrix4fv(shaderFactorMapping.get("u_projectMatrix"),1,false,projectMatrix.toFloatArray(),0);

        GLES20.glUniform1f(shaderFactorMapping.get("u_alpha"), this.opacity);

        GLES20.glUniform1f(shaderFactorMapping.get("u_stable"), this.stable);

        // prepare textures
        if (existContentID != -1) {
            // Colour goes on unit 0 and depth on unit 1, and each sampler uniform is given its
            // unit number. Filtering is set on every frame for the bound texture, not once at
            // creation.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, existContentID);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glUniform1i(shaderFactorMapping.get("u_diffuse"),0);
        }
        if (depthExistContentID != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, depthExistContentID);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glUniform1i(shaderFactorMapping.get("u_depth"),1);
        }

        // Only the position and texture-coordinate attributes feed this shader; no normal handle
        // was registered.
        GLES20.glEnableVertexAttribArray(shaderFactorMapping.get("a_position"));
        GLES20.glVertexAttribPointer(shaderFactorMapping.get("a_position"), 3,
                GLES20.GL_FLOAT, false, 0, verticesBuffer);

        GLES20.glEnableVertexAttribArray(shaderFactorMapping.get("a_coordinate"));
        GLES20.glVertexAttribPointer(shaderFactorMapping.get("a_coordinate"), 2,
                GLES20.GL_FLOAT, false, 0, textCoordsBuffer);

        // Draws every index as a 32-bit unsigned value, read directly from the client-side buffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length,
                GLES20.GL_UNSIGNED_INT, indicesBuffer);

        // Disabled after drawing so these attribute arrays are not left enabled for the next
        // geometry.
        GLES20.glDisableVertexAttribArray(shaderFactorMapping.get("a_coordinate"));
        GLES20.glDisableVertexAttribArray(shaderFactorMapping.get("a_position"));
    }
}
