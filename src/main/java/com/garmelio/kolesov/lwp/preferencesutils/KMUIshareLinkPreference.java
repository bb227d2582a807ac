/*
 * A preference whose row holds a full-width share button under its title; its URL and text come
 * from the HyperLinkPreference attributes, and a click goes to a ShareClickListener built with
 * this preference.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garmelio.kolesov.plasticinetown.R;

public class KMUIshareLinkPreference extends Preference
{

	/**
	 * Both fields have package access and are null when their attribute is absent.
	 */
	String shareUrl;
	String shareText;


	public KMUIshareLinkPreference(Context context)
	{
		super(context);

		setWidgetLayoutResource(R.layout.shareframe);
	}

	public KMUIshareLinkPreference(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public KMUIshareLinkPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// The same styleable as the link preference: index 0 is the URL, index 1 the text.
		TypedArray a = context.obtainStyledAttributes(	attrs,
														R.styleable.HyperLinkPreference,
														defStyle, 0);

		shareUrl = a.getString(0);

		shareText = a.getString(1);
		a.recycle();
		setWidgetLayoutResource(R.layout.shareframe);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);

		if (view instanceof LinearLayout)
		{
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}

		final View frame = view.findViewById(android.R.id.widget_frame);

		if (frame != null)
		{
			frame.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		
		Button shareLink = (Button)view.findViewById(R.id.ShareButton);

		// Without a URL the button keeps the text from the layout; with one, shareText replaces
		// it, and a null shareText empties the button.
		if (shareUrl != null)
		{			
			shareLink.setText(this.shareText);
		}		
		
		shareLink.setOnClickListener(new ShareClickListener(this));
	}
}
