/*
 * Preference click handler that shares the app as plain text through a chooser. The subject is the
 * app name, and the body is built from the app name and the package name.
 */
package syvavo.spidermanlwp;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/**
 * Shares the app: its name and store link through the system chooser.
 */
class ShareClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;

	ShareClickListener(SettingsFragment host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference p) {
		Activity act = host.getActivity();
		if (act != null) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.app_name_paid));
			// share_text is formatted with two arguments: the app name first, then the package
			// name.
			share.putExtra(Intent.EXTRA_TEXT, act.getString(R.string.share_text, act.getString(R.string.app_name_paid), act.getPackageName()));
			act.startActivity(Intent.createChooser(share, act.getString(R.string.share_title)));
		}
		// Returns true, marking the click as handled, unlike the page listeners, which return
		// false.
		return true;
	}
}
