/*
 * Click handler that shows an install dialog for the bundled ringtone resource, replacing any
 * dialog tracked in the fragment's shared activeDialog field.
 */
package syvavo.spidermanlwp.settings;

import android.preference.Preference;

import syvavo.spidermanlwp.R;

import fishnoodle._engine30.RingtoneInstallDialog;

/**
 * Opens the ringtone install dialog. The preference argument is never read, so onActivityCreated can
 * pass null.
 */
class RingtoneClickListener implements Preference.OnPreferenceClickListener {
    final ClassicSettingsFragment settingsFragment;

    RingtoneClickListener(ClassicSettingsFragment fragment)
  {
      settingsFragment = fragment;
  }

    public boolean onPreferenceClick(Preference preference)
    {
        boolean handled = false;

        android.support.v4.app.FragmentActivity activity = settingsFragment.getActivity();
        if (activity != null)
        {
            // Any tracked dialog is dismissed and the field is cleared first, so the new dialog
            // replaces it rather than stacking on top.
            if (settingsFragment.activeDialog != null)
            {
                settingsFragment.activeDialog.dismiss();
                settingsFragment.activeDialog = null;
            }

            settingsFragment.activeDialog = new RingtoneInstallDialog(activity, "rt_spiderman_syvavo", R.raw.rt_spiderman_syvavo, R.string.rt_displayname, R.string.rt_setmessage);
            // Lets ClassicSettingsFragment.onDismiss clear activeDialog.
            settingsFragment.activeDialog.setOnDismissListener(settingsFragment);
            settingsFragment.activeDialog.show();
            handled = true;
        }

        // False is returned only when the fragment has no activity, which leaves the click
        // unhandled.
        return handled;
    }
}
