/*
 * Builds a scene whose perspective camera uses the aspect of a 1080×1920 screen, adds planes of
 * size 2×2 to the root node, and casts rays from screen points with scene.hitTest. The tests check
 * the hit point and normal at the screen centre, misses off the plane and on nodes that cannot be
 * touched or are hidden, the hit counts in ALL and FIRST modes, and that a plane behind the camera
 * is not hit.
 */
package com.lansaren.rsscenekit_module.RSSceneKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lansaren.rsscenekit_module.RSSceneKit.Geometry.SCNPlane;
import com.lansaren.rsscenekit_module.RSSceneKit.HitTest.SCNHitTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Hit tests as the collect screen runs them: a ray from a screen point through the scene's camera
 * (at 0,0,5 looking down -z) against the plane geometry of the nodes.
 */
@RunWith(RobolectricTestRunner.class)
public class SCNSceneHitTestTest {
    /**
     * The screen size is passed to every hitTest call and also sets the projection's aspect, so
     * screen points and projection agree.
     */
    private static final int W = 1080;
    private static final int H = 1920;

    private SCNScene scene;

    @Before
    public void setUp() {
        scene = new SCNScene();
        scene.cameraNode.setupCamera();
        // The projection must be set before hitTest is called; the aspect is 1080/1920 = 0.5625.
        scene.cameraNode.setProjection(SCNCamera.PROJECTMODE.PERSPECTIVE, (float) W / H);
    }

    private SCNNode addPlane(String name) {
        // The plane is added with no transform, so it sits at the origin facing the camera.
        SCNNode node = new SCNNode(new SCNPlane(2f, 2f));
        node.name = name;
        scene.rootNode.addChildNode(node);
        return node;
    }

    @Test
    public void centreOfTheScreenHitsThePlaneInFrontOfTheCamera() {
        SCNNode plane = addPlane("0-0");

        ArrayList<SCNHitTest.SCNHitTestResult> hits =
                scene.hitTest(W, H, W / 2f, H / 2f, SCNHitTest.SCNHitTestSearchModel.FIRST);

        assertEquals(1, hits.size());
        assertSame(plane, hits.get(0).node);
        // The centre ray runs straight down -z from the camera and meets the plane at (0,0,0).
        assertEquals(0f, hits.get(0).coordinate.x, 1e-3f);
        assertEquals(0f, hits.get(0).coordinate.y, 1e-3f);
        assertEquals(0f, hits.get(0).coordinate.z, 1e-3f);
        // The absolute value accepts a normal facing either side of the plane.
        assertEquals(1f, Math.abs(hits.get(0).normal.z), 1e-5f);
    }

    @Test
    public void pointsOutsideThePlaneAndUntouchableNodesMiss() {
        SCNNode plane = addPlane("0-0");

        // The top-left corner's ray passes wide of a 2×2 plane five units away.
        assertTrue(scene.hitTest(W, H, 0f, 0f, SCNHitTest.SCNHitTestSearchModel.FIRST).isEmpty());

        plane.setCanBeenTouched(false);
        // A node that cannot be touched is skipped even where the ray crosses it, and so is a
        // hidden node.
        assertTrue(scene.hitTest(W, H, W / 2f, H / 2f, SCNHitTest.SCNHitTestSearchModel.FIRST).isEmpty());

        plane.setCanBeenTouched(true);
        plane.setHidden(true);
        assertTrue(scene.hitTest(W, H, W / 2f, H / 2f, SCNHitTest.SCNHitTestSearchModel.FIRST).isEmpty());
    }

    @Test
    public void allModeCollectsEveryNodeAndFirstModeStopsAtTheFirst() {
        addPlane("0-0");
        addPlane("1-0");

        // off the planes' diagonal, so each plane is hit in one of its two triangles
        float x = W / 2f + 30;
        // The two planes coincide, so ALL returns both hits while FIRST stops after one.
        assertEquals(2, scene.hitTest(W, H, x, H / 2f, SCNHitTest.SCNHitTestSearchModel.ALL).size());
        assertEquals(1, scene.hitTest(W, H, x, H / 2f, SCNHitTest.SCNHitTestSearchModel.FIRST).size());
    }

    @Test
    public void aPlaneBehindTheCameraIsNotHit() {
        addPlane("0-0");
        // the camera moves past the plane, which is now behind it
        scene.cameraNode.setPosition(new com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3(0, 0, -5));

        // With the camera at z=-5 and still looking down -z, the plane at z=0 lies behind it, so
        // even ALL finds nothing.
        assertTrue(scene.hitTest(W, H, W / 2f, H / 2f, SCNHitTest.SCNHitTestSearchModel.ALL).isEmpty());
    }
}
