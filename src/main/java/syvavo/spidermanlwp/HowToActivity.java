/*
 * Builds a toast from two string resources around the paid app name, hands it to the live
 * wallpaper picker together with this package's .WallpaperService, and finishes at once so the
 * activity never stays on screen.
 */
package syvavo.spidermanlwp;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import fishnoodle._engine30.LiveWallpaperPicker;

/**
 * Activity to send the user to the right place to view live wallpapers
 */
public class HowToActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        String toastString = resources.getString(R.string.howto_toast1) + " " +
                             resources.getString(R.string.app_name_paid) + " " +
                             resources.getString(R.string.howto_toast2);
        LiveWallpaperPicker.open(getBaseContext(), getPackageName(), ".WallpaperService", toastString);
        finish();
    }
}
