/*
 * Checks that the full-body camera's distance from the chest follows a target zoom smoothly, and
 * that a notification eases it back to the centre distance. Each test starts from the same
 * prepared scene: the app context is set, the clips are created, the "default" clip is nudged past
 * its start, and the screen is set to portrait. Distance is measured through the view matrix after
 * each batch of updates.
 */
package syvavo.spidermanlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.Matrix4;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Vector3;

@RunWith(RobolectricTestRunner.class)
public class CameraZoomTest {

    /** The shipped portrait camera, at (0, -20, 48), looks at the chest at (0, 0, 10). */
    private static final float CENTRE = (float) Math.hypot(20, 38);

    private FullBodyCameraScene camera;

    @Before
    public void load() {
        // The context is set before the scene is built, since the scene is constructed in the
        // steps that follow.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        camera = new FullBodyCameraScene(new String[] {"default", "notify_start", "notify_stop"});
        camera.createAnimations(new RenderContext());
        camera.getClip("default").reset();
        // A tiny advance puts the default clip at a defined frame before anything is measured.
        camera.getClip("default").advance(0.01f);
        camera.setScreenSize(480, 800);
    }

    /** How far the camera stands from the chest it looks at. */
    private float distance() {
        Matrix4 view = new Matrix4();
        camera.getViewMatrix(view);
        Vector3 chest = new Vector3();
        // The chest point is moved into camera space, where the camera looks down negative z, so a
        // point in front of it has a negative z.
        view.transform(chest, new Vector3(0, 0, 10));
        return -chest.z;
    }

    @Test
    public void theHomeScreenOffsetZoomsOutToTheRightAndInToTheLeftSmoothly() {
        // One update with no target set gives the resting zoom, which must match the shipped
        // distance.
        camera.update(0.1f);
        float centre = distance();
        assertEquals(CENTRE, centre, 0.01f);

        camera.setTargetZoom(1.0f);
        camera.update(0.1f);
        float halfway = distance();
        // Forty steps of 0.1 s simulate four seconds, long enough for the zoom to settle.
        for (int i = 0; i < 40; i++) {
            camera.update(0.1f);
        }
        float right = distance();
        // A strictly rising distance shows the zoom moves in steps rather than jumping straight to
        // its end.
        assertTrue(centre < halfway && halfway < right);

        camera.setTargetZoom(0.0f);
        for (int i = 0; i < 40; i++) {
            camera.update(0.1f);
        }
        // A target of 0 ends closer than the centre, so 0 and 1 zoom to opposite sides of it.
        assertTrue(distance() < centre);
    }

    @Test
    public void aNotificationEasesTheZoomFromWhereItIsToTheCentre() {
        camera.setTargetZoom(1.0f);
        for (int i = 0; i < 40; i++) {
            camera.update(0.1f);
        }
        float right = distance();

        camera.setZooming(true);
        // A 0.01 s step must leave the distance within 0.1 of where the home-screen zoom had taken
        // it.
        camera.update(0.01f);
        assertEquals("no jump at the start", right, distance(), 0.1f);
        for (int i = 0; i < 20; i++) {
            camera.update(0.1f);
        }
        // Two seconds of updates bring the camera back to the shipped centre distance.
        assertEquals(CENTRE, distance(), 0.01f);
    }
}
