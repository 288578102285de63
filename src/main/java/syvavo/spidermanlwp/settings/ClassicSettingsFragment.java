/*
 * Drives the classic wallpaper settings screen, whose values live in "WallpaperPrefs", and locks
 * or unlocks premium and ringtone options using PurchaseManager. onCreate inflates the preferences
 * and wires their click listeners. onActivityCreated registers for preference changes, runs a
 * single Gmail and SMS availability pass, loads the wallpaper mode list and calls
 * updatePreferences. Purchase callbacks go to onProductPurchased, which flags a feature purchase,
 * and then to onUnlockStateChanged, which saves SMS and Gmail as on and posts RefreshRunnable to
 * the UI thread. The fragment tracks at most one ringtone dialog and saves, across recreation,
 * whether that dialog was open and whether the restore toast was shown.
 */
package syvavo.spidermanlwp.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.WallpaperSettings;
import syvavo.spidermanlwp.fragment.PreferenceHostFragment;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._syvavo.preference.UpsellCheckBoxPreference;
import com.google.android.gm.contentprovider.GmailContract;

import fishnoodle._syvavo.preference.OnUpsellClickListener;
import fishnoodle._syvavo.preference.UpsellPreference;

/**
 * Settings page backed by the "WallpaperPrefs" file. It reacts to purchase callbacks, preference
 * changes and dialog dismissal, and marks locked options with upsell state.
 */
public class ClassicSettingsFragment extends PreferenceHostFragment implements Dialog.OnDismissListener, SharedPreferences.OnSharedPreferenceChangeListener, MarketCallback, OnUpsellClickListener
{
    /**
     * Cached result of isClassicFeaturesUnlocked. It is refreshed only by an updatePreferences
     * pass that has both an activity and a screen, and it is false before the first such pass.
     */
    boolean isPremiumUser   = false;
    /**
     * Cached result of isClassicRingtoneUnlocked, refreshed by the same passes as isPremiumUser.
     */
    boolean isRingtoneUnlocked = false;
    /**
     * Set by onProductPurchased for the two feature SKUs. It is cleared after a refresh runs, or
     * when a state change arrives with no activity, so it marks one pending refresh.
     */
    boolean featuresPurchased  = false;
    /**
     * Saved across recreation so the restoring toast appears at most once for this screen.
     */
    boolean isRestoreToastShown= false;

    /**
     * The one ringtone dialog currently open, or null. It is cleared by onDismiss and onDestroy.
     */
    Dialog  activeDialog = null;


    /**
     * Built once and reused, so the ringtone preference and the dialog restore in
     * onActivityCreated go through the same listener instance.
     */
    Preference.OnPreferenceClickListener ringtoneClickListener = new RingtoneClickListener(this);


    /**
     * Syncs upsell flags and listeners with the current unlock state. It does nothing until both
     * the activity and the preference screen exist. enableUpsell is not read. hideRingtone removes
     * the ringtone category when the ringtone is still locked.
     */
    void updatePreferences(boolean enableUpsell, boolean hideRingtone)
    {
        FragmentActivity 	activity= getActivity();
        PreferenceScreen screen  = getPreferenceScreen();

        // A skipped pass leaves both cached unlock flags at the values from the last full pass.
        if ((activity != null) && (screen != null))
        {
            // Read fresh on every call so the screen tracks unlocks made since the last pass.
            isPremiumUser   = PurchaseManager.isClassicFeaturesUnlocked();
            isRingtoneUnlocked = PurchaseManager.isClassicRingtoneUnlocked();

            // Show if the upsell is active or not
            UpsellCheckBoxPreference obj = (UpsellCheckBoxPreference) screen.findPreference("pref_sms");
            // pref_sms can be missing because onSharedPreferenceChanged removes it on devices
            // without telephony. The lookup then returns null.
            if (obj != null)
            {
                // The lock follows the inverse of the premium flag, so a purchase unlocks the box
                // on the next pass.
                obj.setLocked(!isPremiumUser);
                obj.setOnUpsellClickListener(this);
                // Ticks the box only right after a purchase, not on every pass, so a premium user
                // can still turn it off later.
                if (isPremiumUser && featuresPurchased)
                    obj.setChecked(true);
            }

            obj = (UpsellCheckBoxPreference) screen.findPreference("pref_gmail");
            // Gmail gets upsell wiring only when its labels are readable. Otherwise it stays
            // disabled, which matches the false value that onSharedPreferenceChanged stores.
            if (GmailContract.canReadLabels(activity))
            {
                obj.setLocked(!isPremiumUser);
                obj.setOnUpsellClickListener(this);
                if (isPremiumUser && featuresPurchased)
                    obj.setChecked(true);
            }
            else
            {
                obj.setEnabled(false);
            }

            obj = (UpsellCheckBoxPreference) screen.findPreference("pref_sounds");
            // Sounds has no availability test and is locked, wired and ticked the same way on
            // every device.
            obj.setLocked(!isPremiumUser);
            obj.setOnUpsellClickListener(this);
            if (isPremiumUser && featuresPurchased)
                obj.setChecked(true);

            // The ringtone item depends only on isRingtoneUnlocked, not on the premium flag.
            UpsellPreference ringtonePref = (UpsellPreference) screen.findPreference("pref_installringtone");
            if (ringtonePref != null)
            {
                // Remove the whole ringtone category when hiding is requested and the ringtone is not unlocked
                if (hideRingtone && !isRingtoneUnlocked)
                {
                    PreferenceCategory category = (PreferenceCategory) screen.findPreference("cat_ringtone");
                    if (category != null)
                        screen.removePreference(category);
                }
                else
                {
                    // Example: ringtone bought but features not bought. The ringtone is unlocked
                    // and gets ringtoneClickListener, while SMS, Gmail and sounds stay locked.
                    ringtonePref.setLocked(!isRingtoneUnlocked);
                    ringtonePref.setOnUpsellClickListener(this);

                    // A locked ringtone gets no click listener, leaving only the upsell listener
                    // attached.
                    if (isRingtoneUnlocked)
                        ringtonePref.setOnPreferenceClickListener(ringtoneClickListener);
                    else
                        ringtonePref.setOnPreferenceClickListener(null);
                }
            }
        }
    }


    @Override
    public void onPageSelected()
    {
        // Selecting the page runs the same path as a purchase callback, so the screen is re-synced
        // each time the page is shown.
        onUnlockStateChanged();
    }


    @Override
    public View	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so container is not used for layout parameters. The
        // fragment machinery attaches the returned view.
        return inflater.inflate(R.layout.settings_layout, null);
    }

    /**
     * Ends in the same settings.launchSettings() call as the "pref_morespiderman" click listener.
     */
    @Override
    public void onUpsellClick(Preference preference)
    {
        // The cast requires the host to be WallpaperSettings. A detached fragment returns null
        // here, and the click is then ignored.
        WallpaperSettings settings = (WallpaperSettings) getActivity();

        if (settings != null)
        {
            Log.v("Spiderman", "Launching Settings");
            settings.launchSettings();
        }
    }


    /**
     * The flag is read in two places. onUnlockStateChanged uses it to store SMS and Gmail as on,
     * and updatePreferences uses it to tick SMS, Gmail and sounds once the premium unlock is seen.
     */
    public void onProductPurchased(String sku)
    {
        // Only these two SKUs set featuresPurchased. Other purchases leave it unchanged.
        if (TextUtils.equals(sku, "spiderman_ultimate_pack") || TextUtils.equals(sku, "spiderman_features_unlock"))
            featuresPurchased = true;
    }


    @Override
    public void onRefreshFailed()
    {
        // Repeated refresh failures show the toast only once. The flag is set only when a toast
        // was actually shown, so a failure with no activity still allows a later toast.
        if (isRestoreToastShown == false)
        {
            FragmentActivity activity = getActivity();
            if (activity != null)
            {

                // getResources needs an attached fragment, which the activity check above ensures.
                String message = getResources().getString(R.string.market_restoring);
                Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                toast.show();

                isRestoreToastShown = true;
            }
        }
    }


    /**
     * After a purchase, this stores SMS and Gmail as enabled before the refresh reads them back.
     * runOnUiThread keeps the preference work on the main thread, whichever thread delivered the
     * callback.
     */
    @Override
    public void onUnlockStateChanged()
    {
        // Example: a purchase arrives while attached, so SMS and Gmail are saved as true and the
        // refresh is queued. If the purchase arrives while detached, nothing is saved and the
        // pending flag is dropped.
        Activity activity = getActivity();

        if (featuresPurchased && (activity != null))
        {
            // Uses the same file name that onCreate passes to setSharedPreferencesName, so these
            // writes reach the values behind the inflated preferences.
            SharedPreferences preferences = activity.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("pref_sms", true);
            editor.putBoolean("pref_gmail", true);
            // commit() writes synchronously, so RefreshRunnable reads the new values.
            editor.commit();
        }

        // The runnable receives the activity captured here instead of calling getActivity again
        // later.
        if (activity != null)
            activity.runOnUiThread(new RefreshRunnable(this, activity));
        else
            featuresPurchased = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // "WallpaperPrefs" instead of the default file.
        getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
        // The settings_classic resource must define every key looked up below without a null
        // check, such as pref_keyboard, pref_sounds and pref_wallpaper_mode.
        addPreferencesFromResource(R.xml.settings_classic);

        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null)
        {
            Preference pref = screen.findPreference("pref_keyboard");
            pref.setOnPreferenceClickListener(new KeyboardClickListener(this));

            // The more-settings entry is optional in the resource, hence the null check.
            pref = screen.findPreference("pref_morespiderman");
            if (pref != null)
            {
                pref.setOnPreferenceClickListener(new SettingsClickListener(this));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // getActivity is non-null here because onActivityCreated runs only while the fragment is
        // attached.
        SharedPreferences sharedPrefs = getActivity()
            .getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);

        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
        // A null key requests a full availability pass. Real changes carry a key and are skipped
        // by onSharedPreferenceChanged.
        onSharedPreferenceChanged(sharedPrefs, null);

        // Disable persistence for the preference so the displayed value changes while it's saved via it's own routine
        String value = sharedPrefs.getString("pref_wallpaper_mode", "standard");
        // The stored mode defaults to "standard" when unset, so the list always shows a value.
        ListPreference mode = (ListPreference) getPreferenceScreen().findPreference("pref_wallpaper_mode");
        mode.setPersistent(false);
        mode.setValue(value);
        // Re-enabled after setValue so that later selections by the user are saved normally.
        mode.setPersistent(true);

        // hideRingtone is false here, so the ringtone category is kept. Only RefreshRunnable can
        // remove it.
        updatePreferences(false, false);

        // The saved view state is restored here, once the screen is set up.
        if (savedInstanceState != null)
        {
            // Reopens the ringtone dialog after recreation. Passing null works because the
            // listener ignores its argument.
            if (savedInstanceState.getBoolean("save_ringtone_dialog_showing", false))
                ringtoneClickListener.onPreferenceClick(null);

            // Defaults to false when the key is missing, which still allows one toast.
            isRestoreToastShown = savedInstanceState.getBoolean("save_restore_transactions_toast", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Only whether a dialog was open is saved, not its contents.
            outState.putBoolean("save_ringtone_dialog_showing", activeDialog != null);
            outState.putBoolean("save_restore_transactions_toast", isRestoreToastShown);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so unlocks made while the screen was paused appear on return.
        // hideRingtone is false, so the ringtone category is kept.
        updatePreferences(true, false);
    }


    @Override
    public void onDestroy()
    {
        Activity activity = getActivity();

        if (activity != null)
        {
            SharedPreferences sharedPrefs = activity
                .getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
            // Pairs with the registration in onActivityCreated.
            sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        // Destroy the dialog if we have active
        if (activeDialog != null)
        {
            // Dismissing here keeps an open dialog from outliving the fragment that tracks it.
            activeDialog.dismiss();
            activeDialog = null;
        }

        super.onDestroy();
    }


    /**
     * Ignores dismissals of any dialog other than the current one, such as an older dialog
     * replaced in RingtoneClickListener.
     */
    public void onDismiss(android.content.DialogInterface dialog)
    {
        // Example: dialog A is replaced by B, and then A's dismissal arrives. A is not
        // activeDialog, so B stays tracked.
        if (dialog == activeDialog)
            activeDialog = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Activity activity = getActivity();
        PreferenceScreen screen = getPreferenceScreen();

        // Runs only for the null-key call made from onActivityCreated.
        if ((key == null) && (screen != null) && (activity != null))
        {
            Preference gmailPref = screen.findPreference("pref_gmail");
            if (GmailContract.canReadLabels(activity))
            {
                gmailPref.setEnabled(true);
            }
            else
            {
                gmailPref.setEnabled(false);
                // A summary is set only in the unavailable case. The available branch keeps
                // whatever summary the resource defines.
                gmailPref.setSummary(R.string.pref_gmail_unavailable);

                // Stores false so the saved setting matches the disabled checkbox. This write
                // calls back with key "pref_gmail", which the null-key check skips.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("pref_gmail", false);
                editor.commit();
            }

            // Only display the SMS Upsell button if we actually have SMS functionality in our phone
            PackageManager manager = activity.getPackageManager();
            // FEATURE_TELEPHONY is absent on devices without a phone radio, such as Wi-Fi-only
            // tablets.
            if (manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == false)
            {
                // The category is used without a null check, so title_premium must exist whenever
                // pref_sms does.
                PreferenceCategory category	= (PreferenceCategory) screen.findPreference("title_premium");
                Preference      sms		= screen.findPreference("pref_sms");

                // Removal holds for the rest of this screen's life. Nothing adds the option back.
                if (sms != null)
                    category.removePreference(sms);
            }

        }
    }
}
