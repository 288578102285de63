/*
 * Configuration screen for the clock widget, with four pages: digital, analog and classic
 * settings, then the storefront. The chosen clock type is kept in the WallpaperPrefs key
 * pref_appwidget_clock_type. onLaunched writes it from the launch extras, and
 * onSharedPreferenceChanged reads it back to move to the matching settings page. The analog and
 * classic pages are chosen only when their purchase or unlock check passes; otherwise the digital
 * page is used. Storefront events reach fragments through MarketCallback.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.fragment.WidgetConfigActivity;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

public class ClockAppWidgetConfigurationActivity extends WidgetConfigActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Expected values are "digital", "analog" or "classic"; the page choices treat any other value
     * as digital.
     */
    String clockType = "digital";

    /**
     * onCreate writes digital as the stored type only while this is still true, and onLaunched
     * clears it.
     */
    private boolean firstRun = true;

    @Override
    protected void onLaunched(Intent intent) {
        Bundle extras = intent.getExtras();

        firstRun = false;
        
        if (extras != null) {
            clockType = extras.getString("appwidgetclocktype");

            // A missing or empty extra falls back to digital.
            if (TextUtils.isEmpty(clockType)) {
                clockType = "digital";
            }

            // Storing the type, rather than only the field, is what onSharedPreferenceChanged
            // reads when it picks the page.
            SharedPreferences preferences = getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref_appwidget_clock_type", clockType);
            editor.commit();
        }
    }

    @Override
    protected void showFragment(Fragment fragment, String pendingTitle, boolean animate) {
        // The storefront gets the pending section title; any other market-aware fragment just
        // refreshes its unlock state.
        if (fragment instanceof StorefrontFragment) {
            ((StorefrontFragment) fragment).showSection(pendingTitle, animate);
        } else if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onUnlockStateChanged();
        }
    }

    @Override
    protected void setFragmentVisible(Fragment fragment, boolean animate) {
        if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onUnlockStateChanged();
        }
    }

    @Override
    protected void hideFragment(Fragment fragment) {
        // Hiding is reported to market-aware fragments as onRefreshFailed.
        if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onRefreshFailed();
        }
    }

    @Override
    protected void openTitle(String pendingTitle) {
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Positions must agree with getPageCount and with the page indices used by scrollTo,
        // goToPage and showStorefront.
        switch (position) {
            case 0:
                return DigitalClockSettingsFragment.class;

            case 1:
            	return AnalogClockSettingsFragment.class;
                
            case 2:
            	return ClassicClockSettingsFragment.class;
                
            case 3:
                return StorefrontFragment.class;

            default:
                return null;
        }
    }

    @Override
    public void setPendingTitle(String title) {
        super.setPendingTitle(title);

        // Reset the current page now that the title is changed.
        if (TextUtils.equals(clockType, "analog")) {
            // Analog needs the widget clock purchase and classic needs the classic pack; without
            // them the page falls back to 0.
            if (PurchaseManager.isAppWidgetClockPurchased()) {
                scrollTo(1, true, true);
            } else {
                scrollTo(0, true, true);
            }
        } else if (TextUtils.equals(clockType, "classic")) {
            if (PurchaseManager.isClassicPackUnlocked()) {
                scrollTo(2, true, true);
            } else {
                scrollTo(0, true, true);
            }
        } else {
            scrollTo(0, true, true);
        }
    }
    
    @Override
    protected boolean canGoBack(int position) {
        // Only the storefront page allows going back.
        return position == 3;
    }
    
	@Override
	protected int getPageCount() {
		return 4;
	}

    @Override
    public void showStorefront() {
        // Opens the storefront page with a ConfigurationPurchaseRunnable bound to this activity.
        scrollToPage(3, true, false, new ConfigurationPurchaseRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Window features must be requested before content is set, so this comes before
    	// super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);

        if (firstRun) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref_appwidget_clock_type", "digital");
            editor.commit();
        }

        preferences.registerOnSharedPreferenceChangeListener(this);
        // A null key makes onSharedPreferenceChanged run a full refresh and choose the starting
        // page.
        onSharedPreferenceChanged(preferences, null);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A null or empty key, as passed from onCreate, also triggers the update.
        if (TextUtils.isEmpty(key) || TextUtils.equals(key, "pref_appwidget_clock_type")) {
            clockType = preferences.getString("pref_appwidget_clock_type", "digital");

            // Leaves the page alone while the storefront, or any page beyond the three settings
            // pages, is showing.
            if ((getCurrentPosition() != 0
                        && getCurrentPosition() != 1
                        && getCurrentPosition() != 2)) {
                return;
            }

            // Also stays put when a scroll toward a non-settings page is pending; a target of -1
            // is let through.
            if (getTargetPage() != -1
                    && getTargetPage() != 0
                    && getTargetPage() != 1
                    && getTargetPage() != 2) {
                return;
            }

            // Example: analog without the widget purchase goes to page 0, and with it to page 1.
            if (TextUtils.equals(clockType, "analog")) {
                if (PurchaseManager.isAppWidgetClockPurchased()) {
                    goToPage(1);
                } else {
                    goToPage(0);
                }
            } else if (TextUtils.equals(clockType, "classic")) {
                if (PurchaseManager.isClassicPackUnlocked()) {
                    goToPage(2);
                } else {
                    goToPage(0);
                }
            } else {
                goToPage(0);
            }
        }
    }
}
