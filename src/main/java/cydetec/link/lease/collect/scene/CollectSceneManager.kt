/*
 * Drives a sensor-steered scene in which the user collects spots by aiming at them. On every
 * frame, the device rotation matrix becomes the camera transform. The current target spot is then
 * projected to screen coordinates to steer an on-screen guide line, and a hit test at the screen
 * centre checks whether a spot is being aimed at. Spots are textured planes set on a ring around
 * the camera. Each is named "<index>-0" until it is collected and "<index>-1" after that. Aiming
 * at one for more than 800 ms moves a small start, done and cancel state machine, reports each
 * change to the listener and plays a frame animation on the spot, while lifecycle events pause,
 * resume and tear down the scene engine.
 */
package cydetec.link.lease.collect.scene

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.Matrix
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.lansaren.rsscenekit_module.RSSceneKit.Geometry.SCNPlane
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest
import com.lansaren.rsscenekit_module.RSSceneKit.Material.SCNMaterial
import com.lansaren.rsscenekit_module.RSSceneKit.RSSceneKit
import com.lansaren.rsscenekit_module.RSSceneKit.SCNAction.SCNAction
import com.lansaren.rsscenekit_module.RSSceneKit.SCNNode
import com.lansaren.rsscenekit_module.RSSceneKit.SCNScene
import com.lansaren.rsscenekit_module.RSSceneKit.SCNView
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNMatrix4
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.sensor.CollectSensorManager
import cydetec.link.lease.collect.utils.ScreenUtils

/**
 * Constructing an instance sets up the scene engine, attaches the per-frame callback to sceneView
 * and registers it as a lifecycle observer. The overlay views need sceneView's parent to be a
 * ViewGroup.
 */
class CollectSceneManager(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val sceneView: SCNView,
    val radioactiveSpotSize: Int = 8,
    private val hitTestListener: CollectSceneHitTestListener,
) : LifecycleEventObserver {
    val context = context

    /**
     * Supplies rotationMatrix, xzTheta and needCorrect, which the render callback and the spot
     * layout read.
     */
    private var collectSensorManager: CollectSensorManager = CollectSensorManager(
        context, lifecycleOwner
    )
    private var collectSceneViewHelper: CollectSceneViewHelper = CollectSceneViewHelper(sceneView)

    /**
     * The spot count used for both the ring spacing and each plane's yaw. It is a divisor, so it
     * must be above zero, and changing it after drawing moves later spots relative to earlier
     * ones.
     */
    var mRadioactiveSpotSize = radioactiveSpotSize
    /**
     * Runs once per rendered frame, in a fixed order: camera from the sensor, then the guide line,
     * then the hit test. Any exception is printed rather than thrown out of the render callback.
     */
    private val onSceneRender: SCNScene.OnSceneRender =
        SCNScene.OnSceneRender {
            try {
                if (collectSensorManager.rotationMatrix != null) {
                    if (initialSensorSCNMatrix4 == null) {
                        initialSensorSCNMatrix4 = SCNMatrix4(collectSensorManager.rotationMatrix)
                    }
                    // 由传感器旋转矩阵计算相机变换
                    val matrix4 = SCNMatrix4(collectSensorManager.rotationMatrix).toFloatArray()
                    // The sensor matrix is turned 90 degrees about the x axis and inverted in
                    // place before it is set as the camera transform; dropping either step points
                    // the camera along a different axis than the device.
                    Matrix.rotateM(
                        matrix4,
                        0,
                        90F,
                        1F,
                        0F,
                        0F
                    )
                    Matrix.invertM(matrix4, 0, matrix4, 0)
                    sceneView.scene.cameraNode.transform = SCNMatrix4(matrix4)
                }

                // 判断点在屏幕内外
                val screenPoint = getNodeScreenPoint()
                // The z value is normalised depth, and z ≤ 1 is treated as in front of the camera.
                // With no currentNode the point is (0,0,0), so the guide line aims at the top-left
                // corner.
                if (screenPoint.z <= 1) {
                    // 1. 在相机前
                    collectSceneViewHelper.updateGuideLine(screenPoint.x, screenPoint.y)
                } else {
                    // 2. 在相机后
                    val screenWidth = ScreenUtils.getScreenWidth(context).toFloat()
                    // Behind the camera the projected x is mirrored. For example, with a width of
                    // 1080, x = -800 gives 800 > 540, so the line is pinned to the right edge at
                    // 1080, while x = -300 pins it to 0. Any other x uses -x as it is.
                    if (-screenPoint.x > screenWidth / 2f && -screenPoint.x < screenWidth) {
                        // 在右边
                        collectSceneViewHelper.updateGuideLine(screenWidth, screenPoint.y)
                    } else if (-screenPoint.x > 0 && -screenPoint.x <= screenWidth / 2f) {
                        // 在左边
                        collectSceneViewHelper.updateGuideLine(0F, screenPoint.y)
                    } else {
                        collectSceneViewHelper.updateGuideLine(-screenPoint.x, screenPoint.y)
                    }
                }

                // 检测屏幕中心是否命中光点
                val result = sceneView.hitTest(sceneView.width / 2F, sceneView.height / 2F, SCNHitTest.SCNHitTestSearchModel.FIRST)

                // Hit testing counts only while |xzTheta| < 10; outside that range the state is
                // cancelled, which also resets the 800 ms timer.
                if (abs(collectSensorManager.xzTheta) < 10f) {
                    hitTestAndStay800ms(result)
                } else {
                    setHitStatus(HitStatus.HIT_CANCEL)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        };

    /**
     * The engine is set up before the view is configured. The scene must exist before
     * onSceneRender is attached to it, and the clear colour is fully transparent.
     */
    init {
        RSSceneKit.getInstance().setUp(context)
        sceneView.switchCullModel(false)
        sceneView.switchDepthTest(true)
        sceneView.switchTransparency(true)
        sceneView.switchBlend(true)
        collectSceneViewHelper.addShotAim()
        SCNScene().apply {
            sceneView.scene = this
            cameraNode.position = SCNVector3(0F, 0F, 0F)
        }
        sceneView.scene.onSceneRender = onSceneRender
        sceneView.scene.setBackgroundColor(0F, 0F, 0F, 0F)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * 停止
     */
    fun stopSceneCollect() {
        // Posted to the view's queue. Dismissing the aim also detaches the guide view, so
        // addShotAim is needed before a guide line can show again.
        with(sceneView) {
            post {
                visibility = View.GONE
                collectSceneViewHelper.dismissShotAim()
            }
        }
    }

    /**
     * Starts at -1, so the first drawNextRadioactiveSpot draws spot 0, which also shows the aim.
     * An index at or above mRadioactiveSpotSize draws nothing and leaves currentNode unchanged.
     */
    var currentIndex = -1
    fun drawNextRadioactiveSpot() {
        drawRadioactiveSpot(++currentIndex)
        if (currentIndex == -1) {
            collectSceneViewHelper.dismissGuideLine()
        }
        // The new target's projection decides at once whether the guide line shows; the render
        // callback then updates it every frame.
        val screenPoint = getNodeScreenPoint()
        if (screenPoint.z <= 1) {
            collectSceneViewHelper.updateGuideLine(screenPoint.x, screenPoint.y)
        } else {
            collectSceneViewHelper.dismissGuideLine()
        }
    }

    private var initialSensorSCNMatrix4: SCNMatrix4? = null
    /**
     * 画所有的射线光点
     */
    fun drawRadioactiveSpot(index: Int? = null) {
        if (index == 0 || index == null) {
            collectSceneViewHelper.showShotAim()
        }
        val scnmaterial = SCNMaterial()
        // Decoded once and shared as the texture of every plane drawn in this call.
        val radioactiveSpotOneBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.finishimage1)
        scnmaterial.diffuse.contents = radioactiveSpotOneBitmap
        var spotScnNode: SCNNode? = null

        // 修正角度
        val rotateSensorAngle = (collectSensorManager.needCorrect ?: 1) * -90F

        // With 8 spots the step is π/4, so the spots are 45 degrees apart.
        val omegaStep = 2 * Math.PI / mRadioactiveSpotSize
        val phiStart = (collectSensorManager.needCorrect ?: 1) * (Math.PI / 2)

        for (i in 0 until mRadioactiveSpotSize) {
            if (index != null && i != index) {
                continue
            }
            // 光点相对水平面的仰角（弧度）
            val elevation = -0.055555556F * Math.PI
            val size = 10F
            val width: Double = cos(elevation) * size.toDouble()
            val height: Double = sin(elevation) * size.toDouble()

            // Example with 8 spots and needCorrect = 1: i = 0 gives an azimuth of π/2, so x ≈ 9.85
            // and z = 0, and i = 2 gives 3π/2, so x ≈ -9.85.
            val azimuth = i * omegaStep + phiStart
            val x: Double = width * sin(azimuth)
            val y = height
            val z: Double = -width * cos(azimuth)

            val point = SCNVector3(x.toFloat(), y.toFloat(), z.toFloat())

            val radioactiveSpotNode = SCNPlane(2f, 2f)
            val scnmaterial = SCNMaterial()
            scnmaterial.diffuse.contents = radioactiveSpotOneBitmap
            radioactiveSpotNode.firstMaterial = scnmaterial
            spotScnNode = SCNNode(radioactiveSpotNode)
            // The "-0" suffix marks a spot as not yet collected; the hit test only accepts names
            // that contain it.
            spotScnNode.name = "$i-0"
            spotScnNode.position = point
            spotScnNode.opacity = 1f
            // Yaws the plane by the spot's share of a full turn plus the correction angle. For
            // example, i = 2 with N = 8 and needCorrect = 1 gives -90 - 90 = -180 degrees.
            spotScnNode.rotateBy(
                0f,
                1f,
                0f,
                -(360.0f / mRadioactiveSpotSize * i) + rotateSensorAngle
            )
            // After the loop this is the last spot drawn, and it is the one getNodeScreenPoint
            // projects for the guide line.
            currentNode = spotScnNode
            val parentNode = SCNNode()
            parentNode.addChildNode(spotScnNode)
            sceneView.scene.rootNode.addChildNode(parentNode)
        }
    }

    /**
     * Only resumes rendering once a scene has been assigned.
     */
    private fun onResume() {
        if (sceneView.scene != null) {
            sceneView.resume()
        }
    }

    private fun onPause() {
        if (sceneView.scene != null) {
            sceneView.pause()
        }
    }

    /**
     * Destroys the instance returned by getInstance(), the same one that init set up.
     */
    private fun onDestroy() {
        RSSceneKit.getInstance().destroy()
    }

    /**
     * Set when HIT_START is entered and cleared to 0 on cancel; the 800 ms hold is measured from
     * it.
     */
    private var lastShotTimeStamp = 0L

    var currentNode: SCNNode? = null

    /**
     * 命中判断，再中心点
     */
    private fun hitTestAndStay800ms(result: ArrayList<SCNHitTest.SCNHitTestResult>) {
        if (result.isNotEmpty() && result.first().node.geometry is SCNPlane) {
            if (result.first().node.name.contains("-0")) {
                // 切换状态
                if (mHitStatus === HitStatus.HIT_START && System.currentTimeMillis() - lastShotTimeStamp > 800) {
                    // After renaming, further hits on this node fall into the cancel branch, so a
                    // spot is collected only once.
                    result.first().node.name = result.first().node.name.replace("-0", "-1")
                    setHitStatus(HitStatus.HIT_STAY_DONE)
                    hitStateStay800Anim(result.first().node)
                } else {
                    setHitStatus(HitStatus.HIT_START)
                }
            } else {
                // 切换状态
                setHitStatus(HitStatus.HIT_CANCEL)
            }
        } else {
            // 切换状态
            setHitStatus(HitStatus.HIT_CANCEL)
        }
    }

    /**
     * 命中停留动画逻辑处理
     */
    private fun hitStateStay800Anim(node: SCNNode) {
        // Builds 24 texture-change actions from finishimage1 to finishimage24, each passed 20 as
        // its second argument, and runs them in order on the hit node.
        val actions: MutableList<SCNAction<Any>?> = ArrayList()
        for (i in 1..24) {
            var packageName = context.packageName
            // The fixed package name is used for the lookup unless the context's package is
            // "android".
            if ((!"android".equals(packageName))) {
                packageName = "com.cydetec.link.lease"
            }
            val resId = context.resources.getIdentifier("finishimage$i", "drawable", packageName)
            actions.add(
                SCNAction.changeTexture(
                    BitmapFactory.decodeResource(
                        context.resources,
                        resId
                    ), 20
                )
            )
        }
        // Posted so that the action runs on the view's queue; the completion callback does
        // nothing.
        sceneView.post {
            node.runAction(
                actions
            ) {

            }
        }
    }

    /**
     * Starts as HIT_CANCEL, so a cancel before any hit fires no callback.
     */
    private var mHitStatus: HitStatus = HitStatus.HIT_CANCEL

    /**
     * 命中状态
     */
    private fun setHitStatus(hitStatus: HitStatus) {
        when (hitStatus) {
            HitStatus.HIT_START -> if (mHitStatus !== HitStatus.HIT_START) {
                lastShotTimeStamp = System.currentTimeMillis()
                mHitStatus = HitStatus.HIT_START
                hitTestListener.onHitStart()
                collectSceneViewHelper.startShotAnim()
            }
            HitStatus.HIT_STAY_DONE -> if (mHitStatus !== HitStatus.HIT_STAY_DONE) {
                mHitStatus = HitStatus.HIT_STAY_DONE
                hitTestListener.onHitStay800()
            }
            HitStatus.HIT_CANCEL -> if (mHitStatus !== HitStatus.HIT_CANCEL) {
                lastShotTimeStamp = 0L
                mHitStatus = HitStatus.HIT_CANCEL
                hitTestListener.onHitCancel()
                collectSceneViewHelper.stopShotAnim()
            }
            else -> {}
        }
    }


    /**
     * Projects currentNode's position to pixel coordinates: view matrix, then projection, then
     * perspective divide, then viewport mapping. It returns normalised depth in z.
     */
    private fun getNodeScreenPoint(): SCNVector3 {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)

        // Returns (0,0,0) when there is no target or no projection matrix yet.
        val targetNode = currentNode ?: return SCNVector3(0F, 0F, 0F)

        val cameraNode = sceneView.scene.cameraNode
        val targetPosition = targetNode.position

        // 视图矩阵
        val matrix = cameraNode.worldTransform
        // The view matrix is the inverse of the camera's world transform.
        val viewMatrix = SCNMatrix4(matrix.toFloatArray().also { Matrix.invertM(it, 0, it, 0) })

        // 投影矩阵
        val projectionMatrix = cameraNode.projectionMatrix ?: return SCNVector3(0F, 0F, 0F)

        // 将世界坐标系中的点转换到裁剪坐标系
        val vector = FloatArray(4) {
            if (it == 0) {
                targetPosition.x
            } else if (it == 1) {
                targetPosition.y
            } else if (it == 2) {
                targetPosition.z
            } else {
                1f
            }
        }
        val eyePosition = FloatArray(4)
        Matrix.multiplyMV(eyePosition, 0, viewMatrix.toFloatArray(), 0, vector, 0)
        val clipPosition = FloatArray(4)
        Matrix.multiplyMV(clipPosition, 0, projectionMatrix.toFloatArray(), 0, eyePosition, 0)

        // 将裁剪坐标系转换到标准设备坐标系
        if (clipPosition[3] != 0.0f) {
            clipPosition[0] = clipPosition[0] / clipPosition[3]
            clipPosition[1] = clipPosition[1] / clipPosition[3]
            clipPosition[2] = clipPosition[2] / clipPosition[3]
        }

        // 将标准设备坐标系转换到屏幕坐标系
        val x = (clipPosition[0] * 0.5f + 0.5f) * screenWidth
        val y = screenHeight * (1f - (clipPosition[1] * 0.5f + 0.5f))

        return SCNVector3(x, y, clipPosition[2])
    }

    /**
     * 监听生命周期
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                onPause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                onDestroy()
            }
            else -> {}
        }
    }
}
