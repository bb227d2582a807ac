/*
 * A list preference whose dialog shows an image next to each entry. The constructor turns a string
 * array of image file names, named by an XML attribute, into drawable ids once; each time the
 * dialog opens, the index of the stored value and those ids go to an ImageListAdapter.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.garmelio.kolesov.plasticinetown.R;

public class KMUIImageListPreference extends ListPreference
{

	private int[] imageResIds = null;

	public KMUIImageListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);

		// Position getIndexCount()-1 is read as a styleable index; when it holds no resource, the
		// -1 fallback makes getStringArray throw.
		int imageListId = a.getResourceId(a.getIndexCount()-1, -1);

		String[] imageNames = context.getResources().getStringArray(imageListId);

		imageResIds = new int[imageNames.length];

		for (int i = 0; i < imageNames.length; i++)
		{
			// resource name between the last path separator and the file extension
			String name = imageNames[i].substring(imageNames[i].indexOf('/') + 1,
												  imageNames[i].lastIndexOf('.'));

			// A name that matches no resource stores 0 for that entry.
			imageResIds[i] = context.getResources().getIdentifier(name, null,
																  context.getPackageName());
		}

		a.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		// With no stored value, "1" is looked up; a value not among the entry values gives -1, so
		// no row is checked.
		int selectedIndex = this.findIndexOfValue(this.getSharedPreferences().getString(this.getKey(), "1"));

		builder.setAdapter(new ImageListAdapter(this.getContext(), R.layout.image_list_preference,
												this.getEntries(), imageResIds, selectedIndex), this);

		super.onPrepareDialogBuilder(builder);
	}
}
