/*
 * Robolectric tests for the settings activity: a pager of seven pages whose first page and store
 * jumps depend on what is owned, the wallpaper mode and the launching intent. Tests set purchases
 * with TestHost.own, start the activity through start, click preferences or views, and then run
 * posted work with TestHost.idle before reading which page is current through shown. The store is
 * page 2, and its own inner pager holds one product page per unowned product. Locked preferences
 * refuse their click and either open the store on the matching product page or show an explanatory
 * toast. The same preferences file is written here and by WallpaperServiceTest, and ownership is
 * reset before and after each test.
 */
package syvavo.spidermanlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import syvavo.spidermanlwp.fragment.PreferenceHostFragment;
import syvavo.spidermanlwp.market.StorefrontFragment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * TestHost.own with no products runs before every test, so each starts unpaid unless it calls
     * own itself.
     */
    @Before
    public void unpaid() {
        TestHost.own();
        TestHost.media();
    }

    @After
    public void reset() {
        TestHost.own();
    }

    static SharedPreferences prefs() {
        // Opens the shared "WallpaperPrefs" file with the flags AnalyticsHelper.MODE_FLAGS. Both
        // test classes write preferences through this method.
        return app().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
    }

    static WallpaperSettings start(Intent intent) {
        // setup takes the activity through create, start, resume and visible. The idle that
        // follows runs any page switch those steps posted, such as the jump to the store.
        ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class, intent).setup();
        TestHost.idle();
        return controller.get();
    }

    static WallpaperSettings start() {
        return start(new Intent(app(), WallpaperSettings.class));
    }

    /** The page the pager shows, by its place in the settings (0 settings ... 6 contact pictures). */
    static int shown(WallpaperSettings activity) {
        // Returns the first of pages 0 to 6 whose fragment exists and is current, or -1 when none
        // is. The index is the page's place in the pager.
        for (int i = 0; i < 7; i++) {
            Fragment f = activity.getFragment(i);
            if (f != null && activity.isCurrent(f)) {
                return i;
            }
        }
        return -1;
    }

    static Preference pref(WallpaperSettings activity, int page, String key) {
        // Only pages hosted by a PreferenceHostFragment can be passed here. Any other page fails
        // the cast.
        return ((PreferenceHostFragment) activity.getFragment(page)).getPreferenceScreen().findPreference(key);
    }

    static void click(WallpaperSettings activity, int page, String key) {
        PreferenceScreen screen = ((PreferenceHostFragment) activity.getFragment(page)).getPreferenceScreen();
        // performClick(screen) runs the preference's normal click handling as if it were tapped on
        // that screen. The idle lets the page changes and activity starts it posts take effect.
        screen.findPreference(key).performClick(screen);
        TestHost.idle();
    }

    static void click(View view) {
        view.performClick();
        TestHost.idle();
    }

    static StorefrontFragment store(WallpaperSettings activity) {
        // Page 2 is always read as the store, so this cast relies on that page order.
        return (StorefrontFragment) activity.getFragment(2);
    }

    @Test
    public void opensOnTheSettingsPageAndJumpsToTheStoreWhenPurchasesLoadUnpaid() {
        WallpaperSettings activity = start();
        // Unpaid, the activity jumps from the settings page to the store once purchases load. The
        // store holds 6 product pages and starts on the first.
        assertEquals(2, shown(activity));
        ViewPager storePager = store(activity).getView().findViewById(R.id.storefront_pager);
        assertEquals(6, storePager.getAdapter().getCount());
        assertEquals(0, storePager.getCurrentItem());

        TestHost.own("spiderman2014_wallpaper");
        activity = start();
        // Owning the wallpaper keeps the settings page and shows the paid app name as a toast.
        assertEquals(0, shown(activity));
        assertEquals(activity.getString(R.string.app_name_paid), ShadowToast.getTextOfLatestToast());

        prefs().edit().putString("pref_wallpaper_mode", "classic").commit();
        // Classic mode opens on page 1 instead of page 0.
        assertEquals(1, shown(start()));
    }

    @Test
    public void menuMusicLoopsWhileShownAndStopsOnPause() {
        ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class).setup();
        WallpaperSettings activity = controller.get();
        // One second of looper time lets the menu music start before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.menuMusicPlayer.isPlaying());
        assertTrue(activity.menuMusicPlayer.isLooping());
        controller.pause();
        assertFalse(activity.menuMusicPlayer.isPlaying());
    }

    @Test
    public void backReturnsToTheSettingsPageAndFinishesThere() {
        WallpaperSettings activity = start();
        // Unpaid, the activity starts on the store, so the first back goes to the settings page.
        activity.onBackPressed();
        TestHost.idle();
        assertEquals(0, shown(activity));
        // Each page opened from the settings page returns to page 0 on back, so the loop ends on
        // page 0 each time.
        for (String key : new String[] {"pref_legal", "pref_whatshot", "pref_tutorial"}) {
            click(activity, 0, key);
            activity.onBackPressed();
            TestHost.idle();
            assertEquals(key, 0, shown(activity));
        }
        assertFalse(activity.isFinishing());
        // Back on the settings page finishes the activity. Finishing is set during the call
        // itself, so no idle is needed before the check.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedPreferencesOpenTheStoreOnTheirProductPage() {
        WallpaperSettings activity = start();
        ViewPager storePager = store(activity).getView().findViewById(R.id.storefront_pager);
        activity.onBackPressed();
        TestHost.idle();

        // The contact avatar preference is locked unpaid and opens the store on inner page 3. The
        // scene preference opens it on page 0.
        click(activity, 0, "pref_contact_avatar");
        assertEquals(2, shown(activity));
        assertEquals("the sticker page", 3, storePager.getCurrentItem());
        activity.onBackPressed();
        TestHost.idle();

        click(activity, 0, "pref_scene");
        assertEquals(2, shown(activity));
        assertEquals("the unlock-all page", 0, storePager.getCurrentItem());
    }

    @Test
    public void aFinishedPurchaseLiftsTheLocksAndSwitchesToThePremiumSceneOnce() {
        WallpaperSettings activity = start();
        TestHost.own("spiderman2014_wallpaper");
        // The owned product is set before onPurchaseFinished is called, so the activity sees the
        // purchase as loaded when it reacts.
        activity.onPurchaseFinished("spiderman2014_wallpaper", true);
        TestHost.idle();
        assertEquals(0, shown(activity));
        // The purchase switches pref_scene to premium, and the activity returns to the settings
        // page.
        assertEquals("premium", prefs().getString("pref_scene", null));

        // Holds the page 0 checkbox and reads isChecked live, so the same object shows the state
        // after each click.
        CheckBoxPreferenceState sms = new CheckBoxPreferenceState(activity, "pref_sms");
        click(activity, 0, "pref_sms");
        assertTrue("unlocked in the premium scene", sms.checked());

        // Once the scene is switched back to free, SMS is locked again: the click leaves it
        // checked and shows the premium-only toast.
        prefs().edit().putString("pref_scene", "free").commit();
        TestHost.idle();
        assertEquals("free", prefs().getString("pref_scene", null));
        click(activity, 0, "pref_sms");
        assertTrue("locked again in the free scene", sms.checked());
        assertEquals(activity.getString(R.string.error_available_in_premium), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Wraps one checkbox from the settings page, looked up once when it is built and read again at
     * each call to checked.
     */
    static class CheckBoxPreferenceState {
        final android.preference.CheckBoxPreference preference;

        CheckBoxPreferenceState(WallpaperSettings activity, String key) {
            preference = (android.preference.CheckBoxPreference) pref(activity, 0, key);
        }

        boolean checked() {
            return preference.isChecked();
        }
    }

    @Test
    public void ownedToolsStartFromTheSettingsAndAddHomeScreenShortcuts() {
        TestHost.own("spiderman2014_utilities");
        WallpaperSettings activity = start();
        activity.onBackPressed();
        TestHost.idle();

        // With utilities owned, each tool preference starts its activity directly instead of
        // opening the store.
        click(activity, 0, "pref_calculator");
        assertEquals(syvavo.spidermanlwp.utilities.CalculatorActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        click(activity, 0, "pref_flashlight");
        assertEquals(syvavo.spidermanlwp.utilities.FlashlightActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        click(activity, 0, "pref_toolshortcuts");
        int shortcuts = 0;
        // Counts only the launcher's INSTALL_SHORTCUT broadcasts among everything the app sent.
        // Exactly two are expected, one per tool, and the page stays on settings.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcuts++;
            }
        }
        assertEquals(2, shortcuts);
        assertEquals(0, shown(activity));
    }

    @Test
    public void theSettingsPageOpensWithItsLocksFromTheFirstFrame() {
        TestHost.own("spiderman2014_wallpaper");
        WallpaperSettings activity = start();
        // Owning the wallpaper alone leaves the tools and contact avatar locked from the first
        // frame. Each click starts no activity and shows the store, and back returns to page 0 for
        // the next key.
        for (String key : new String[] {"pref_calculator", "pref_flashlight", "pref_contact_avatar"}) {
            click(activity, 0, key);
            assertNull(key, shadowOf(app()).getNextStartedActivity());
            assertEquals(key, 2, shown(activity));
            activity.onBackPressed();
            TestHost.idle();
        }
        CheckBoxPreferenceState sms = new CheckBoxPreferenceState(activity, "pref_sms");
        click(activity, 0, "pref_sms");
        assertFalse("locked in the free scene", sms.checked());

        // With the wallpaper and utilities both owned, a freshly started activity launches the
        // calculator at once.
        TestHost.own("spiderman2014_wallpaper", "spiderman2014_utilities");
        activity = start();
        click(activity, 0, "pref_calculator");
        assertEquals(syvavo.spidermanlwp.utilities.CalculatorActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedToolsOpenTheStore() {
        WallpaperSettings activity = start();
        // Unpaid, start lands on the store, so back comes first to reach the settings page before
        // the click.
        activity.onBackPressed();
        TestHost.idle();
        click(activity, 0, "pref_calculator");
        assertEquals(2, shown(activity));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheAppNameAndStoreLinkThroughTheChooser() {
        WallpaperSettings activity = start();
        click(activity, 0, "pref_share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT. Its text must name the app's
        // package in an id= parameter.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=syvavo.spidermanlwp"));
    }

    @Test
    public void tutorialArrowsStepThePicturesAndGoReturnsToTheSettings() {
        WallpaperSettings activity = start();
        click(activity, 0, "pref_tutorial");
        assertEquals(5, shown(activity));
        TutorialFragment tutorial = (TutorialFragment) activity.getFragment(5);
        View page = tutorial.getView();
        ViewPager pictures = page.findViewById(R.id.tutorial_pager);
        // On the first picture the left arrow is invisible, and it becomes visible after one step
        // right.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tutorial_arrow_left).getVisibility());
        click(page.findViewById(R.id.tutorial_arrow_right));
        assertEquals(1, pictures.getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tutorial_arrow_left).getVisibility());
        click(page.findViewById(R.id.tutorial_arrow_left));
        assertEquals(0, pictures.getCurrentItem());

        boolean spoke = false;
        // Clicks the listen button up to 20 times and stops at the first click after which the
        // announcer reports busy.
        for (int i = 0; i < 20 && !spoke; i++) {
            click(pictures.getChildAt(0).findViewById(R.id.tutorial_clock_widget_listen));
            spoke = tutorial.announcer.isBusy();
        }
        assertTrue("the listen button speaks", spoke);

        // The go button on the first picture returns to the settings page.
        click(pictures.getChildAt(0).findViewById(R.id.tutorial_button));
        assertEquals(0, shown(activity));
    }

    @Test
    public void legalPageSwitchesBetweenTermsAndPrivacy() {
        WallpaperSettings activity = start();
        click(activity, 0, "pref_legal");
        assertEquals(3, shown(activity));
        View page = activity.getFragment(3).getView();
        android.webkit.WebView web = page.findViewById(R.id.legal_webview);
        // Each button reloads the web view with data containing that document's heading. Switching
        // to privacy and back checks both directions.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Terms"));
        click(page.findViewById(R.id.legal_button_pp));
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Privacy"));
        click(page.findViewById(R.id.legal_button_tc));
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Terms"));
    }

    @Test
    public void whatsHotButtonOpensTheStore() {
        WallpaperSettings activity = start();
        ViewPager storePager = store(activity).getView().findViewById(R.id.storefront_pager);
        click(activity, 0, "pref_whatshot");
        assertEquals(4, shown(activity));
        // The store pager is moved off page 0 first, so landing on page 0 shows that the upsell
        // button sets it.
        click(storePager, 1);
        click(activity.getFragment(4).getView().findViewById(R.id.upsell_button));
        assertEquals(2, shown(activity));
        assertEquals(0, storePager.getCurrentItem());
    }

    /**
     * setCurrentItem without smooth scroll changes the page at once. The idle runs any listener
     * work it posted.
     */
    private static void click(ViewPager pager, int item) {
        pager.setCurrentItem(item, false);
        TestHost.idle();
    }

    /**
     * Finds the dot view named promo_page_<count>_<index>, for example promo_page_5_1, and returns
     * the drawable resource it was created from.
     */
    private static int dot(View storeView, int count, int index) {
        android.widget.ImageView dot = storeView.findViewById(app().getResources().getIdentifier(
                "promo_page_" + count + "_" + index, "id", app().getPackageName()));
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStoreShowsALockedProductPerPageWithArrowsAndDotsAndARefusedPurchaseStaysThere() {
        // Owning the clock widget removes one product page, leaving 5. The 5-dot indicator is
        // shown with its first dot lit and no left arrow on page 0.
        TestHost.own("spiderman2014_widget_clock");
        WallpaperSettings activity = start();
        View storeView = store(activity).getView();
        ViewPager storePager = storeView.findViewById(R.id.storefront_pager);
        assertEquals(5, storePager.getAdapter().getCount());
        assertEquals(View.VISIBLE, storeView.findViewById(R.id.promo_page_indicator_5).getVisibility());
        assertEquals(R.drawable.pagination_on, dot(storeView, 5, 1));
        assertEquals(View.INVISIBLE, storeView.findViewById(R.id.storefront_arrow_left).getVisibility());

        click(storeView.findViewById(R.id.storefront_arrow_right));
        assertEquals(1, storePager.getCurrentItem());
        assertEquals(R.drawable.pagination_off, dot(storeView, 5, 1));
        assertEquals(R.drawable.pagination_on, dot(storeView, 5, 2));
        click(storeView.findViewById(R.id.storefront_arrow_left));
        assertEquals(0, storePager.getCurrentItem());
        // Four steps right from page 0 reach page 4, the last of 5, where the right arrow is
        // hidden.
        for (int i = 0; i < 4; i++) {
            click(storeView.findViewById(R.id.storefront_arrow_right));
        }
        assertEquals(View.INVISIBLE, storeView.findViewById(R.id.storefront_arrow_right).getVisibility());

        click(storePager, 1);
        // A refused purchase on page 1 stays on the store at page 1, leaves the wallpaper
        // unpurchased and keeps all 5 pages.
        click(storePager.findViewById(R.id.purchase_wallpaper));
        assertEquals(2, shown(activity));
        assertEquals(1, storePager.getCurrentItem());
        assertFalse(syvavo.spidermanlwp.market.PurchaseManager.isWallpaperPurchased());
        assertEquals(5, storePager.getAdapter().getCount());
    }

    @Test
    public void aStoreDeepLinkOpensThatProductPage() {
        TestHost.own("spiderman2014_wallpaper");
        // show_market opens the store and market_page picks the product page by its key.
        WallpaperSettings activity = start(new Intent(app(), WallpaperSettings.class)
                .putExtra("show_market", true).putExtra("market_page", "appwidgetclock"));
        assertEquals(2, shown(activity));
        ViewPager storePager = store(activity).getView().findViewById(R.id.storefront_pager);
        assertEquals("the clock page, after unlock-all, with the owned wallpaper page gone", 1, storePager.getCurrentItem());
        assertTrue(storePager.findViewById(R.id.purchase_clock_widget).isShown());
    }

    @Test
    public void contactPicturesAreWrittenToPicturesAndRegisteredOnce() throws Exception {
        TestHost.own("spiderman2014_widget_sticker");
        // External storage is mounted so the picture can be written to the public Pictures
        // directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        WallpaperSettings activity = start();
        activity.onBackPressed();
        TestHost.idle();
        click(activity, 0, "pref_contact_avatar");
        assertEquals(6, shown(activity));

        // Host setup: this host's fake MediaStore refuses any _data column, so the recording resolver
        // stands in for the device's media store.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", null);
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(app().getContentResolver());
        resolver.setCursor(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new org.robolectric.fakes.RoboCursor());
        // The media query returns an empty cursor, so the picture counts as new: it is written
        // under Pictures/Spider-Man, inserted once with title "Spider-Man 1", and the page returns
        // to settings.
        click(activity.getFragment(6).getView().findViewById(R.id.contact_spiderman1));
        assertEquals(activity.getString(R.string.contact_installed_success), ShadowToast.getTextOfLatestToast());
        java.io.File picture = new java.io.File(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Spider-Man"), "spiderman1.jpg");
        assertTrue(picture.length() > 0);
        assertEquals("Spider-Man 1", resolver.getInsertStatements().get(0).getContentValues().getAsString("title"));
        assertEquals(0, shown(activity));

        org.robolectric.fakes.RoboCursor installed = new org.robolectric.fakes.RoboCursor();
        // This time the query returns a row with the same title, so the second click only reports
        // it as installed and adds no second insert.
        installed.setResults(new Object[][] {{"Spider-Man 1", "Spider-Man"}});
        resolver.setCursor(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, installed);
        click(activity.getFragment(6).getView().findViewById(R.id.contact_spiderman1));
        assertEquals(activity.getString(R.string.contact_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, resolver.getInsertStatements().size());
    }

    @Test
    public void theClassicPageLocksItsPremiumFeaturesAndSaysOnceThatPurchasesAreRestoring() {
        // In classic mode unpaid, start goes to the store, and back lands on the classic page,
        // page 1.
        prefs().edit().putString("pref_wallpaper_mode", "classic").commit();
        WallpaperSettings activity = start();
        activity.onBackPressed();
        TestHost.idle();
        assertEquals(1, shown(activity));
        assertNull("the locked ringtone is hidden", pref(activity, 1, "cat_ringtone"));
        assertFalse("no Gmail provider here", pref(activity, 1, "pref_gmail").isEnabled());

        android.preference.CheckBoxPreference sounds = (android.preference.CheckBoxPreference) pref(activity, 1, "pref_sounds");
        // A locked checkbox stays unchecked after the click, and the click opens the store.
        click(activity, 1, "pref_sounds");
        assertFalse(sounds.isChecked());
        assertEquals("a locked click opens the store", 2, shown(activity));

        // Two billing-unavailable calls produce one restoring toast.
        activity.onBillingUnavailable();
        activity.onBillingUnavailable();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.market_restoring), ShadowToast.getTextOfLatestToast());

        // With the ultimate pack owned, the ringtone category appears, sounds toggles on, and
        // installing a ringtone shows a dialog.
        TestHost.own("spiderman_ultimate_pack");
        activity = start();
        activity.onBackPressed();
        TestHost.idle();
        assertNotNull(pref(activity, 1, "cat_ringtone"));
        sounds = (android.preference.CheckBoxPreference) pref(activity, 1, "pref_sounds");
        click(activity, 1, "pref_sounds");
        assertTrue(sounds.isChecked());
        click(activity, 1, "pref_installringtone");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationSoundsAndTheLogoUnlockByScenePurchaseAndSwitches() {
        TestHost.own("spiderman2014_wallpaper");
        WallpaperSettings activity = start();
        CheckBoxPreferenceState logo = new CheckBoxPreferenceState(activity, "pref_logo");
        CheckBoxPreferenceState notificationSounds = new CheckBoxPreferenceState(activity, "pref_notification_sounds");

        // In the free scene the logo checkbox is unlocked, so the click changes it and it reads
        // unchecked afterwards.
        click(activity, 0, "pref_logo");
        assertFalse("the logo is free-scene only and unlocked there", logo.checked());

        prefs().edit().putString("pref_scene", "premium").commit();
        // In the premium scene the logo is refused with the free-only toast.
        click(activity, 0, "pref_logo");
        assertFalse(logo.checked());
        assertEquals(activity.getString(R.string.error_available_in_free), ShadowToast.getTextOfLatestToast());

        boolean before = notificationSounds.checked();
        // Notification sounds are refused until sounds are on, then until a notification is on.
        // Each refusal has its own toast and leaves the checkbox as it was; with pref_missedcall
        // on, the click finally flips it.
        click(activity, 0, "pref_notification_sounds");
        assertEquals(before, notificationSounds.checked());
        assertEquals(activity.getString(R.string.error_available_with_sound), ShadowToast.getTextOfLatestToast());

        prefs().edit().putBoolean("pref_sounds", true).commit();
        click(activity, 0, "pref_notification_sounds");
        assertEquals(before, notificationSounds.checked());
        assertEquals(activity.getString(R.string.error_available_with_notifications), ShadowToast.getTextOfLatestToast());

        prefs().edit().putBoolean("pref_missedcall", true).commit();
        click(activity, 0, "pref_notification_sounds");
        assertEquals(!before, notificationSounds.checked());
    }

    @Test
    public void aRecreatedSettingsActivityKeepsItsDeepLinkDoneAndItsTutorialPictures() {
        TestHost.own("spiderman2014_wallpaper");
        ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class,
                new Intent(app(), WallpaperSettings.class).putExtra("show_market", true).putExtra("market_page", "appwidgetclock")).setup();
        TestHost.idle();
        assertEquals(2, shown(controller.get()));
        click(controller.get(), 0, "pref_tutorial");
        ViewPager pictures = controller.get().getFragment(5).getView().findViewById(R.id.tutorial_pager);
        pictures.setCurrentItem(1, false);
        TestHost.idle();

        controller.recreate();
        TestHost.idle();
        WallpaperSettings recreated = controller.get();
        // After recreate, the deep link must not open the store a second time.
        assertTrue("the store is not opened again", shown(recreated) != 2);
        click(recreated, 0, "pref_tutorial");
        pictures = recreated.getFragment(5).getView().findViewById(R.id.tutorial_pager);
        // Every tutorial picture must be one of the three known drawables, and each one after the
        // first must differ from the first.
        for (int i = 0; i < pictures.getChildCount(); i++) {
            android.widget.ImageView image = pictures.getChildAt(i).findViewById(R.id.tutorial_image);
            int picture = shadowOf(image.getDrawable()).getCreatedFromResId();
            assertTrue(picture == R.drawable.tutorial_clock || picture == R.drawable.tutorial_keyboard || picture == R.drawable.tutorial_free);
            assertTrue("each page keeps its own picture", i == 0 || picture != shadowOf(((android.widget.ImageView)
                    pictures.getChildAt(0).findViewById(R.id.tutorial_image)).getDrawable()).getCreatedFromResId());
        }
    }
}
