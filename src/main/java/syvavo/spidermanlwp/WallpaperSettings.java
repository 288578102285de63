/*
 * Runs a seven-page settings pager whose fragment classes getFragmentClass picks by index, with
 * pages 0 and 1 as the standard and classic settings and page 2 as the store. The wallpaper mode
 * preference decides whether the home page is 0 or 1, and back from pages 3 to 6 returns there. A
 * store request from the launching intent is held until purchases load, then opens the section the
 * intent names. Menu music is rebuilt through a runnable posted to the main handler on resume and
 * on music preference changes, with this activity's lock guarding the player and its flags.
 */
package syvavo.spidermanlwp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;

import syvavo.spidermanlwp.fragment.BasePagerActivity;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;
import syvavo.spidermanlwp.market.UpsellFragment;
import syvavo.spidermanlwp.settings.ClassicSettingsFragment;
import fishnoodle._engine30.AppNotice;

public class WallpaperSettings extends BasePagerActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Either "classic", which makes page 1 the home page, or any other value, which makes it page
     * 0.
     */
    private String wallpaperMode = "standard";

    /**
     * Set in onCreate when the intent asks for the store, and consumed by the next
     * onPurchasesLoaded.
     */
    private boolean marketOpenPending = false;
    /**
     * Saved across recreation so the intent's store request is honoured only once.
     */
    private boolean marketRequested = false;
    private String marketPage = "";

    /**
     * The player, music preference and the paused and active flags are written under this
     * activity's lock.
     */
    MediaPlayer menuMusicPlayer = null;
    boolean playMusic = true;
    boolean paused = false;
    boolean active = false;
    private final Handler handler = new Handler();
    private Runnable musicUpdater = new SoundUpdateRunnable(this);

    @Override
    protected Class<? extends Fragment> getFragmentClass(int pageIndex) {
        Class<? extends Fragment> result = null;

        // Indices match the scrollTo calls below: 0 standard settings, 1 classic settings, 2
        // store, 3 to 6 the remaining pages; any other index gives null.
        switch (pageIndex) {
            case 0:
                result = SettingsFragment.class;
                break;

            case 1:
                result = ClassicSettingsFragment.class;
                break;

            case 2:
                result = StorefrontFragment.class;
                break;

            case 3:
                result = LegalFragment.class;
                break;

            case 4:
                result = UpsellFragment.class;
                break;

            case 5:
                result = TutorialFragment.class;
                break;
                
            case 6:
                result = ContactPictureFragment.class;
                break;

            default:
                break;
        }

        return result;
    }

    @Override
    protected boolean canGoBack(int wantedPage) {
        // Only the store page allows going back
        return (wantedPage == 2);
    }

    @Override
    protected int getPageCount() {
        // Must match the cases 0 to 6 in getFragmentClass.
        return 7;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_settings_layout;
    }

    public void showWallpaperPage() {
        if (TextUtils.equals(wallpaperMode, "classic")) {
            scrollTo(1, true, true);
        } else {
            scrollTo(0, true, true);
        }
    }

    @Override
    public void showStorefront() {
        scrollTo(2, true, false);
    }

    /**
     * The "more" entries of both settings pages open the store.
     */
    public void launchSettings() {
        showStorefront();
    }

    public void showDefaultMarket() {
        // Each market method goes to the store page, differing only in the runnable handed to
        // scrollToPage.
        scrollToPage(2, true, false, new PremiumPromptRunnable(WallpaperSettings.this));
    }

    public void showWallpaperMarket() {
        scrollToPage(2, true, false, new WallpaperMarketRunnable(WallpaperSettings.this));
    }

    public void showKeyboardMarket() {
        scrollToPage(2, true, false, new KeyboardMarketRunnable(WallpaperSettings.this));
    }

    public void showAppWidgetClockMarket() {
        scrollToPage(2, true, false, new ClockWidgetMarketRunnable(WallpaperSettings.this));
    }

    public void showAppWidgetStickerMarket() {
        scrollToPage(2, true, false, new StickerWidgetMarketRunnable(WallpaperSettings.this));
    }

    public void showUtilitiesMarket() {
        scrollToPage(2, true, false, new UtilitiesMarketRunnable(WallpaperSettings.this));
    }

    public void showLegal() {
        scrollTo(3, true, false);
    }

    public void showWhatsHot() {
        scrollTo(4, true, false);
    }

    public void showTutorial() {
        scrollTo(5, true, false);
    }

    public void showContactPictures() {
        scrollTo(6, true, false);
    }

    @Override
    public void onBackPressed() {
        // Pages 3 to 6 return to the mode's home page instead of leaving; pages 0, 1 and 2 use the
        // default back behaviour.
        if (getCurrentPosition() == 3 || getCurrentPosition() == 4 || getCurrentPosition() == 5  || getCurrentPosition() == 6) {
            showWallpaperPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // A null key makes the handler refresh both the mode and the music settings.
        onSharedPreferenceChanged(prefs, null);

        // Restored here, before the check below, so a recreated activity does not open the store
        // again.
        if (savedInstanceState != null) {
            marketRequested = savedInstanceState.getBoolean("save_show_market", false);
        }
        Intent intent = getIntent();
        final boolean showMarket = (intent != null) ? intent.getBooleanExtra("show_market", false) : false;
        // Opening the store is deferred until onPurchasesLoaded. If the page extra is absent,
        // marketPage becomes null and the default storefront opens.
        if (showMarket && !marketRequested) {
            marketRequested = true;
            marketOpenPending = true;
            marketPage = intent.getStringExtra("market_page");
        }

        handler.postDelayed(new ShowWallpaperRunnable(this), 1000);
    }

    @Override
    public void onPurchasesLoaded(final boolean unlockChanged) {
        // Read before the super call, so the choice below uses the commit state at entry.
        final boolean saveable = isCommitAllowed();
        super.onPurchasesLoaded(unlockChanged);

        if (marketOpenPending) {
            marketOpenPending = false;
            // Unknown or null page names fall through to the default storefront; e.g. "keyboard"
            // opens the keyboard section.
            if (TextUtils.equals(marketPage, "utilities")) {
                showUtilitiesMarket();
            } else if (TextUtils.equals(marketPage, "appwidgetsticker")) {
                showAppWidgetStickerMarket();
            } else if (TextUtils.equals(marketPage, "appwidgetclock")) {
                showAppWidgetClockMarket();
            } else if (TextUtils.equals(marketPage, "keyboard")) {
                showKeyboardMarket();
            } else if (TextUtils.equals(marketPage, "wallpaper")) {
                showWallpaperMarket();
            } else {
                showStorefront();
            }
        } else if (saveable) {
            if (!PurchaseManager.isWallpaperPurchased()) {
                showStorefront();
            } else {
                AppNotice.show(this, getString(R.string.app_name_paid), 0, 4);
            }
        }
    }

    @Override
    protected void showFragment(Fragment fragment, String id, boolean changed) {
        // The store fragment receives the section id; other MarketCallback fragments only re-read
        // the unlock state.
        if (fragment instanceof StorefrontFragment) {
            ((StorefrontFragment) fragment).showSection(id, changed);
        } else if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onUnlockStateChanged();
        }
    }

    @Override
    protected void setFragmentVisible(Fragment fragment, boolean visible) {
        // Unlock state is re-read whether the fragment is being shown or hidden.
        if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onUnlockStateChanged();
        }
    }

    @Override
    protected void hideFragment(Fragment fragment) {
        if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onRefreshFailed();
        }
    }

    @Override
    public void setPendingTitle(String purchasedId) {
        super.setPendingTitle(purchasedId);

        // After recording the pending title, returns to the home page for the current mode.
        showWallpaperPage();
    }

    @Override
    protected void openTitle(String purchasedId) {
        // Either settings fragment may not exist yet, so each is notified only when present; the
        // casts require pages 1 and 0 to hold these classes.
        final ClassicSettingsFragment legacyFragment = (ClassicSettingsFragment) getFragment(1);
        if (legacyFragment != null) {
            legacyFragment.onProductPurchased(purchasedId);
        }
        final SettingsFragment settingsFragment = (SettingsFragment) getFragment(0);
        if (settingsFragment != null) {
            settingsFragment.markUnlocked(purchasedId);
        }
    }

    final void scheduleMusicUpdate() {
        // musicUpdater runs later on the handler's thread rather than inside the caller.
        handler.post(musicUpdater);
    }

    final synchronized void updateMusic() {
        // Any old player is stopped and released first, so every call starts from none. In silent
        // or vibrate mode no new player is made; otherwise the raw resource named menu_music is
        // loaded and set to loop, but it is not started here.
        if (menuMusicPlayer != null) {
            menuMusicPlayer.stop();
            menuMusicPlayer.release();
            menuMusicPlayer = null;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                return;
            }
        }

        final int musicRes = getResources().getIdentifier("menu_music", "raw", getPackageName());
        if (menuMusicPlayer == null) {
            menuMusicPlayer = MediaPlayer.create(this, musicRes);
            // create returns null when the resource is missing or cannot be played
            if (menuMusicPlayer != null) {
                menuMusicPlayer.setLooping(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS).unregisterOnSharedPreferenceChangeListener(this);
        // Pending updates are removed and the player released under the same lock updateMusic
        // holds, so the two cannot interleave.
        synchronized (this) {
            handler.removeCallbacks(musicUpdater);
            active = false;
            if (menuMusicPlayer != null) {
                menuMusicPlayer.stop();
                menuMusicPlayer.release();
                menuMusicPlayer = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (this) {
            // Removing the pending update keeps a queued rebuild from running while paused; the
            // player is paused, not released.
            handler.removeCallbacks(musicUpdater);
            paused = true;
            if (menuMusicPlayer != null) {
                menuMusicPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (this) {
            paused = false;
            // Queues musicUpdater again, since onPause removed any pending one.
            scheduleMusicUpdate();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back in onCreate before the intent is checked.
            outState.putBoolean("save_show_market", marketRequested);
        }
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // A null or empty key refreshes everything. The mode switch happens only while on page 0
        // or 1 with target -1, 0 or 1. E.g. switching to classic on page 0 with target -1 calls
        // goToPage(1), while on the store page nothing moves.
        if (TextUtils.isEmpty(key) || TextUtils.equals(key, "pref_wallpaper_mode")) {
            wallpaperMode = prefs.getString("pref_wallpaper_mode", "standard");
            if (getCurrentPosition() == 0 || getCurrentPosition() == 1) {
                if (getTargetPage() == -1 || getTargetPage() == 0 || getTargetPage() == 1) {
                    if (TextUtils.equals(wallpaperMode, "classic")) {
                        goToPage(1);
                    } else {
                        goToPage(0);
                    }
                }
            }
        }
        if (TextUtils.isEmpty(key) || TextUtils.equals(key, "pref_playmusic")) {
            synchronized (this) {
                // Defaults to on when unset; the update is queued on the handler rather than run
                // here.
                playMusic = prefs.getBoolean("pref_playmusic", true);
                scheduleMusicUpdate();
            }
        }
    }
}
