/*
 * Lets the user save one of three bundled pictures into the device's public Pictures folder so it
 * can be picked as a contact photo. Each image in the inflated layout gets its own click listener.
 * Every listener calls installContactPicture with a drawable and four string resources. That
 * method first asks isContactInstalled whether MediaStore already has the picture. If not, and
 * external storage is mounted, it decodes the resource, writes it as a JPEG and inserts a
 * MediaStore row for it. A toast reports the outcome.
 */
package syvavo.spidermanlwp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

import fishnoodle._engine30.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContactPictureFragment extends Fragment {
	
	
	/**
	 * The duplicate check compares the MediaStore title with displayName and the bucket name with
	 * displayFolder. fileName only decides the name of the file that is written.
	 */
	final void installContactPicture(int resource, String displayFolder, String fileName, String displayName, String displayDescription) {
		// Check if the contact is already installed (based on filename and display folder)
		if (!isContactInstalled(displayFolder, displayName)) {
			
			// Check external storage availability
			String extStorageState = Environment.getExternalStorageState();
			// Only the MEDIA_MOUNTED state (mounted read-write) goes ahead. Any other state,
			// including a read-only mount, shows the install error toast.
			if (TextUtils.equals(extStorageState, Environment.MEDIA_MOUNTED)) {
				// Available, write out the resource as a jpg picture.
				// Decode resource into a bitmap
				InputStream is = AppContext.openRawResource(resource);
				try {
					// Dithering is turned off, so the bitmap is decoded without dithering.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inDither = false;
					Bitmap avatar = BitmapFactory.decodeStream(is, null, opts);
					
					// Resolve the picture folder based on display folder name
					File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), displayFolder);
					// mkdirs also creates any missing parent folders.
					if (!folder.exists()) {
						folder.mkdirs();
					}
					
					// Write the file as a .jpg file
					File imagePath = new File(folder, fileName + ".jpg");
					// Opening the stream replaces any existing file with the same name.
					FileOutputStream fos = new FileOutputStream(imagePath);
					// The picture is always written as a JPEG at quality 100, the highest setting.
					avatar.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					
					// Now, also create an entry in the MediaStore database
					// Is there a folder there already?
					int avatarBucket = 0;
					{
					// Looking up the bucket by display name lets the new row reuse the bucket id
					// of images already in this folder, so they group together.
					String folderProjection[] = new String[] {
							ImageColumns.BUCKET_ID,
							ImageColumns.BUCKET_DISPLAY_NAME			
					};
					ContentResolver cr = AppContext.getContext().getContentResolver();
					Cursor folderEntry = cr.query(Media.EXTERNAL_CONTENT_URI, folderProjection, ImageColumns.BUCKET_DISPLAY_NAME + " = ?", new String[] { displayFolder }, null);
						// The first matching row's BUCKET_ID is reused. With no match, the id is
						// the hash of the folder's absolute path.
						if (folderEntry.getCount() > 0) {
							folderEntry.moveToFirst();
							avatarBucket = folderEntry.getInt(folderEntry.getColumnIndexOrThrow(ImageColumns.BUCKET_ID));
						} else {
							// Create a new bucket
							avatarBucket = folder.getAbsolutePath().hashCode();
						}
						folderEntry.close();
					}
					// The initial capacity of 8 equals the number of values put below.
					ContentValues values = new ContentValues(8);
					// TITLE is the column isContactInstalled matches on, so after this insert a
					// later click shows the "already installed" toast instead of writing again.
					values.put(ImageColumns.TITLE, displayName);
					values.put(ImageColumns.DISPLAY_NAME, displayName);
					values.put(ImageColumns.MIME_TYPE, "image/jpeg");
					values.put(ImageColumns.ORIENTATION, 0);
					values.put(ImageColumns.DATA, imagePath.getAbsolutePath());
					// The size is read after the stream is closed, so it counts the bytes actually
					// written.
					values.put(ImageColumns.SIZE, imagePath.length());
					values.put(ImageColumns.BUCKET_ID, avatarBucket);
					values.put(ImageColumns.BUCKET_DISPLAY_NAME, displayFolder);
					AppContext.getContext().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
					
					// Show success toast
					Toast.makeText(AppContext.getContext(), R.string.contact_installed_success, Toast.LENGTH_SHORT).show();
					// The hosting activity must implement PagerCallbacks; the pending title is
					// cleared only after a successful install.
					PagerCallbacks callbacks = (PagerCallbacks)this.getActivity();
					callbacks.setPendingTitle(null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the raw resource stream whether the write
					// succeeded or threw.
					try {
						is.close();
					} catch (Exception ignored) { }
				}
			} else {
				Toast.makeText(AppContext.getContext(), R.string.contact_install_error, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(AppContext.getContext(), R.string.contact_installed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true when at least one MediaStore image has both the given bucket name and the given
	 * title.
	 */
	private boolean isContactInstalled(String installPath, String displayName) {
		//  Search MediaStore to see if a file with the correct path and title exists
		String projection[] = new String[] {
				ImageColumns.TITLE,
				ImageColumns.BUCKET_DISPLAY_NAME
		};
		ContentResolver cr = AppContext.getContext().getContentResolver();
		Cursor cursor = cr.query(
			Media.EXTERNAL_CONTENT_URI,
			projection,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ? AND " + ImageColumns.TITLE + " = ?",
			new String[] { installPath, displayName },
			null);
		final boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent view group.
		View rootView = inflater.inflate(R.layout.contact_picture_layout, null);
		ImageView spiderman = (ImageView)rootView.findViewById(R.id.contact_spiderman1);
		spiderman.setOnClickListener(new ContactSpiderman1ClickListener(this));
		ImageView spiderman2 = (ImageView)rootView.findViewById(R.id.contact_spiderman2);
		spiderman2.setOnClickListener(new ContactSpiderman2ClickListener(this));
		ImageView electro = (ImageView)rootView.findViewById(R.id.contact_electro1);
		electro.setOnClickListener(new ContactElectro1ClickListener(this));
		
		TextView subtitle = (TextView)rootView.findViewById(R.id.clickToInstall);
		// The subtitle font is loaded from assets each time the view is created.
		subtitle.setTypeface(Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/Orbitron_Medium.otf"));
		
		return rootView;
	}
	

}
