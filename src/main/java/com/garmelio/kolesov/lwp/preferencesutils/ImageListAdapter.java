/*
 * Builds each row of an image list dialog: the drawable at the row's position in the id array
 * beside the item's text, checked only at the selected index. The id array needs an entry for
 * every item.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.garmelio.kolesov.plasticinetown.R;

public class ImageListAdapter extends ArrayAdapter
{

	private int	selectedIndex	= 0;

	private int[] imageResIds = null;
	
	public ImageListAdapter(Context context, int resourceId, CharSequence[] items, int[] imageResIds, int selectedIndex)
	{
		super(context, resourceId, items);

		this.selectedIndex = selectedIndex;
		
		this.imageResIds = imageResIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The context must be an Activity, or this cast fails.
		final LayoutInflater layoutInflater = ((Activity)getContext()).getLayoutInflater();
		
		// A fresh row is inflated on each call, so every row starts unchecked; a selected index of
		// -1 checks none.
		final View customView = layoutInflater.inflate(R.layout.image_list_preference, parent, false);
		
		final ImageView displayImage = (ImageView)customView.findViewById(R.id.image);
		displayImage.setImageResource(imageResIds[position]);
		
		final CheckedTextView checkedTextView = (CheckedTextView)customView.findViewById(R.id.check);
		checkedTextView.setText((CharSequence)getItem(position));
		
		if (position == this.selectedIndex)
		{
			checkedTextView.setChecked(true);
		}
		
		return customView;
	}
}
