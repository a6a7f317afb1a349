/*
 * Builds a UV sphere of the given radius as vertex, normal, texture-coordinate and index arrays,
 * which TriangleTypeGeometry draws and hit-tests. The constructor stores the radius and a slice
 * count of at least 100. prepareResource then generates the grid in initSphere and copies each
 * array into a direct buffer.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SCNSphere extends TriangleTypeGeometry {
    static final String TAG = "SCNSphere";

    //球体模型
      public SCNSphere(int slices, float radius) {
        // Spheres are excluded from touching. Slice counts under 100 become 100, so SCNSphere(20,
        // 1f) still builds 100 slices.
        canBeenTouched = false;
        if (slices < 100) {
            numSlices = 100;

        }
        else {
            numSlices = slices;
        }
        this.radius = radius;
    }


    public float radius;        // 球体半径

    private int numSlices;      // 圆周等分份数


    private void initSphere() {
        int numParallels = numSlices / 2;          // 纬线等分份数

        // An extra column repeats the seam so that u can run from 1 down to 0. With 100 slices
        // this gives 51 * 101 = 5151 vertices.
        int numVertices = (numParallels + 1) * (numSlices + 1);     // 顶点总数量
        float stepAngle = (float) (2 * Math.PI / numSlices);        // 经线角度步进

        // 初始化顶点坐标数组，共有3个维度的坐标，x、y、z
        vertices = new float[numVertices * 3];
        normals = new float[numVertices * 3];
        textCoords = new float[numVertices * 2];
        // 纬线分段数 × 经线分段数 × 每格3个顶点 × 每格2个三角形
        indices = new int[numParallels * numSlices * 3 * 2];

        for (int i = 0; i < numParallels + 1; i++) {
            for (int j = 0; j < numSlices + 1; j++) {
                int offset = ((numSlices + 1) * i + j) * 3;     // 每个顶点的偏移量

                // The rows use the same angle step as the columns. Row 0 is the top point at y =
                // radius, and for an even slice count the last row reaches pi, where y = -radius.
                vertices[offset + 0] = (float) (radius * Math.sin(stepAngle * i) * Math.sin(stepAngle * j));
                vertices[offset + 1] = (float) (radius * Math.cos(stepAngle * i));
                vertices[offset + 2] = (float) (radius * Math.sin(stepAngle * i) * Math.cos(stepAngle * j));

                // 顶点法向
                normals[offset + 0] = vertices[offset + 0];
                normals[offset + 1] = vertices[offset + 1];
                normals[offset + 2] = vertices[offset + 2];

                int uvOffset = ((numSlices + 1) * i + j) * 2;
                textCoords[uvOffset + 0] = 1 - (j / (float) numSlices);           // u坐标
                textCoords[uvOffset + 1] = (i / (float) numParallels);            // v坐标
            }
        }

        // This value is 1, so the loop below covers exactly numParallels rows.
        int perNumSlices = 360 / 360;
        int vertexOffset = 0;
        for (int i = 0; i < numParallels * perNumSlices; i++) {        // i表示第多少行
            for (int j = 0; j < numSlices; j++) {                     // j表示第多少列
                // Each grid cell yields two triangles, (i,j),(i+1,j),(i+1,j+1) and
                // (i,j),(i+1,j+1),(i,j+1), and rows lie numSlices + 1 vertices apart. With 100
                // slices this gives 50 * 100 * 6 = 30000 indices.
                indices[vertexOffset++] =  (i + 0) * (numSlices + 1) + j;
                indices[vertexOffset++] = (i + 1) * (numSlices + 1) + j;
                indices[vertexOffset++] = (i + 1) * (numSlices + 1) + j + 1;

                indices[vertexOffset++] = (i + 0) * (numSlices + 1) + j;
                indices[vertexOffset++] = (i + 1) * (numSlices + 1) + j + 1;
                indices[vertexOffset++] =  (i + 0) * (numSlices + 1) + j + 1;
            }
        }

    }


    @Override
    public boolean prepareResource() {
        initSphere();

        verticesBuffer = ByteBuffer
                .allocateDirect(vertices.length * 4)           // 每个float四个字节
                .order(ByteOrder.nativeOrder())                // 设置字节序为本地操作系统顺序
                .asFloatBuffer()
                .put(vertices);                                // 初始化并填充FloatBuffer

        // put leaves the position at the end, and GL reads from the current position, so each
        // buffer is rewound to 0.
        verticesBuffer.position(0);


        textCoordsBuffer = ByteBuffer
                .allocateDirect(textCoords.length * 4)           // 每个float四个字节
                .order(ByteOrder.nativeOrder())                // 设置字节序为本地操作系统顺序
                .asFloatBuffer()
                .put(textCoords);

        textCoordsBuffer.position(0);


        indicesBuffer = ByteBuffer
                .allocateDirect(indices.length * 4)           // 每个int四个字节
                .order(ByteOrder.nativeOrder())                // 设置字节序为本地操作系统顺序
                .asIntBuffer()
                .put(indices);                                 // 初始化并填充Buffer

        indicesBuffer.position(0);


        normalsBuffer = ByteBuffer
                .allocateDirect(normals.length * 4)           // 每个float四个字节
                .order(ByteOrder.nativeOrder())                // 设置字节序为本地操作系统顺序
                .asFloatBuffer()
                .put(normals);                                 // 初始化并填充Buffer

        normalsBuffer.position(0);
        return true;
    }
}
