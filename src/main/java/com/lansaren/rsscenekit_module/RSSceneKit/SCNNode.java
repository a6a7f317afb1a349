/*
 * Builds a scene-graph node that keeps a local transform relative to its parent and caches a world
 * transform equal to the parent's world matrix times the local one. Every setter and each read of
 * the world matrix refreshes that cache for the whole subtree below. Drawing, ray hit tests and
 * light collection each start at a node and recurse depth-first through childNodes, so a call on a
 * root covers its whole subtree. An optional camera turns the node's inverted world matrix into a
 * view matrix. Animations run on Android ValueAnimator callbacks that call the same transform
 * setters, and an action list plays one action after another by advancing actionIndex from each
 * end listener.
 */
package com.lansaren.rsscenekit_module.RSSceneKit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.util.Log;
import android.util.Pair;

import com.lansaren.rsscenekit_module.RSSceneKit.Geometry.SCNGeometry;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.HitInfoModel;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.Ray;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;
import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLight;
import com.lansaren.rsscenekit_module.RSSceneKit.Light.SCNLightInfomationCenter;
import com.lansaren.rsscenekit_module.RSSceneKit.SCNAction.SCNAction;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNQuaternion;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNStructUtil;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * SCNNode: 场景节点，场景中的最小视觉单元
 */
public class SCNNode {
    /**
     * Matched exactly by searchNode and used in the log tag written from finalize; the default is
     * an empty string.
     */
    public String name = "";                        // node名

    /**
     * When true, draw and rayCast skip this node's geometry but still recurse into its children,
     * so hiding a parent does not hide its children.
     */
    private boolean hidden = false;                 // 隐藏
    /**
     * Not read by this class itself; rayCast copies it onto the geometry just before the
     * geometry's own ray test.
     */
    private boolean canBeenTouched = true;          // 是否可以被响应
    /**
     * Copied onto the geometry before each draw and each ray test. setOpacity clamps it, but the
     * opacity animator writes to the field directly.
     */
    private float opacity = 1.0f;                   // 透明度:[0,1]

    /**
     * Set through setParentNode, which addChildNode calls; updateWorldTransform reads its cached
     * worldTransform field without recomputing it.
     */
    private SCNNode parentNode;                     // 父节点
    /**
     * A copy-on-write list, so the loops in draw, rayCast, processLight and updateWorldTransform
     * walk a snapshot and do not throw when children are added or removed during a traversal, such
     * as from an animator callback.
     */
    private List<SCNNode> childNodes = new CopyOnWriteArrayList<>();    // 子节点
    /**
     * May be null; draw and rayCast then go straight to the children. TEXTURE actions dereference
     * it when their animator ends.
     */
    public SCNGeometry geometry;                    // 几何体
    public SCNLight light;                          // 灯光
    /**
     * Null until setupCamera runs. getCameraViewMatrix and getProjectionMatrix return null while
     * it is unset, and setProjection needs it to be set.
     */
    private SCNCamera camera;                       // 相机

    /**
     * Holds the very list passed to runAction(List, callback), not a copy, and runActionIndex
     * clears it when the sequence ends, so the caller's list is emptied.
     */
    private List<SCNAction> actions;                // 动作序列
    /**
     * Index of the action now playing; set to 0 when a sequence starts, raised by one in each end
     * listener, and reset to 0 after the last action.
     */
    private int actionIndex = 0;                    // 当前执行到的动作的index

    /**
     * Local matrix. Every mutator either replaces or changes it in place and then calls
     * updateWorldTransform so that the cached world matrices follow.
     */
    private SCNMatrix4 transform;                   // 相对于父节点的transform
    /**
     * Cached result of updateWorldTransform. For a node without a parent it is the same object as
     * transform, so in-place changes to transform show up here at once.
     */
    private SCNMatrix4 worldTransform;              // 相对于场景的transform

    // constructor
    public SCNNode() {
        // Starts as identity; with no parent yet, updateWorldTransform makes worldTransform the
        // same object as this matrix.
        transform = new SCNMatrix4().setIdentitiy();
        updateWorldTransform();
    }

    /**
     * g may be null, which gives a node with no drawable and no hit surface.
     */
    public SCNNode(SCNGeometry g) {
        this.geometry = g;

        transform = new SCNMatrix4().setIdentitiy();
        updateWorldTransform();
    }

    /**
     * 设置和获取是否隐藏
     *
     * @param hidden
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getHidden() {
        return hidden;
    }

    /**
     * 设置和获取是否会被点击
     *
     * @param canBeenTouched
     */
    public void setCanBeenTouched(boolean canBeenTouched) {
        this.canBeenTouched = canBeenTouched;
    }

    public boolean getCanBeenTouched() {
        return canBeenTouched;
    }

    /**
     * 设置和获取透明度
     *
     * @param opacity
     */
    public void setOpacity(float opacity) {
        // 归一化：opacity属于[0,1]
        if (opacity >= 1.0f) {
            // Clamps to [0,1]: 1.5f is stored as 1.0f, -0.2f as 0.0f, and 0.4f as is. NaN fails
            // both comparisons and is stored unchanged.
            opacity = 1.0f;
        } else if (opacity <= 0.0f) {
            opacity = 0.0f;
        }
        this.opacity = opacity;
    }

    public float getOpacity() {
        return this.opacity;
    }

    /**
     * 将当前node从父节点中移除
     */
    public void removeFromSuperNode() {
        // 如果存在父节点
        if (null != this.parentNode) {
            // Removes only the link to the parent; this node keeps its own children.
            // worldTransform keeps the value computed under the old parent until the next call
            // that runs updateWorldTransform, such as getWorldTransform.
            if (parentNode.childNodes != null) {
                // SCNNode does not override equals, so the list removes the first entry that is
                // this same object.
                parentNode.childNodes.remove(this);
            }
            this.parentNode = null;
        }
    }

    /**
     * 将当前node从父节点中移除
     */
    public void removeFromSuperNode(Boolean deleteGeometryMemory) {
        // 如果存在父节点
        removeFromSuperNode();
        // 如果同时要释放内存
        if (deleteGeometryMemory) {
            // Reached only when the Boolean unboxes to true; a null argument throws
            // NullPointerException at that test. Only this node's geometry is released, not the
            // geometry of its children.
            if (null != this.geometry) {
                this.geometry.releaseMemory();
            }
        }
    }

    /**
     * 添加子节点，值只添加，忽略子节点原本的parentnode
     *
     * @param childNode
     */
    public void addChildNode(SCNNode childNode) {
        // Guards against a null list, although the field starts as an empty list and no method
        // shown here sets it to null.
        if (null == this.childNodes) {
            this.childNodes = new CopyOnWriteArrayList<>();
        }
        // Adds without a duplicate check and without removing the child from a previous parent's
        // list. A node added twice is drawn and hit-tested twice, and a node moved between parents
        // stays in both lists while parentNode points here.
        this.childNodes.add(childNode);
        // setParentNode recomputes the child's world matrix, and those of its own subtree, under
        // this node's current world matrix.
        childNode.setParentNode(this);
    }

    /**
     * 在本Node的直接子节点中，根据名字搜索节点
     *
     * @param nodeName
     * @return
     */
    public SCNNode searchNode(String nodeName) {
        // 是否存在子节点
        if (null != this.childNodes && this.childNodes.size() != 0) {
            // Searches only direct children, in list order, and returns the first match. A null
            // nodeName throws NullPointerException on the first child, while a child with a null
            // name simply fails to match.
            for (int i = 0; i < this.childNodes.size(); i++) {
                SCNNode node = this.childNodes.get(i);
                // 如果符合条件
                if (nodeName.equals(node.name)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * 设置父节点
     *
     * @param parentNode
     */
    public void setParentNode(SCNNode parentNode) {
        // Passing null turns this node into a root whose worldTransform is the same object as
        // transform. It does not remove the node from the old parent's list.
        this.parentNode = parentNode;
        updateWorldTransform();
    }

    /**
     * 获取父节点
     *
     * @return
     */
    public SCNNode getParentNode() {
        return this.parentNode;
    }

    /**
     * 获取子节点
     *
     * @return
     */
    public List<SCNNode> getChildeNodes() {
        // Returns the live list. Nodes added through it get no parentNode and no world-matrix
        // update.
        return this.childNodes;
    }

    /**
     * 设置相机
     */
    public void setupCamera() {
        // Creates the camera with an identity matrix and replaces any camera already set, dropping
        // its projection.
        this.camera = new SCNCamera(new SCNMatrix4().setIdentitiy());
    }

    /**
     * 获取相机
     *
     * @return
     */
    public SCNCamera getCamera() {
        return this.camera;
    }

    /**
     * 设置相机的投影矩阵
     *
     * @param projectionMode 投影模式
     * @param v              投影参数
     */
    public void setProjection(SCNCamera.PROJECTMODE projectionMode, float v) {
        // Throws NullPointerException unless setupCamera has been called first.
        this.camera.setProjectionModel(projectionMode, v);
    }


    /**
     * 获取相机的View矩阵
     * <p>
     * Matrix.invertM从原数组的offset位置开始，以mInvOffset为偏移量，把求逆后的结果放入到长度为m的输出数组mInvOut中
     *
     * @return
     */
    public SCNMatrix4 getCameraViewMatrix() {
        if (this.camera == null) {
            return null;
        }
        // Inverting the camera node's world matrix gives the transform from world space into the
        // node's own space. The array returned by toFloatArray is inverted in place.
        float[] inversedMatrix = this.getWorldTransform().toFloatArray();
        Matrix.invertM(inversedMatrix, 0, inversedMatrix, 0);
        // The result is the inverse world matrix times the camera's own view matrix. With an
        // identity camera.viewMatrix, a camera node at (0,0,5) yields a matrix that moves a world
        // point at the origin to (0,0,-5).
        return SCNMatrix4.multiply(new SCNMatrix4(inversedMatrix), camera.viewMatrix);
    }

    /**
     * 获取相机的Projection矩阵
     *
     * @return
     */
    public SCNMatrix4 getProjectionMatrix() {
        if (this.camera == null) {
            return null;
        }
        // Returns the camera's matrix object itself, so changes to it alter the camera.
        return this.camera.projectionMatrix;
    }

    /**
     * 判断是否有相机属性
     *
     * @return
     */
    public boolean hasCameraAttribute() {
        if (camera != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取相对于父节点的局部矩阵
     *
     * @return
     */
    public SCNMatrix4 getTransform() {
        // Returns the live matrix. Changing it directly does not refresh worldTransform until some
        // call runs updateWorldTransform.
        return this.transform;
    }

    /**
     * 获取相对于场景坐标系下的矩阵，即world坐标系下的矩阵
     *
     * @return
     */
    public SCNMatrix4 getWorldTransform() {
        // Recomputes on every read, and the recursion covers every descendant, so each call costs
        // time in proportion to the subtree size. The parent's cached matrix is used as it stands.
        updateWorldTransform();
        return this.worldTransform;
    }

    /**
     * 设置相对于父节点的矩阵方式
     * transform和worldTransform同时改变
     *
     * @param transform
     */
    public void setTransform(SCNMatrix4 transform) {
        // Stores a new SCNMatrix4 built from the argument's float values instead of holding the
        // argument object itself.
        this.transform = new SCNMatrix4(transform.toFloatArray());
        updateWorldTransform();
    }

    // ----------------- 在世界坐标系中移动旋转缩放等操作
    /**
     * 在当前坐标系中的位置
     *
     * @param vec
     */
    public void setPosition(SCNVector3 vec) {
        transform = SCNStructUtil.setPosition(transform, vec);
        updateWorldTransform();
    }

    /**
     * 获取位置坐标
     *
     * @return
     */
    public SCNVector3 getPosition() {
        // Returns the translation of the local matrix, that is, the position in the parent's space
        // and not the world position.
        return SCNStructUtil.getPosition(transform);
    }

    /**
     * 移动
     *
     * @param x 相对于x轴移动的距离
     * @param y 相对于y轴移动的距离
     * @param z 相对于z轴移动的距离
     */
    public void translate(float x, float y, float z) {
        // Adds the offsets to the local position; for example, position (1,2,3) with
        // translate(0,0,-3) becomes (1,2,0). setPosition has already refreshed the world matrices
        // before the update call below.
        this.setPosition(new SCNVector3(
                this.getPosition().x + x,
                this.getPosition().y + y,
                this.getPosition().z + z)
        );
        updateWorldTransform();
    }

    /**
     * 绕给定轴旋转，在当前transform上累计计算
     *
     * @param x 旋转轴x
     * @param y 旋转轴y
     * @param z 旋转轴z
     * @param a 旋转角度
     */
    public void rotateBy(float x, float y, float z, float a) {
        // rotateM post-multiplies, so transform becomes transform times R. Angle a is in degrees
        // about the axis (x,y,z) in the node's own frame and the translation is kept. For example,
        // rotateBy(0,1,0,90) on identity maps local +x to -z. rotationMatrix is the same array as
        // localMatrix.
        float[] localMatrix = transform.toFloatArray();
        float[] rotationMatrix = localMatrix;
        Matrix.rotateM(rotationMatrix, 0, a, x, y, z);

        this.transform = new SCNMatrix4(localMatrix);
        updateWorldTransform();
    }

    /**
     * 通过四元数旋转
     *
     * @param rotationQuaternion
     */
    public void rotateTo(SCNQuaternion rotationQuaternion) {
        this.transform.rotateTo(rotationQuaternion);
        updateWorldTransform();
    }

    /**
     * 与另一个矩阵相乘使坐标系旋转
     * transform = transform * matrix4
     *
     * @param matrix4
     */
    public void rotateBy(SCNMatrix4 matrix4) {
        // Post-multiplying applies matrix4 in the node's local frame. When matrix4 is a pure
        // rotation, the translation column of the product equals the old one, so the position does
        // not change.
        this.transform = SCNMatrix4.multiply(transform, matrix4);
        updateWorldTransform();
    }

    /**
     * 当前对象在自身坐标系下旋转,旋转轴通过自身坐标系的原点
     *
     * @param x 绕x轴旋转角度
     * @param y 绕y轴旋转角度
     * @param z 绕z轴旋转角度
     */
    public void absoluteRotateBy(float x, float y, float z) {
        // Each non-zero angle pre-multiplies a rotation about a fixed parent-frame axis, first x,
        // then y, then z, giving Rz*Ry*Rx*T. That also swings the position around the parent's
        // origin, so the position saved here is restored afterwards and the node turns in place.
        // Example: at (2,0,0) with y=90 the product moves the position to (0,0,-2), and the
        // restore puts it back at (2,0,0).
        SCNVector3 positionSaver = SCNStructUtil.getPosition(transform);
        //获取旋转矩阵
        float[] matrix4 = getTransform().toFloatArray();
        // Scratch matrix; it is reset to identity before each use, so only the non-zero axes
        // contribute.
        float[] newMatrix4 = new float[]{
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1
        };
        if (x != 0) {
            Matrix.setIdentityM(newMatrix4, 0);
            Matrix.rotateM(newMatrix4, 0, x, 1, 0, 0);
            Matrix.multiplyMM(matrix4, 0, newMatrix4, 0, matrix4, 0);
        }
        if (y != 0) {
            Matrix.setIdentityM(newMatrix4, 0);
            Matrix.rotateM(newMatrix4, 0, y, 0, 1, 0);
            Matrix.multiplyMM(matrix4, 0, newMatrix4, 0, matrix4, 0);
        }
        if (z != 0) {
            Matrix.setIdentityM(newMatrix4, 0);
            Matrix.rotateM(newMatrix4, 0, z, 0, 0, 1);
            Matrix.multiplyMM(matrix4, 0, newMatrix4, 0, matrix4, 0);
        }

        // Puts the saved position back into the rotated matrix, which undoes the orbit that the
        // pre-multiplication caused.
        matrix4 = SCNStructUtil.setPosition(new SCNMatrix4(matrix4), positionSaver).toFloatArray();

        this.transform = new SCNMatrix4(matrix4);
        updateWorldTransform();
    }

    /**
     * 根据给定的虚拟转轴与转轴原点旋转
     *
     * @param vector 旋转轴在当前坐标系中的位置 x,y,z 旋转轴向量 angle 旋转角度
     */
    public void rotateAround(SCNVector3 vector, float x, float y, float z, float angle) {

        // Temporary pivot placed at vector. Rotating the pivot carries the child, which holds this
        // node's transform, around that point.
        SCNNode node = new SCNNode();
        node.setPosition(vector);

        SCNNode child = new SCNNode();
        child.setTransform(transform);
        // Shifts the copied transform so that the point vector becomes the child's origin relative
        // to the pivot. Example: a node at (3,0,0) with vector (1,0,0) gives the child a
        // translation of (2,0,0).
        child.translate(-vector.x, -vector.y, -vector.z);

        node.addChildNode(child);
        // Rotation is in degrees about the axis (x, y, z) in the pivot's frame. The child's world
        // matrix then equals pivot * (old transform moved by -vector).
        node.rotateBy(x, y, z, angle);

        // Continuing the example, rotating 90 degrees about z maps the child offset (2,0,0) to
        // (0,2,0), plus the pivot at (1,0,0), giving (1,2,0). The pivot has no parent, so the
        // child's world matrix is pivot times child. This node's worldTransform is refreshed on
        // the next call that runs updateWorldTransform.
        this.transform = child.getWorldTransform();
    }

    /**
     * 根据给定的转轴原点旋转
     *
     * @param vector 旋转原点位置 x,y,z 绕各轴旋转角度
     */
    public void absoluteRotateAround(SCNVector3 vector, float x, float y, float z) {
        // Same pivot scheme as rotateAround. The pivot has no parent and no rotation of its own,
        // so absoluteRotateBy turns it about the world axes and keeps it at vector, making vector
        // the center of the rotation.
        SCNNode node = new SCNNode();
        node.setPosition(vector);

        SCNNode child = new SCNNode();
        child.setTransform(transform);

        child.translate(-vector.x, -vector.y, -vector.z);
        node.addChildNode(child);
        // Angles in degrees, applied x then y then z. With vector (1,0,0), a node at (3,0,0) and
        // z=90, the node ends at (1,2,0).
        node.absoluteRotateBy(x, y, z);

        // The child's world matrix becomes this node's new local matrix, in the same way as in
        // rotateAround.
        this.transform = child.getWorldTransform();
    }

    /**
     * 整体缩放
     *
     * @param scale
     */
    public void scaleAll(float scale) {
        // Changes the stored matrix in place through SCNMatrix4.scale. Children inherit the scale
        // through their world matrices after the update.
        this.transform.scale(new SCNVector3(scale, scale, scale));
        updateWorldTransform();
    }

    /**
     * 缩放
     *
     * @param scale
     */
    public void scale(SCNVector3 scale) {
        // Scales each axis by its own factor; like scaleAll, it changes the stored matrix object
        // in place.
        this.transform.scale(scale);
        updateWorldTransform();
    }

    /**
     * 在WorldTransform改变时执行
     */
    private void updateWorldTransform() {
        // With a parent, worldTransform is parentNode's stored worldTransform times this
        // transform. The parent's matrix is read as it stands, and children are refreshed after
        // this level.
        if (null != parentNode) {
            this.worldTransform = SCNMatrix4.multiply(parentNode.worldTransform, this.transform);
        } else {
            // For a root the world matrix is the same object as the local matrix, not a copy.
            this.worldTransform = this.transform;
        }
        if (null != this.childNodes) {
            for (SCNNode child : this.childNodes) {
                // Refreshing top-down means each child reads its parent's matrix only after that
                // matrix has been recomputed.
                child.updateWorldTransform();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////
    ////////////             draw绘制                   ////////////////////
    ///////////////////////////////////////////////////////////////////////

    public void draw(GL10 gl,
                     SCNMatrix4 projectionMatrix,
                     SCNMatrix4 viewMatrix,
                     SCNLightInfomationCenter lightCenter) {
        // 绘制当前节点
        if (null != geometry && !hidden) {
            // The geometry keeps a single opacity value, so the node writes its own value
            // immediately before every draw.
            geometry.opacity = opacity;
            // The world matrix is refreshed here, so draw recomputes the subtree's world matrices
            // on every frame.
            geometry.draw(this.getWorldTransform(), viewMatrix, projectionMatrix, lightCenter);
        }

        // 递归绘制子节点
        if (null != this.childNodes) {
            for (SCNNode child : this.childNodes) {
                // Pre-order: a parent draws before its children, and children draw even when this
                // node is hidden. gl is only passed on to the children.
                child.draw(gl, projectionMatrix, viewMatrix, lightCenter);
            }
        }
    }


    ////////////////////////////////////////////////////////
    ///////////////  子节点触碰检测     ///////////////////////
    ////////////////////////////////////////////////////////

    /**
     * 从本node开始向下（递归）判断是否扫到了子节点,如果是，则返回，如果不是继续向下递归
     *
     * @param mRay          射线
     * @param results       结果
     * @param searchingMode 搜索模式
     */
    protected boolean rayCast(Ray mRay,
                              ArrayList<SCNHitTest.SCNHitTestResult> results,
                              SCNHitTest.SCNHitTestSearchModel searchingMode) {
        // The return value is true only when FIRST mode found a hit in this subtree; in every
        // other case callers read the hits from results.
        boolean rayCastResult = false;

        // 如果本节点有几何形体,检测在本节点上的交点
        if (null != this.geometry && !hidden) {
            // Copies the node's opacity and touch flag onto the geometry so that the geometry's
            // ray test can use them.
            geometry.opacity = opacity;
            geometry.canBeenTouched = canBeenTouched;
            // A null pair means the geometry gave no answer, and the search moves on to the
            // children.
            Pair<Boolean, ArrayList<HitInfoModel>> curResultPair = geometry.rayCast(mRay, searchingMode);
            // 判断是否在几何体上对射线做出响应
            if (null != curResultPair) {
                // 在此区域检测到结果，且是只需要寻找第一个交点，便可直接返回（不管子节点）
                if (curResultPair.first) {
                    // When first is true, an empty hit list returns false at once and the children
                    // are not visited.
                    ArrayList<HitInfoModel> hitInfoList = curResultPair.second;
                    if (hitInfoList.isEmpty()) {
                        return false;
                    } else {
                        for (int i = 0; i < hitInfoList.size(); i++) {
                            // Each hit becomes one result that records this node with the hit
                            // coordinate and normal.
                            results.add(new SCNHitTest.SCNHitTestResult(this, hitInfoList.get(i).coordinate, hitInfoList.get(i).normal));
                        }
                        // FIRST stops at the first node that has hits; any other mode goes on into
                        // the children.
                        if (searchingMode == SCNHitTest.SCNHitTestSearchModel.FIRST) {
                            return true;
                        }
                    }
                } else {
                    // When first is false, a null or empty list also returns false without
                    // visiting the children; a non-empty list is appended in the same way.
                    ArrayList<HitInfoModel> hitInfoList = curResultPair.second;
                    if (hitInfoList == null || hitInfoList.isEmpty()) {
                        return false;
                    } else {
                        for (int i = 0; i < hitInfoList.size(); i++) {
                            results.add(new SCNHitTest.SCNHitTestResult(this, hitInfoList.get(i).coordinate, hitInfoList.get(i).normal));
                        }
                        if (searchingMode == SCNHitTest.SCNHitTestSearchModel.FIRST) {
                            return true;
                        }
                    }
                }
            }
        }
        // 如果本节点没有几何形体或者结果是返回所有结果，开启向下递归判断
        if (null != this.childNodes) {
            for (SCNNode node : this.childNodes) {
                // Children are searched in list order, and every hit is added to the one shared
                // results list.
                rayCastResult = node.rayCast(mRay, results, searchingMode);
                // 在子节点中找到结果且返回第一个子节点即可(搜索策略)
                if (rayCastResult && searchingMode == SCNHitTest.SCNHitTestSearchModel.FIRST) {
                    // In FIRST mode the first child subtree that reports a hit ends the whole
                    // search.
                    return rayCastResult;
                }
            }
        }
        // Also reached after hits were collected in non-FIRST modes; those hits stay in results.
        return false;
    }

    ///////////////////////////////////////////////////////////
    //////////////         动画                /////////////////
    ///////////////////////////////////////////////////////////

    public void runAction(SCNAction action) {
        // Runs the action with no completion callback.
        runAction(action, null);
    }

    /**
     * The last animated scale factor; every SCALE animator on this node shares it, and each one
     * resets it to 1 when it ends.
     */
    private float scaleValue = 1.0f;

    public void runAction(SCNAction action, final SCNAction.ActionCallback callback) {
        // The 0-to-1 int animator only measures time. The bitmap is set when it ends, after its
        // duration times one plus the repeat count.
        if (action.actiontype == SCNAction.ACTIONTYPE.TEXTURE) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
            valueAnimator.setDuration(action.duration);
            // A repeat count of 0 plays once, -1 repeats forever, and n plays n extra times. Any
            // repeat mode other than RESTART or REVERSE keeps the animator's default.
            if (action.repeatCount != 0) {
                // With ValueAnimator.INFINITE the end listener never fires, so the completion
                // callback is never called.
                valueAnimator.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // action.data must be a Bitmap, and the geometry must exist and have a first
                    // material by the time the animator ends.
                    geometry.getFirstMaterial().getDiffuse().setContents((Bitmap)action.data);
                    if (null != callback) {
                        callback.onActionCompleted();
                    }
                }
            });
            valueAnimator.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.SCALE) {
            // action.data is unboxed as a Float and is the target factor relative to the size when
            // the action starts.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, (float)action.data);
            valueAnimator.setDuration(action.duration);
            if (action.repeatCount != 0) {
                valueAnimator.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each update multiplies by the ratio of the new value to the previous one, so
                    // the total scale equals the current value. Updates of 1.0, 1.5 and 2.0 scale
                    // by 1.0, 1.5 and 1.333, which makes 2.0 overall; a REVERSE run divides back
                    // down to the start size.
                    Float curValue = (Float) animation.getAnimatedValue();
                    Float curOffset = curValue / scaleValue;
                    scaleValue = curValue;
                    scaleAll(curOffset);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Resets the shared factor so that the next SCALE action starts its ratios
                    // from 1.
                    scaleValue = 1.0f;
                    if (null != callback) {
                        callback.onActionCompleted();
                    }
                }
            });
            valueAnimator.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.MOVETO) {
            // MOVETO uses three separate animators, one per axis, from the current local position
            // to the target in action.data, with the same duration and started one after another.
            ValueAnimator vax = ValueAnimator.ofFloat(getPosition().x, ((SCNVector3) action.data).x);
            ValueAnimator vay = ValueAnimator.ofFloat(getPosition().y, ((SCNVector3) action.data).y);
            ValueAnimator vaz = ValueAnimator.ofFloat(getPosition().z, ((SCNVector3) action.data).z);

            vax.setDuration(action.duration);
            vay.setDuration(action.duration);
            vaz.setDuration(action.duration);
            if (action.repeatCount != 0) {
                vax.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vay.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vaz.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    vax.setRepeatMode(ValueAnimator.RESTART);
                    vay.setRepeatMode(ValueAnimator.RESTART);
                    vaz.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    vax.setRepeatMode(ValueAnimator.REVERSE);
                    vay.setRepeatMode(ValueAnimator.REVERSE);
                    vaz.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            vax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Reads back the other two coordinates on each update, so the three per-axis
                    // animators do not overwrite each other's progress.
                    setPosition(new SCNVector3((float) animation.getAnimatedValue(),
                            getPosition().y,
                            getPosition().z));
                }
            });
            vay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            (float) animation.getAnimatedValue(),
                            getPosition().z));
                }
            });
            vaz.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            getPosition().y,
                            (float) animation.getAnimatedValue()));
                }
            });
            // Completion is tied to the x animator alone; vay and vaz get no end listener.
            vax.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != callback) {
                        callback.onActionCompleted();
                    }
                }
            });
            vax.start();
            vay.start();
            vaz.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.MOVEBY) {
            // MOVEBY targets are the start position plus the offset in action.data. Position
            // (1,0,0) with data (2,0,-1) animates x from 1 to 3 and z from 0 to -1.
            ValueAnimator vax = ValueAnimator.ofFloat(getPosition().x, getPosition().x + ((SCNVector3) action.data).x);
            ValueAnimator vay = ValueAnimator.ofFloat(getPosition().y, getPosition().y + ((SCNVector3) action.data).y);
            ValueAnimator vaz = ValueAnimator.ofFloat(getPosition().z, getPosition().z + ((SCNVector3) action.data).z);

            vax.setDuration(action.duration);
            vay.setDuration(action.duration);
            vaz.setDuration(action.duration);
            if (action.repeatCount != 0) {
                vax.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vay.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vaz.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    vax.setRepeatMode(ValueAnimator.RESTART);
                    vay.setRepeatMode(ValueAnimator.RESTART);
                    vaz.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    vax.setRepeatMode(ValueAnimator.REVERSE);
                    vay.setRepeatMode(ValueAnimator.REVERSE);
                    vaz.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            vax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3((float) animation.getAnimatedValue(),
                            getPosition().y,
                            getPosition().z));
                }
            });
            vay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            (float) animation.getAnimatedValue(),
                            getPosition().z));
                }
            });
            vaz.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            getPosition().y,
                            (float) animation.getAnimatedValue()));
                }
            });
            vax.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != callback) {
                        callback.onActionCompleted();
                    }
                }
            });
            vax.start();
            vay.start();
            vaz.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.ROTATE) {
            // Each axis animates from 0 to its target angle in degrees, and the updates apply only
            // the change since the last update through rotateBy about the local axis.
            ValueAnimator vax = ValueAnimator.ofFloat(0.0f, ((SCNVector3) action.data).x);
            ValueAnimator vay = ValueAnimator.ofFloat(0.0f, ((SCNVector3) action.data).y);
            ValueAnimator vaz = ValueAnimator.ofFloat(0.0f, ((SCNVector3) action.data).z);

            vax.setDuration(action.duration);
            vay.setDuration(action.duration);
            vaz.setDuration(action.duration);
            if (action.repeatCount != 0) {
                vax.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vay.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vaz.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    vax.setRepeatMode(ValueAnimator.RESTART);
                    vay.setRepeatMode(ValueAnimator.RESTART);
                    vaz.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    vax.setRepeatMode(ValueAnimator.REVERSE);
                    vay.setRepeatMode(ValueAnimator.REVERSE);
                    vaz.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            vax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset;
                    // Zero in rotateX marks the first step, when the whole value is applied. For a
                    // target of 90 and samples 0, 30, 60 and 90, the offsets are 0, 30, 30 and 30,
                    // giving 90 in total.
                    if (rotateX == 0.0f) {
                        rotateX = (float) animation.getAnimatedValue();
                        offset = rotateX;
                    } else {
                        offset = (float) animation.getAnimatedValue() - rotateX;
                        rotateX = (float) animation.getAnimatedValue();
                    }
                    rotateBy(1.0f, 0.0f, 0.0f, offset);
                }
            });
            vay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset;
                    if (rotateY == 0.0f) {
                        rotateY = (float) animation.getAnimatedValue();
                        offset = rotateY;
                    } else {
                        offset = (float) animation.getAnimatedValue() - rotateY;
                        rotateY = (float) animation.getAnimatedValue();
                    }
                    rotateBy(0.0f, 1.0f, 0.0f, offset);
                }
            });
            vaz.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset;
                    if (rotateZ == 0.0f) {
                        rotateZ = (float) animation.getAnimatedValue();
                        offset = rotateZ;
                    } else {
                        offset = (float) animation.getAnimatedValue() - rotateZ;
                        rotateZ = (float) animation.getAnimatedValue();
                    }

                    rotateBy(0.0f, 0.0f, 1.0f, offset);
                }
            });
            vax.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clears the x angle so that the next ROTATE starts from the zero mark; vay
                    // and vaz clear their own angles in their listeners.
                    rotateX = 0.0f;
                    if (null != callback) {
                        callback.onActionCompleted();
                    }
                }
            });
            vay.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rotateY = 0.0f;
                }
            });
            vaz.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rotateZ = 0.0f;
                }
            });
            vax.start();
            vay.start();
            vaz.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.OPACITY) {
            // The animator comes with its update listener attached; only the completion hook is
            // added here.
            ValueAnimator valueAnimator = opacityAnimator(action);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != callback) {
                        callback.onActionCompleted();
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Animates opacity from its current value to the action's, with the action's duration and
     * repeats. Values are written straight to the field, so setOpacity's clamp is bypassed.
     */
    private ValueAnimator opacityAnimator(SCNAction action) {
        // Starts from the current opacity, so an action that targets the present value changes
        // nothing. action.data is unboxed as a Float.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(opacity, (float)action.data);
        valueAnimator.setDuration(action.duration);
        if (action.repeatCount != 0) {
            valueAnimator.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
            if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            }
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A target outside [0,1] yields values outside that range, because the setOpacity
                // clamp is not applied here.
                opacity = (float) animation.getAnimatedValue();
            }
        });
        return valueAnimator;
    }

    /**
     * Last cumulative angle applied per axis by ROTATE animators, with 0 meaning no step taken
     * yet. These fields are shared by every ROTATE action on this node.
     */
    private float rotateX = 0.0f;
    private float rotateY = 0.0f;
    private float rotateZ = 0.0f;

    /**
     * Needs a non-empty list and a non-null callback; otherwise it only logs an error and starts
     * nothing. A null list throws at isEmpty.
     */
    public void runAction(List<SCNAction> actions, SCNAction.ActionCallback callback) {
        if (!actions.isEmpty() && null != callback) {
            this.actions = actions;
            actionIndex = 0;
            // Starts the first action; each action's end listener then raises actionIndex and
            // calls runActionIndex again.
            runActionIndex(callback);
        } else {
            Log.e("SCN run actions", "In this situation,you're not recommended to pass in an empty action-list or null callback");
        }
    }

    /**
     * 根据actionIndex执行action
     * @param callback
     */
    private void runActionIndex(final SCNAction.ActionCallback callback) {
        // Past the last action: the index is reset, the stored list (the caller's own) is cleared,
        // and the callback runs once.
        if (actionIndex >= actions.size()) {
            actionIndex = 0;
            this.actions.clear();
            callback.onActionCompleted();
            return;
        }
        // The branches mirror runAction, except that each end listener moves on to the next action
        // instead of calling the callback. A type that matches no branch starts nothing, so the
        // sequence stays at that index and the callback is not reached.
        final SCNAction action = actions.get(actionIndex);
        if (action.actiontype == SCNAction.ACTIONTYPE.TEXTURE) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
            valueAnimator.setDuration(action.duration);
            if (action.repeatCount != 0) {
                // An infinite repeat (-1) never ends, so the sequence stays at this action.
                valueAnimator.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The bitmap is applied before the next action starts.
                    geometry.getFirstMaterial().getDiffuse().setContents((Bitmap)action.data);
                    actionIndex++;
                    runActionIndex(callback);
                }
            });
            valueAnimator.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.SCALE) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, (float)action.data);
            valueAnimator.setDuration(action.duration);
            if (action.repeatCount != 0) {
                valueAnimator.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float curValue = (Float) animation.getAnimatedValue();
                    Float curOffset = curValue / scaleValue;
                    scaleValue = curValue;
                    scaleAll(curOffset);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Reset before moving on, so that a following SCALE action starts its ratios
                    // from 1.
                    scaleValue = 1.0f;
                    actionIndex++;
                    runActionIndex(callback);
                }
            });
            valueAnimator.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.MOVETO) {
            ValueAnimator vax = ValueAnimator.ofFloat(getPosition().x, ((SCNVector3) action.data).x);
            ValueAnimator vay = ValueAnimator.ofFloat(getPosition().y, ((SCNVector3) action.data).y);
            ValueAnimator vaz = ValueAnimator.ofFloat(getPosition().z, ((SCNVector3) action.data).z);

            vax.setDuration(action.duration);
            vay.setDuration(action.duration);
            vaz.setDuration(action.duration);
            if (action.repeatCount != 0) {
                vax.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vay.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vaz.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    vax.setRepeatMode(ValueAnimator.RESTART);
                    vay.setRepeatMode(ValueAnimator.RESTART);
                    vaz.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    vax.setRepeatMode(ValueAnimator.REVERSE);
                    vay.setRepeatMode(ValueAnimator.REVERSE);
                    vaz.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            vax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3((float) animation.getAnimatedValue(),
                            getPosition().y,
                            getPosition().z));
                }
            });
            vay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            (float) animation.getAnimatedValue(),
                            getPosition().z));
                }
            });
            vaz.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            getPosition().y,
                            (float) animation.getAnimatedValue()));
                }
            });
            vax.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The next action starts from the end listener of vax; its starting position
                    // is read from the transform at that moment.
                    actionIndex++;
                    runActionIndex(callback);
                }
            });
            vax.start();
            vay.start();
            vaz.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.MOVEBY) {
            ValueAnimator vax = ValueAnimator.ofFloat(getPosition().x, getPosition().x + ((SCNVector3) action.data).x);
            ValueAnimator vay = ValueAnimator.ofFloat(getPosition().y, getPosition().y + ((SCNVector3) action.data).y);
            ValueAnimator vaz = ValueAnimator.ofFloat(getPosition().z, getPosition().z + ((SCNVector3) action.data).z);

            vax.setDuration(action.duration);
            vay.setDuration(action.duration);
            vaz.setDuration(action.duration);
            if (action.repeatCount != 0) {
                vax.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vay.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vaz.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    vax.setRepeatMode(ValueAnimator.RESTART);
                    vay.setRepeatMode(ValueAnimator.RESTART);
                    vaz.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    vax.setRepeatMode(ValueAnimator.REVERSE);
                    vay.setRepeatMode(ValueAnimator.REVERSE);
                    vaz.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            vax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3((float) animation.getAnimatedValue(),
                            getPosition().y,
                            getPosition().z));
                }
            });
            vay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            (float) animation.getAnimatedValue(),
                            getPosition().z));
                }
            });
            vaz.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPosition(new SCNVector3(getPosition().x,
                            getPosition().y,
                            (float) animation.getAnimatedValue()));
                }
            });
            vax.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    actionIndex++;
                    runActionIndex(callback);
                }
            });
            vax.start();
            vay.start();
            vaz.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.ROTATE) {
            ValueAnimator vax = ValueAnimator.ofFloat(0.0f, ((SCNVector3) action.data).x);
            ValueAnimator vay = ValueAnimator.ofFloat(0.0f, ((SCNVector3) action.data).y);
            ValueAnimator vaz = ValueAnimator.ofFloat(0.0f, ((SCNVector3) action.data).z);

            vax.setDuration(action.duration);
            vay.setDuration(action.duration);
            vaz.setDuration(action.duration);
            if (action.repeatCount != 0) {
                vax.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vay.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                vaz.setRepeatCount(action.repeatCount == -1 ? ValueAnimator.INFINITE : action.repeatCount);
                if (action.repeatmode == SCNAction.REPEATMODE.RESTART) {
                    vax.setRepeatMode(ValueAnimator.RESTART);
                    vay.setRepeatMode(ValueAnimator.RESTART);
                    vaz.setRepeatMode(ValueAnimator.RESTART);
                } else if (action.repeatmode == SCNAction.REPEATMODE.REVERSE) {
                    vax.setRepeatMode(ValueAnimator.REVERSE);
                    vay.setRepeatMode(ValueAnimator.REVERSE);
                    vaz.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
            vax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset;
                    if (rotateX == 0.0f) {
                        rotateX = (float) animation.getAnimatedValue();
                        offset = rotateX;
                    } else {
                        offset = (float) animation.getAnimatedValue() - rotateX;
                        rotateX = (float) animation.getAnimatedValue();
                    }
                    rotateBy(1.0f, 0.0f, 0.0f, offset);
                }
            });
            vay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset;
                    if (rotateY == 0.0f) {
                        rotateY = (float) animation.getAnimatedValue();
                        offset = rotateY;
                    } else {
                        offset = (float) animation.getAnimatedValue() - rotateY;
                        rotateY = (float) animation.getAnimatedValue();
                    }
                    rotateBy(0.0f, 1.0f, 0.0f, offset);
                }
            });
            vaz.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset;
                    if (rotateZ == 0.0f) {
                        rotateZ = (float) animation.getAnimatedValue();
                        offset = rotateZ;
                    } else {
                        offset = (float) animation.getAnimatedValue() - rotateZ;
                        rotateZ = (float) animation.getAnimatedValue();
                    }
                    rotateBy(0.0f, 0.0f, 1.0f, offset);
                }
            });
            vax.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clears the x angle and then moves to the next action; the y and z angles are
                    // cleared in their own end listeners.
                    rotateX = 0.0f;
                    actionIndex++;
                    runActionIndex(callback);
                }
            });
            vay.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rotateY = 0.0f;
                }
            });
            vaz.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rotateZ = 0.0f;
                }
            });
            vax.start();
            vay.start();
            vaz.start();
        } else if (action.actiontype == SCNAction.ACTIONTYPE.OPACITY) {
            ValueAnimator valueAnimator = opacityAnimator(action);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Moves to the next action once the opacity animator ends.
                    actionIndex++;
                    runActionIndex(callback);
                }
            });
            valueAnimator.start();
        }
    }


    ///////////////////////////////////////////////////////////
    ///  一些属性确定之后调整操作，比如对灯光属性等组装成灯光队列
    ///////////////////////////////////////////////////////////
    protected void processLight(SCNLightInfomationCenter lightCenter) {
        // Lights are gathered from every node in the subtree, with no check of the hidden flag.
        if (null != this.light) {
            // Ambient
            if (this.light.type == SCNLight.LightType.ambient) {
                // Ambient colors from every ambient light are mixed into one shared ambient value.
                lightCenter.ambient.mixColor(this.light.color);
            }
            // Point
            if (this.light.type == SCNLight.LightType.point) {
                // The point light's position is taken from the node's world matrix, so it follows
                // the node's parents.
                this.light.position = SCNStructUtil.getPosition(this.getWorldTransform());
                // Only one point light is kept: each one found overwrites the last, so in a
                // pre-order walk a child's light replaces its parent's.
                lightCenter.pointLight = this.light;
            }
        }

        // 递归处理子节点
        if (null != this.childNodes) {
            for (SCNNode child : this.childNodes) {
                child.processLight(lightCenter);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs at error level when the garbage collector finalizes this node; when that happens is
        // left to the runtime.
        Log.e("SCNNode " + name, "gc");
    }
}
