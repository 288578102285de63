package syvavo.spidermanlwp;

import android.view.View;

import fishnoodle._engine30.AppContext;

/**
 * Installs the contact_spiderman2 picture. All three pictures share one folder, so their display
 * names must differ.
 */
class ContactSpiderman2ClickListener implements View.OnClickListener {
	final ContactPictureFragment host;
	
	ContactSpiderman2ClickListener(ContactPictureFragment host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		// Button has been clicked, check to see if the avatar has already been created
		host.installContactPicture(
			R.drawable.contact_spiderman2,
			AppContext.getString(R.string.contact_folder_name),
			AppContext.getString(R.string.contact_file_name_spiderman2),
			AppContext.getString(R.string.contact_display_name_spiderman2),
			AppContext.getString(R.string.contact_display_description));
	}
}
