package syvavo.spidermanlwp;

import android.view.View;

import fishnoodle._engine30.AppContext;

/**
 * Installs the contact_spiderman1 picture. All three pictures share one folder, so their display
 * names must differ.
 */
class ContactSpiderman1ClickListener implements View.OnClickListener {
	final ContactPictureFragment host;
		
	ContactSpiderman1ClickListener(ContactPictureFragment host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		// Button has been clicked, check to see if the avatar has already been created
		host.installContactPicture(
			R.drawable.contact_spiderman1,
			AppContext.getString(R.string.contact_folder_name),
			AppContext.getString(R.string.contact_file_name_spiderman1),
			AppContext.getString(R.string.contact_display_name_spiderman1),
			AppContext.getString(R.string.contact_display_description));
	}
}
