/*
 * Runs the launcher activity under Robolectric and checks what it does on start. It sends the
 * live-wallpaper picker intent for this app's wallpaper service, shows a toast and finishes, all
 * without user input.
 */
package syvavo.spidermanlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

    @Test
    public void launcherOpensThePickerForTheWallpaperServiceWithAToastAndFinishes() {
        // setup() takes the activity through create, start and resume, so everything it does on
        // launch has happened by the next line.
        HowToActivity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();

        // The shadow application records started intents instead of launching them, so the picker
        // intent can be read back here.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName("syvavo.spidermanlwp", "syvavo.spidermanlwp.WallpaperService"),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The toast text is three string resources joined by single spaces, with the paid app name
        // in the middle.
        assertEquals(activity.getString(R.string.howto_toast1) + " " + activity.getString(R.string.app_name_paid) + " "
                + activity.getString(R.string.howto_toast2), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
