/*
 * Base for the clock widget settings pages. It binds them to the "WallpaperPrefs" store, listens
 * there for changes, and routes refreshes through postScreenUpdate. That method captures the
 * purchase state and posts updatePreferences to the main looper. It also opens the store page at
 * most once, when the widget asked for an unlock and the item is still locked. That one-time flag
 * is kept across saved state. Subclasses supply the XML, the purchase check, launch-extra parsing
 * and the per-key change handling.
 */
package syvavo.spidermanlwp.appwidget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.fragment.BaseWidgetConfigFragment;
import syvavo.spidermanlwp.fragment.PagerCallbacks;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;
import fishnoodle._engine30.AppContext;

public abstract class ClockSettingsBaseFragment extends BaseWidgetConfigFragment implements SharedPreferences.OnSharedPreferenceChangeListener, MarketCallback {

  /**
   * Set the first time the promo check passes, even when nothing is shown. This ends further
   * attempts and is saved in the instance state.
   */
  protected boolean launchedPromoActivity;
  protected boolean promoEnabled;
  /**
   * Set by subclasses from launch extras; false means the promo check never opens the store.
   */
  protected boolean unlockRequested;

  /**
   * Null until onCreate, so any postScreenUpdate before then is dropped.
   */
  private Handler handler;

  public ClockSettingsBaseFragment() {
    this.launchedPromoActivity = false;
    this.promoEnabled = true;
    this.unlockRequested = false;
    this.handler = null;
  }

  protected abstract int getSettingsXmlRes();

  protected abstract boolean isPurchased();

  @Override
  protected void onLaunched(Intent intent) {
    this.promoEnabled = false;
  }

  // Opens the unlock promo once when the widget asked for it and the item is not purchased yet.
  private void maybeShowPromo(boolean committed) {
    // A null activity means the fragment is detached, and the check is skipped without consuming
    // the one-time flag.
    PagerCallbacks pagerCallbacks = (PagerCallbacks) getActivity();
    if (pagerCallbacks != null) {
      // From onUnlockStateChanged the argument is isCommitAllowed() itself, so the test becomes !x
      // || x and always passes. From onActivityCreated and restoreViewState it is false, so it
      // passes only when isCommitAllowed() is false.
      if (!pagerCallbacks.isCommitAllowed() || committed) {
        if (this.unlockRequested && !this.launchedPromoActivity) {
          // The flag is set before the purchase check, so a purchased item also uses up the single
          // chance.
          this.launchedPromoActivity = true;
          if (!this.isPurchased()) {
            pagerCallbacks.showStorefront();
          }
        }
      }
    }
  }

  @Override
  public void onUnlockStateChanged() {
    Activity activity = getActivity();
    if (activity != null) {
      PagerCallbacks pagerCallbacks = (PagerCallbacks) activity;
      this.maybeShowPromo(pagerCallbacks.isCommitAllowed());
      // A null key matches none of the keyed branches in the subclass handlers.
      onSharedPreferenceChanged(activity.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS), null);
    }
    // This posts even when detached; updatePreferences later skips its work if the screen is null.
    this.postScreenUpdate();
  }

  @Override
  public void onRefreshFailed() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Bound to the main looper, so updatePreferences runs on the UI thread whichever thread posts.
    this.handler = new Handler(AppContext.getContext().getMainLooper());
    // This must come before inflation so the XML preferences load and save through the same store
    // that the listener watches.
    getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
    addPreferencesFromResource(getSettingsXmlRes());
  }

  protected void updatePreferences(boolean purchased) {
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    if (preferenceScreen != null) {
      Preference morePreference = preferenceScreen.findPreference("pref_morespiderman");
      if (morePreference != null) {
        // The entry is removed only when all six checks pass; any one false keeps it.
        if (PurchaseManager.isUnlockAllPurchased() && PurchaseManager.isWallpaperPurchased() && PurchaseManager.isAppWidgetClockPurchased() && PurchaseManager.isStickerWidgetPurchased() && PurchaseManager.isUtilityWidgetsPurchased() && PurchaseManager.isKeyboardInstalled(AppContext.getContext())) {
          preferenceScreen.removePreference(morePreference);
        }
      }
    }
  }

  /**
   * The saved view state is restored at the end of onActivityCreated.
   */
  private void restoreViewState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The flag is restored before the check, so a page that already showed the store does not
      // show it again.
      this.launchedPromoActivity = savedInstanceState.getBoolean("save_launched_promo_activity", false);
      this.maybeShowPromo(false);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Preference preference = this.getPreferenceScreen().findPreference("pref_morespiderman");
    if (preference != null) {
      preference.setOnPreferenceClickListener(new MoreAppsClickListener(this));
    }

    SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
    // This registration is paired with the unregister in onDestroy.
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    // A null key makes subclasses do no keyed reload, then the posted refresh rereads the stored
    // values.
    this.onSharedPreferenceChanged(sharedPreferences, null);
    this.postScreenUpdate();

    // Fresh pages check the promo here; restored ones do it in restoreViewState below.
    if (savedInstanceState == null) {
      this.maybeShowPromo(false);
    }
    restoreViewState(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    // Unregistering first stops change callbacks from reaching a fragment that is being destroyed.
    AppContext.getContext().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS).unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("save_launched_promo_activity", this.launchedPromoActivity);
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }

  @Override
  public void onPageSelected() {
    // Selecting the page runs the same path as an unlock change: promo check, change callback,
    // refresh.
    this.onUnlockStateChanged();
  }

  /**
   * The purchase state is captured when the refresh is posted, not when it runs.
   */
  protected final void postScreenUpdate() {
    boolean purchased = this.isPurchased();
    if (this.handler != null) {
      this.handler.post(new ScreenUpdateRunnable(this, purchased));
    }
  }
}
