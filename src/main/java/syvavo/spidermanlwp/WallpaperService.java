/*
 * Runs the live wallpaper: it supplies the scene renderer and engine, and on create wires Gmail,
 * missed-call and SMS monitors to that renderer. Whether each monitor is enabled comes from shared
 * preferences gated by purchase state. This is recomputed on every preference change and unlock
 * change, and the preferences are then forwarded to the renderer. onDestroy undoes the
 * registrations made in onCreate.
 */
package syvavo.spidermanlwp;

import android.content.SharedPreferences;

import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import fishnoodle._syvavo.GmailListener;
import fishnoodle._syvavo.GmailMonitor;
import fishnoodle._syvavo.MissedCallListener;
import fishnoodle._syvavo.MissedCallMonitor;
import fishnoodle._syvavo.SmsListener;
import fishnoodle._syvavo.SmsMonitor;
import fishnoodle._syvavo.icon.AppIcon;
import fishnoodle._engine30.BaseWallpaperService;
import fishnoodle._engine30.WallpaperRenderer;

public class WallpaperService extends BaseWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, MarketCallback {
	
	private boolean smsEnabled = true;
	private boolean gmailEnabled = true;
	private boolean missedCallEnabled = true;
	private GmailMonitor gmailMonitor = null;
	private MissedCallMonitor missedCallMonitor = null;
	private SmsMonitor smsMonitor = null;
    com.google.analytics.tracking.android.Tracker analyticsTracker = null;
    long timestamp = 0;
	
	@Override
	protected WallpaperRenderer createWallpaperController() {
		return createController();
	}
	
	/**
	 * The return type keeps the controller a SceneRenderer, which onSharedPreferenceChanged
	 * and onUnlockStateChanged cast to.
	 */
	protected SceneRenderer createController() {
		return new SceneRenderer();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this);
	}
	
	@Override
	public void onCreate() {
        analyticsTracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-00000000-0");
		super.onCreate();
		PurchaseManager.registerListener(this, this);
        AppIcon.set(this, R.drawable.icon);

        AnalyticsHelper.track(this, analyticsTracker);

		gmailMonitor = new GmailMonitor(this);
		missedCallMonitor = new MissedCallMonitor(this);
		smsMonitor = new SmsMonitor(this);
		// The controller is cast to each listener type, so createController must return an object
		// implementing all three, or these casts throw.
		gmailMonitor.setListener((GmailListener) controller);
		missedCallMonitor.setListener((MissedCallListener) controller);
		smsMonitor.setListener((SmsListener) controller);
		
		final SharedPreferences prefs = getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// A null key applies the current preferences. This must follow monitor creation, since it
		// calls setEnabled on all three, and it runs before they register.
		onSharedPreferenceChanged(prefs, null);

		gmailMonitor.register();
		missedCallMonitor.register();
		smsMonitor.register();
	}
	
	@Override
	public void onDestroy() {
		PurchaseManager.unregisterListener(this);
		gmailMonitor.unregister();
		missedCallMonitor.unregister();
		smsMonitor.unregister();
		final SharedPreferences prefs = getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// All three flags are recomputed whatever the key. SMS and Gmail follow their preference,
		// default off, when classic features are unlocked or the wallpaper is purchased, while
		// missed calls need the wallpaper purchase itself. Otherwise each is forced off.
		if (PurchaseManager.isClassicFeaturesUnlocked() || PurchaseManager.isWallpaperPurchased()) {
			smsEnabled = prefs.getBoolean("pref_sms", false);
		} else {
			smsEnabled = false;
		}
		
		smsMonitor.setEnabled(smsEnabled);
		if (PurchaseManager.isClassicFeaturesUnlocked() || PurchaseManager.isWallpaperPurchased()) {
		    gmailEnabled = prefs.getBoolean("pref_gmail", false);
		} else {
		    gmailEnabled = false;
		}
		
		gmailMonitor.setEnabled(gmailEnabled);
		if (PurchaseManager.isWallpaperPurchased()) {
		    missedCallEnabled = prefs.getBoolean("pref_missedcall", false);
		} else {
		    missedCallEnabled = false;
		}
		
		missedCallMonitor.setEnabled(missedCallEnabled);
		((SceneRenderer) controller).onPrefsChanged(prefs);
	}
	
	@Override
	public void onUnlockStateChanged() {
		final SharedPreferences prefs = getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
		// Reapplies the gating with the new purchase state, then tells the renderer classic mode
		// is not allowed.
		onSharedPreferenceChanged(prefs, null);
		
		((SceneRenderer) controller).setClassicAllowed(false);
	}

    @Override
    public void onRefreshFailed() {
    }

}
