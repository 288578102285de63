/*
 * Checks the tap on FlashlightActivity's logo image. When the package manager reports a camera
 * flash, each tap toggles torchOn and the camera's flash mode between torch and off, with the on
 * or off logo. Without a flash, the tap still toggles torchOn but shows the intense image instead.
 * logoOf reads which drawable resource the logo was created from.
 */
package syvavo.spidermanlwp.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import syvavo.spidermanlwp.R;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    private static int logoOf(FlashlightActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.flashlight_bg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapTogglesTorchModeAndTheLogo() {
        // Declaring FEATURE_CAMERA_FLASH sends the activity down the camera path. The second test
        // leaves it undeclared.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ActivityController<FlashlightActivity> screen = Robolectric.buildActivity(FlashlightActivity.class).setup();
        FlashlightActivity activity = screen.get();
        ImageView logo = activity.findViewById(R.id.flashlight_bg);

        logo.performClick();
        assertTrue(activity.torchOn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraParams.getFlashMode());
        assertEquals(R.drawable.flashlight_logo_on, logoOf(activity));

        logo.performClick();
        assertFalse(activity.torchOn);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.cameraParams.getFlashMode());
        assertEquals(R.drawable.flashlight_logo_off, logoOf(activity));

        // Leaving the screen: the camera is released on stop, then the system destroys the surface.
        screen.pause().stop();
        SurfaceView preview = activity.findViewById(R.id.PREVIEW);
        // The fake holder keeps the callbacks the activity registered on the preview. Calling each
        // with the preview's holder runs the activity's surfaceDestroyed after the camera was
        // already released on stop.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(preview.getHolder());
        }
    }

    @Test
    public void withoutAFlashATapShowsTheIntenseImageInstead() {
        FlashlightActivity activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        ImageView logo = activity.findViewById(R.id.flashlight_bg);

        logo.performClick();
        // torchOn still flips without a flash, and the logo goes to the intense image and then
        // back to off.
        assertTrue(activity.torchOn);
        assertEquals(R.drawable.flashlight_logo_intense, logoOf(activity));
        logo.performClick();
        assertEquals(R.drawable.flashlight_logo_off, logoOf(activity));
    }
}
