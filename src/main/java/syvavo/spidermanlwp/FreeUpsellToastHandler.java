/*
 * Shows a toast saying a disabled setting is only available in the free scene.
 */
package syvavo.spidermanlwp;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

import fishnoodle._syvavo.preference.OnUpsellClickListener;

class FreeUpsellToastHandler implements OnUpsellClickListener {
	final SettingsFragment host;
	
	FreeUpsellToastHandler(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public void onUpsellClick(Preference preference) {
		// The user has clicked a disabled free scene only setting or checkbox
		Activity act = host.getActivity();
		// getActivity returns null when the fragment is detached; in that case the click is
		// ignored.
		if (act != null) {
			String text = act.getString(R.string.error_available_in_free);
			Toast.makeText(act, text, Toast.LENGTH_LONG).show();
		}
	}
}
