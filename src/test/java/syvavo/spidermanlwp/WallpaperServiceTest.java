/*
 * Robolectric tests that drive the live wallpaper service as the system would, and check how it
 * responds to preferences, purchases, taps, home-screen drags, broadcasts and counter ticks. Each
 * test builds a Wallpaper, which creates the engine, gives it a 480 x 800 surface and makes it
 * visible. The test then writes preferences to the settings file shared with WallpaperSettingsTest
 * and advances the main looper so the renderer reacts. Assertions read private state by reflection
 * through field, started activities through the application shadow, and played sounds through
 * TestHost. TestHost.own is called with no products before and after every test, and tests that
 * need purchases call it with their product ids before building the Wallpaper.
 */
package syvavo.spidermanlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.service.wallpaper.WallpaperService.Engine;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fishnoodle._engine30.Vector3;
import syvavo.spidermanlwp.settings.SpiderWallpaperScene;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    /** The wallpaper as the system runs it: service, engine, a 480 x 800 surface, visible. */
    static class Wallpaper {
        /**
         * setupService runs the service through its creation, so onCreateEngine is called on a
         * created service.
         */
        final WallpaperService service = Robolectric.setupService(WallpaperService.class);
        final Engine engine = service.onCreateEngine();

        /**
         * The calls follow the engine lifecycle order: create, surface created, surface sized,
         * visible. The half second of frames lets the first scene load before any assertion reads
         * it.
         */
        Wallpaper() {
            engine.onCreate(null);
            engine.onSurfaceCreated(null);
            engine.onSurfaceChanged(null, 0, 480, 800);
            engine.onVisibilityChanged(true);
            frames(0.5);
        }

        /**
         * The service's controller is cast without a check, so this only works while the
         * controller is a SceneRenderer.
         */
        SceneRenderer renderer() {
            return (SceneRenderer) service.controller;
        }

        Object scene() {
            // The result is null when no scene is active, as in the locked classic case below.
            return field(renderer(), "activeScene");
        }

        /**
         * Advances the paused main looper's clock by the given time and runs every task due in it.
         * For example, 0.1 becomes 100 ms.
         */
        void frames(double seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        }

        void tap(float x, float y) {
            // Only ACTION_DOWN is sent, with no matching ACTION_UP. The tests treat a single down
            // event as a tap.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
            engine.onTouchEvent(down);
            // The event is recycled only after the engine has handled it, because recycle returns
            // it to the shared MotionEvent pool.
            down.recycle();
            TestHost.idle();
        }

        void drag(float xOffset) {
            // An x offset step of 0.25 describes five home-screen pages, at offsets 0, 0.25, 0.5,
            // 0.75 and 1. The tenth of a second lets the scene take in the new offset.
            engine.onOffsetsChanged(xOffset, 0.0f, 0.25f, 0.0f, 0, 0);
            frames(0.1);
        }
    }

    /**
     * Walks from the runtime class up through its superclasses, so a private field declared in a
     * base class is still found. A same-named field in a subclass shadows the one in the base
     * class.
     */
    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // setAccessible has already run, so an access failure here is unexpected and fails
                // the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the name, so a renamed field fails
        // loudly.
        throw new AssertionError("no field " + name);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * getNextStartedActivity removes the intent it returns. Each call sees only activities started
     * since the previous call, and returns null when there are none.
     */
    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Writes to the same preferences file that WallpaperSettings uses. Only Boolean and String
     * values are supported: anything that is not a Boolean is cast to String.
     */
    static void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor editor = WallpaperSettingsTest.prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously, so the change is stored before the test advances frames.
        editor.commit();
    }

    @Before
    public void setUp() {
        TestHost.own();
        TestHost.media();
    }

    @After
    public void tearDown() {
        TestHost.own();
    }

    @Test
    public void theSceneFollowsThePreferencesAndClassicNeedsItsUnlock() {
        // With no purchases and default preferences, the free scene is the one shown.
        Wallpaper wallpaper = new Wallpaper();
        assertTrue(wallpaper.scene() instanceof FreeScene);

        prefs("pref_scene", "premium");
        wallpaper.frames(0.1);
        assertTrue(wallpaper.scene() instanceof SpidermanWallpaper);

        prefs("pref_wallpaper_mode", "classic");
        wallpaper.frames(0.1);
        // The message states the rule: once purchases have loaded, an unowned classic mode leaves
        // no active scene.
        assertNull("classic is locked once purchases have loaded", wallpaper.scene());

        TestHost.own("spiderman_features_unlock");
        // The mode is switched away and back so that classic is chosen again after the unlock has
        // been recorded.
        prefs("pref_wallpaper_mode", "standard");
        wallpaper.frames(0.1);
        prefs("pref_wallpaper_mode", "classic");
        wallpaper.frames(0.1);
        assertTrue(wallpaper.scene() instanceof SpiderWallpaperScene);
    }

    /**
     * Scans the top-right corner of the 480 x 800 surface: x from 380 to 476 and y from 0 to 116,
     * in steps of 4. That is at most 25 x 30 = 750 taps, and the scan stops at the first tap that
     * starts an activity.
     */
    private static boolean settingsIconOpens(Wallpaper wallpaper) {
        for (int x = 380; x < 480; x += 4) {
            for (int y = 0; y < 120; y += 4) {
                wallpaper.tap(x, y);
                Intent started = started();
                if (started != null) {
                    assertEquals(WallpaperSettings.class.getName(), started.getComponent().getClassName());
                    // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, so
                    // the flag is checked along with the target.
                    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aTapOnTheSettingsIconOpensTheSettingsUnlessTheIconIsHidden() {
        // Each case builds a new Wallpaper, so the icon preference and mode are read afresh.
        assertTrue(settingsIconOpens(new Wallpaper()));
        prefs("pref_settingsicon", false);
        assertTrue(!settingsIconOpens(new Wallpaper()));
        prefs("pref_settingsicon", true);
        TestHost.own("spiderman_features_unlock");
        // Classic mode hides the icon even though pref_settingsicon is back on.
        prefs("pref_wallpaper_mode", "classic");
        assertTrue(!settingsIconOpens(new Wallpaper()));
    }

    @Test
    public void premiumTapsOnTheChestSpeakAndOnAnArmSwingAWebAndTheCameraStaysInFront() {
        TestHost.own("spiderman2014_wallpaper");
        prefs("pref_scene", "premium");
        prefs("pref_sounds", true);
        Wallpaper wallpaper = new Wallpaper();
        // The surface centre, (240, 400), is the chest. Adding up plays across quotes 1 to 20
        // shows that exactly one of them was spoken, whichever it was.
        wallpaper.tap(240, 400);
        int quotes = 0;
        for (int i = 1; i <= 20; i++) {
            quotes += TestHost.played(app().getResources().getIdentifier("spiderman_quote_" + i, "raw", app().getPackageName()));
        }
        assertEquals("the chest speaks a quote", 1, quotes);
        assertEquals(0, TestHost.played(R.raw.web_blast));

        // The shipped portrait camera looks from (0, -20, 48) at the chest (0, 0, 10); the arms are 4 to its sides.
        float rightArm = (float) (4 / (Math.hypot(20, 38) * Math.tan(Math.toRadians(22.5))));
        // The arm offset in screen units is 4 / (hypot(20, 38) * tan(22.5°)), which is 4 / (42.94
        // * 0.414), about 0.225. (1 + 0.225) / 2 * 480 gives x of about 294 pixels, on the right
        // arm.
        wallpaper.tap((1 + rightArm) / 2 * 480, 400);
        // The blast sound is checked only after 2.5 seconds, to give the web action time to reach
        // it.
        wallpaper.frames(2.5);
        assertEquals("the web action's blast", 1, TestHost.played(R.raw.web_blast));

        Vector3 eye = new Vector3();
        // At offset 0, 0.5 and 1, the camera is given 3 seconds to settle before its eye position
        // is copied out. A negative y means it is on the same side as the shipped camera at y =
        // -20.
        for (float offset : new float[] {0.0f, 0.5f, 1.0f}) {
            wallpaper.drag(offset);
            wallpaper.frames(3.0);
            ((SpidermanWallpaper) wallpaper.scene()).camera.copyCameraTo(eye);
            assertTrue("the camera stays in front of the figure at offset " + offset, eye.y < 0);
        }
    }

    /**
     * Sends the broadcast and waits 5 seconds, then checks that exactly one announcement played.
     * It then taps near the bottom-left corner of the surface and compares the started intent's
     * action, data and selector categories with the expected app intent. The final 5 seconds let
     * this notification finish before the next one arrives.
     */
    private static void assertNotificationOpens(Wallpaper wallpaper, Intent event, int announcement, Intent app) {
        app().sendBroadcast(event);
        wallpaper.frames(5.0);
        assertEquals(1, TestHost.played(announcement));
        wallpaper.tap(10, 790);
        Intent opened = started();
        assertEquals(app.getAction(), opened.getAction());
        assertEquals(app.getData(), opened.getData());
        // makeMainSelectorActivity keeps the app category in a selector intent, so the categories
        // are compared there. A side with no selector compares as null.
        assertEquals(app.getSelector() == null ? null : app.getSelector().getCategories(),
                opened.getSelector() == null ? null : opened.getSelector().getCategories());
        wallpaper.frames(5.0);
    }

    @Test
    public void notificationsAnimateAnnounceAndOpenTheirAppOnceTheWallpaperIsOwned() {
        TestHost.own("spiderman2014_wallpaper");
        prefs("pref_scene", "premium");
        // Sounds, notification sounds and all three notification kinds are turned on, so each
        // broadcast below can animate and announce.
        for (String key : new String[] {"pref_sounds", "pref_notification_sounds", "pref_sms", "pref_gmail", "pref_missedcall"}) {
            prefs(key, true);
        }
        Wallpaper wallpaper = new Wallpaper();
        assertNotificationOpens(wallpaper, new Intent("android.provider.Telephony.SMS_RECEIVED"),
                R.raw.spiderman_notification_sms, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
        assertNotificationOpens(wallpaper, new Intent(Intent.ACTION_PROVIDER_CHANGED, Uri.parse("content://gmail-ls/unread")),
                R.raw.spiderman_notification_gmail, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL));
        // A missed call is a ringing state followed by an idle one. This first broadcast only puts
        // the phone into ringing.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertNotificationOpens(wallpaper, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE),
                R.raw.spiderman_notification_missedcall, new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI));
        assertTrue("the web blasts with the notification", TestHost.played(R.raw.web_blast) > 0);
    }

    /**
     * Without TestHost.own, the same SMS broadcast that works in the owned test brings neither the
     * announcement nor an app launch from the same tap.
     */
    @Test
    public void lockedNotificationsDoNothing() {
        prefs("pref_scene", "premium");
        for (String key : new String[] {"pref_sounds", "pref_notification_sounds", "pref_sms"}) {
            prefs(key, true);
        }
        Wallpaper wallpaper = new Wallpaper();
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        wallpaper.frames(5.0);
        wallpaper.tap(10, 790);
        assertEquals(0, TestHost.played(R.raw.spiderman_notification_sms));
        assertNull(started());
    }

    @Test
    public void classicDragsStepTheReflectionMessagesTriggerSpiderSenseAndTheLogoOpensTheStore() {
        TestHost.own("spiderman_features_unlock");
        prefs("pref_wallpaper_mode", "classic");
        prefs("pref_sms", true);
        prefs("pref_gmail", true);
        prefs("pref_sounds", true);
        Wallpaper wallpaper = new Wallpaper();
        // The figure is found in the classic scene's scene graph by name. Its private fields show
        // which reflection and which animation state are current.
        Object actor = ((fishnoodle._engine30.SceneGraph) field(wallpaper.scene(), "sceneGraph")).find("spiderman");
        assertEquals("reflect_family", field(actor, "reflectionKey"));

        // Dragging to the last page and back to the first, then waiting 3 seconds, moves the
        // reflection from reflect_family to reflect_doc.
        wallpaper.drag(1.0f);
        wallpaper.drag(0.0f);
        wallpaper.frames(3.0);
        assertEquals("reflect_doc", field(actor, "reflectionKey"));

        wallpaper.drag(0.2f);
        // The point (0.75, 1.1 / 1.66) in -1..1 screen space maps to pixels as x = 1.75 / 2 * 480
        // = 420 and y = (1 - 0.663) / 2 * 800, about 135.
        wallpaper.tap((1 + 0.75f) / 2 * 480, (1 - 1.1f / 1.66f) / 2 * 800);
        Intent store = started();
        assertEquals(WallpaperSettings.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra("show_market", false));

        // Four seconds pass before each broadcast, and the next state is read 0.1 s after it, so
        // the check sees spider-sense queued by the message itself.
        wallpaper.frames(4.0);
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        wallpaper.frames(0.1);
        assertEquals("sm_spidersense", field(field(actor, "nextState"), "clipName"));
        wallpaper.frames(4.0);
        app().sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED, Uri.parse("content://gmail-ls/unread")));
        wallpaper.frames(0.1);
        assertEquals("sm_spidersense", field(field(actor, "nextState"), "clipName"));

        // The figure sits at the surface centre. The sound is read from the scene's private
        // musicPlayer.
        wallpaper.tap(240, 400);
        MediaPlayer sound = (MediaPlayer) field(wallpaper.scene(), "musicPlayer");
        assertTrue("a tap on the figure plays a sound", sound.isPlaying());
        // Hiding the engine is checked with no frame advance, so the pause must happen within the
        // visibility call itself.
        wallpaper.engine.onVisibilityChanged(false);
        assertFalse("hiding the wallpaper pauses it", sound.isPlaying());
    }

    @Test
    public void aCounterFiresItsSceneEventOnlyWhenItRises() {
        TestHost.own("spiderman_features_unlock");
        prefs("pref_wallpaper_mode", "classic");
        Wallpaper wallpaper = new Wallpaper();
        Object actor = ((fishnoodle._engine30.SceneGraph) field(wallpaper.scene(), "sceneGraph")).find("spiderman");
        SceneRenderer renderer = wallpaper.renderer();

        renderer.onTickCounter(1);
        wallpaper.frames(0.1);
        assertNull("the first count is only the baseline", field(actor, "nextState"));
        renderer.onTickCounter(3);
        wallpaper.frames(0.1);
        assertEquals("sm_spidersense", field(field(actor, "nextState"), "clipName"));
        // Four seconds clear the queued state, so the later null checks start from an idle figure.
        wallpaper.frames(4.0);
        assertNull(field(actor, "nextState"));

        renderer.onTickCounter(2);
        renderer.onTickCounter(2);
        wallpaper.frames(0.1);
        assertNull("a lower or equal count is only the new baseline", field(actor, "nextState"));
        renderer.onTickCounter(3);
        wallpaper.frames(0.1);
        assertEquals("sm_spidersense", field(field(actor, "nextState"), "clipName"));
    }
}
