/*
 * On click, creates home-screen shortcuts through ShortcutHelper. It adds one to the calculator
 * when utilities are unlocked and one to the flashlight when utility widgets are available. The
 * two checks are independent, so a click can add either shortcut, both or neither.
 */
package syvavo.spidermanlwp;

import android.content.Intent;
import android.preference.Preference;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.utilities.CalculatorActivity;
import syvavo.spidermanlwp.utilities.FlashlightActivity;

import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.ShortcutHelper;

class ToolShortcutsClickListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment fragment;
	
	ToolShortcutsClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(PurchaseManager.isUtilitiesUnlocked())
		{
			Intent i  = new Intent(AppContext.getContext(), CalculatorActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Each shortcut pairs its new-task intent with a label string and an icon resource.
			ShortcutHelper.createShortcut(i, R.string.shortcut_calculator, R.drawable.icon_calc);
		}
		
		
		if(PurchaseManager.isUtilityWidgetsAvailable())
		{
			Intent i  = new Intent(AppContext.getContext(), FlashlightActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ShortcutHelper.createShortcut(i, R.string.shortcut_flashlight, R.drawable.icon_flash);
		}
		
		// Returning false leaves the click unconsumed.
		return false;
	}
}
