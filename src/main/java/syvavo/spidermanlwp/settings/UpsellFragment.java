/*
 * Full-screen promotion screen. onCreateView wires five buttons to listener objects that hold this
 * fragment. onUnlockStateChanged maps the PurchaseManager state to mark methods, which swap
 * purchased button backgrounds, disable clicks and set three ownership flags. Once all three flags
 * are true, notifyIfAllUnlocked gives the stored pending title to the host activity.
 * onRefreshFailed shows a toast, and onActivityCreated sends a screen view to an analytics
 * tracker.
 */
package syvavo.spidermanlwp.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.fragment.PagerCallbacks;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class UpsellFragment extends Fragment implements MarketCallback {
  private Tracker analytics = null;
  private String m_pendingTitleAfterListclick = null;

  /**
   * Only ever set to true by the mark methods; all three together let notifyIfAllUnlocked reach
   * the host.
   */
  private boolean m_wallpaper_had_been_bought = false;
  private boolean m_ultimate_pack_had_been_bought = false;
  private boolean m_clock_had_been_bought = false;

  UnlockListener unlockListener;
  UltimateListener ultimateListener;
  KeyboardListener keyboardListener;
  ClockListener clockListener;
  SettingsListener settingsListener;

  private void markUltimatePurchased()
  {
    View root = getView();
    // getView is null before onCreateView or after the view is destroyed; the flags below are
    // still set either way.
    if (root != null) {
      Button button = (Button) root.findViewById(R.id.fs_ultimate_btn);
      button.setBackgroundResource(R.drawable.fullscreen_ultimate_purchased);
      button.setClickable(false);
    }

    // The ultimate pack covers every item, so all three flags are set; each mark call runs
    // notifyIfAllUnlocked, and only the last one finds all three true.
    markWallpaperPurchased();
    markUltimateUnlocked();
    markClockUnlocked();
  }
  private void markWallpaperAndClockPurchased()
  {
    markWallpaperPurchased();
    markClockUnlocked();
  }
  private void markWallpaperPurchased() {
    // Update this interface to reflect this purchase
    m_wallpaper_had_been_bought = true;
    View root = getView();
    // Without a view only the flag is recorded, so the button is not restyled.
    if (root != null) {
      Button button = (Button) root.findViewById(R.id.fs_unlock_wallpaper_btn);
      button.setBackgroundResource(R.drawable.fullscreen_unlock_purchased);
      button.setClickable(false);
    }
    notifyIfAllUnlocked();
  }
  /**
   * Sets only the flag; the ultimate button is restyled only by markUltimatePurchased.
   */
  private void markUltimateUnlocked() {
    // Update this interface to reflect this purchase
    m_ultimate_pack_had_been_bought = true;
    notifyIfAllUnlocked();
  }
  private void markClockUnlocked() {
    m_clock_had_been_bought = true;
    View root = getView();
    if (root != null) {
      Button button = (Button) root.findViewById(R.id.fs_clock_btn);
      button.setBackgroundResource(R.drawable.fullscreen_clock_purchased);
      button.setClickable(false);
    }
    notifyIfAllUnlocked();
  }
  private void notifyIfAllUnlocked() {
    // Example: after markWallpaperAndClockPurchased two flags are true, and nothing is sent until
    // the ultimate flag also becomes true.
    if (m_wallpaper_had_been_bought && m_ultimate_pack_had_been_bought && m_clock_had_been_bought)
    {
      PagerCallbacks callbacks = (PagerCallbacks)getActivity();
      if (callbacks != null)
        callbacks.setPendingTitle(m_pendingTitleAfterListclick);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saved) {
    // Inflated with a null parent, so no layout params from a container are applied.
    View root = inflater.inflate(R.layout.upsell_fullscreen, null);

    // Link buttons to listeners
    Button button = (Button)root.findViewById(R.id.fs_settings_btn);
    settingsListener = new SettingsListener(this);
    button.setOnClickListener(settingsListener);

    button = (Button)root.findViewById(R.id.fs_ultimate_btn);
    ultimateListener = new UltimateListener(this);
    button.setOnClickListener(ultimateListener);

    button = (Button)root.findViewById(R.id.fs_clock_btn);
    clockListener = new ClockListener(this);
    button.setOnClickListener(clockListener);

    button = (Button)root.findViewById(R.id.fs_keyboard_btn);
    keyboardListener = new KeyboardListener(this);
    button.setOnClickListener(keyboardListener);

    button = (Button)root.findViewById(R.id.fs_unlock_wallpaper_btn);
    unlockListener = new UnlockListener(this);
    button.setOnClickListener(unlockListener);

    return root;
  }

  @Override
  public void onRefreshFailed() {
    android.support.v4.app.FragmentActivity activity = getActivity();
    if (activity != null) {
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(activity, getResources().getString(R.string.market_restoring), 0).show();
    }
  }

  @Override
  public void onUnlockStateChanged() {
    // Unlock as approprite for each item
    if (PurchaseManager.isClassicUltimatePackPurchased()) {
      markUltimatePurchased();
    }
    else if (PurchaseManager.isClassicBundlePurchased()) {
      markWallpaperAndClockPurchased();
    }
    else if (PurchaseManager.isClassicFeaturesUnlocked()) {
      markWallpaperPurchased();
    }
    else if (PurchaseManager.isClassicRingtoneUnlocked()) {
      markUltimateUnlocked();
    }
    else if (PurchaseManager.isClassicPackUnlocked()) {
      markClockUnlocked();
    }
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // The activity exists by this callback, so getActivity is used directly; the tracker is kept
    // in a field.
    analytics = GoogleAnalytics.getInstance(getActivity().getApplicationContext()).getTracker("UA-00000000-0");
    analytics.sendView("/SpiderheadLWPPromoScreenStartup");
  }
}
