/*
 * Walks the same path Android takes from the manifest: it picks the launcher activity, follows its
 * picker intent to the wallpaper service and drives an engine to draw. It then opens the settings
 * activity named in the service meta-data, printing each step.
 */
package syvavo.spidermanlwp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app under Robolectric the way Android does from the manifest and prints what it
 * hands the system. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sound durations are set before anything can play. own() with no products leaves nothing
        // unlocked.
        TestHost.media();
        TestHost.own();

        // The home screen starts the launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // The first resolved activity is taken as the launcher.
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("launcher activity: " + launcher);
        Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup();
        Intent picker = shadowOf(app).getNextStartedActivity();
        System.out.println("intent handed to the system: " + picker + " extras " + picker.getExtras());

        // The picker reads the wallpaper service's meta-data, which names its settings activity.
        ComponentName service = picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        // GET_META_DATA is needed so that WallpaperInfo can later read the settings activity from
        // this ResolveInfo.
        ResolveInfo wallpaper = app.getPackageManager().queryIntentServices(
                new Intent("android.service.wallpaper.WallpaperService").setComponent(service), PackageManager.GET_META_DATA).get(0);
        WallpaperService wallpaperService = (WallpaperService) Robolectric.buildService(
                Class.forName(service.getClassName()).asSubclass(android.app.Service.class)).create().get();
        // The engine is taken through the order the system uses: create, surface created, a
        // 480x800 surface, then visible. The holder arguments are null.
        android.service.wallpaper.WallpaperService.Engine engine = wallpaperService.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceCreated(null);
        engine.onSurfaceChanged(null, 0, 480, 800);
        engine.onVisibilityChanged(true);
        // Running the main looper 100 ms ahead lets callbacks posted for drawing run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // activeScene is private, so reflection is the only way to report which scene was drawn.
        java.lang.reflect.Field scene = SceneRenderer.class.getDeclaredField("activeScene");
        scene.setAccessible(true);
        System.out.println("wallpaper scene drawn: " + scene.get(wallpaperService.controller).getClass().getSimpleName()
                + ", textures " + ((SceneRenderer) wallpaperService.controller).renderContext.textures.getNames());

        String settings = new WallpaperInfo(app, wallpaper).getSettingsActivity();
        System.out.println("wallpaper settings activity: " + settings);
        WallpaperSettings activity = (WallpaperSettings) Robolectric.buildActivity(
                Class.forName(settings).asSubclass(Activity.class), new Intent().setClassName(app, settings)).setup().get();
        // Runs posted work, such as fragment transactions, so the pages below exist.
        TestHost.idle();
        // Pages 0 to 6 are probed, and only those that exist and are current get printed.
        for (int page = 0; page < 7; page++) {
            Fragment shown = activity.getFragment(page);
            if (shown != null && activity.isCurrent(shown)) {
                System.out.println("settings page shown: " + page + " " + shown.getClass().getSimpleName());
            }
        }
    }
}
