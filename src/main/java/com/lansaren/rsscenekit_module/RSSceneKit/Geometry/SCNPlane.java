/*
 * Defines a flat rectangle centred on the origin in the z = 0 plane and facing +z, made of four
 * vertices and two triangles. prepareResource copies those arrays into direct buffers for GL.
 * Texture t is 0 along the top edge and 1 along the bottom, so vertex 0, the top-left corner,
 * samples (0, 0).
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SCNPlane extends TriangleTypeGeometry {
    static final String TAG = SCNPlane.class.getSimpleName();
    public SCNPlane(float width, float height){
        // default 1 x 1
        if (width <= 0 || height <= 0){
            width = 1.0f;
            height = 1.0f;
        }
        this.width = width;
        this.height = height;

        this.vertices = new float[]{
                // front face
                -width/2.0f, height/2.0f, 0.0f,
                -width/2.0f, -height/2.0f, 0.0f,
                width/2.0f, height/2.0f, 0.0f,
                width/2.0f, -height/2.0f, 0.0f
        };

        this.normals = new float[]{
          0.0f, 0.0f, 1.0f,
          0.0f, 0.0f, 1.0f,
          0.0f, 0.0f, 1.0f,
          0.0f, 0.0f, 1.0f
        };

        // Triangles 0-1-2 and 1-3-2 share the diagonal from the bottom-left corner to the
        // top-right corner.
        this.indices = new int[]{
                0, 1, 2,
                1, 3, 2
        };

        this.textCoords = new float[] {
                0.0f, 0.0f,  // 左下,
                0.0f, 1.0f,  // 左上,
                1.0f, 0.0f,  // 右下,
                1.0f, 1.0f   //右上
        };

    }
    /**
     * Set after the default is applied, so they hold the plane's actual size.
     */
    float width;
    float height;


    /**
     * Builds buffers from the arrays set in the constructor, in native byte order with position
     * reset to 0 so GL reads them from the start.
     */
    @Override
    public boolean prepareResource() {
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


}
