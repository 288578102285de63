/*
 * Preference click handler that opens FlashlightActivity from AppContext's context as a new task.
 */
package syvavo.spidermanlwp;

import android.content.Intent;
import android.preference.Preference;

import syvavo.spidermanlwp.utilities.FlashlightActivity;

import fishnoodle._engine30.AppContext;

class FlashlightClickListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment fragment;
	
	FlashlightClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent i  = new Intent(AppContext.getContext(), FlashlightActivity.class);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getContext().startActivity(i);
		// Returning false leaves the click unconsumed.
		return false;
	}
}
