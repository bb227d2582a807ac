/*
 * A preference that shows a seek bar under its title, with optional end labels, and stores the bar
 * position as an int under its key. Attributes give the labels, the maximum and a starting
 * position; onSetInitialValue, when the framework calls it, replaces the position with the default
 * or the stored value, and each drag by the user writes the new position straight back.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmelio.kolesov.plasticinetown.R;

public class KMUISliderPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
    
	private String minLabel;
	private String maxLabel;
	/**
	 * Both 10s stay only for the one-argument constructor, which reads no attributes.
	 */
	private int max = 10;
	private int progress = 10;

	public KMUISliderPreference(Context context)
	{
		super(context);

		setWidgetLayoutResource(R.layout.slider_preference);
	}
	
	public KMUISliderPreference(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public KMUISliderPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);		

		TypedArray a = context.obtainStyledAttributes(	attrs,
														R.styleable.SliderPreference,
														defStyle, 0);		

		// The indices are positions in the SliderPreference styleable; position 2 is not read
		// here.
		minLabel = a.getString(0);
		maxLabel = a.getString(1);
		max = a.getInteger(3, 10);
		progress = a.getInteger(4, 10);

		a.recycle();

		setWidgetLayoutResource(R.layout.slider_preference);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		
		// A vertical row and a full-width widget frame place the slider below the title and
		// summary, across the whole width.
		if (view instanceof LinearLayout)
		{
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}

		final View frame = view.findViewById(android.R.id.widget_frame);

		if (frame != null)
	    {
	      frame.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
	    }	
		
		if (minLabel != null)
		{
			TextView t = (TextView)view.findViewById(R.id.min);
			t.setText(minLabel);
		}
		
		if (maxLabel != null)
		{
			TextView t = (TextView)view.findViewById(R.id.max);
			t.setText(maxLabel);
		}

		SeekBar b = (SeekBar)view.findViewById(R.id.slider);
		// setProgress reports fromUser as false, so binding does not write the value back.
		b.setMax(max);
		b.setProgress(progress);
		b.setOnSeekBarChangeListener(this);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		// Used only when a default is declared; a default that is not an integer falls back to 10.
		return a.getInt(index, 10);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			this.progress = progress;
			
			this.persistInt(this.progress);
		}
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
		// Example: no default, restore true and 7 stored gives 7; restore false with default 3
		// stores and shows 3.
		progress = defaultValue != null ? ((Integer)defaultValue).intValue() : 10;

		if (!restorePersistedValue)
		{
			this.persistInt(progress);
		}
		else
		{
			progress = this.getPersistedInt(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
