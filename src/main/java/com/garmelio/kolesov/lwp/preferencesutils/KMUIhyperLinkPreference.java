/*
 * A preference whose row holds a full-width button under its title; the XML gives a URL and the
 * button text, and a click on the button goes to a HyperLinkClickListener built with this
 * preference.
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

public class KMUIhyperLinkPreference extends Preference
{

	/**
	 * Null when the attribute is absent, which also leaves the button text from the layout in
	 * place.
	 */
	String linkUrl;
	private String linkText;


	public KMUIhyperLinkPreference(Context context)
	{
		super(context);

		setWidgetLayoutResource(R.layout.linkframe);
	}

	public KMUIhyperLinkPreference(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public KMUIhyperLinkPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(	attrs,
														R.styleable.HyperLinkPreference,
														defStyle, 0);

		linkUrl = a.getString(0);

		linkText = a.getString(1);
		a.recycle();
		setWidgetLayoutResource(R.layout.linkframe);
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
		
		Button linkButton = (Button)view.findViewById(R.id.linkButton);

		// The text is set only when a URL exists, and then linkText is used even if it is null,
		// which empties the button.
		if (linkUrl != null)
		{			
			linkButton.setText(linkText);
		}		
		
		linkButton.setOnClickListener(new HyperLinkClickListener(this));
	}
}
