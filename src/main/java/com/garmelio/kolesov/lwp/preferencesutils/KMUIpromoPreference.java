/*
 * A preference showing a clickable promotion row under its title. The widget layout is picked from
 * the preference key: each branch tests whether the key contains a pattern, the first hit decides,
 * and workspromo is the fallback. The URL and text come from the HyperLinkPreference attributes;
 * binding fills in the text and hands clicks on the whole row to a PromoClickListener built with
 * this preference.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.plasticinetown.R;

public class KMUIpromoPreference extends Preference
{

	/**
	 * Package access; a null value also keeps the promo text from the layout.
	 */
	String promoUrl;
	private String promoText;

	public KMUIpromoPreference(Context context)
	{
		super(context);
		
		// A preference made in code has no key yet: it gets workspromo.
		if (getKey() == null){
			setWidgetLayoutResource(R.layout.workspromo);
		}
		else if (getKey().contains("ChristmasBears_promoCB")){	
			setWidgetLayoutResource(R.layout.workspromocb);
			
		}
		else if(getKey().contains("ChristmasBears_promoMP")){
			setWidgetLayoutResource(R.layout.workspromomp);
			
		}
		else if(getKey().contains("MillAndPoundSettings_promotony")){
			setWidgetLayoutResource(R.layout.workspromo);
			
		}
		else if(getKey().contains("Promo_PO")){
			setWidgetLayoutResource(R.layout.workspromo_po);
			
		}
		else if(getKey().contains("PromoPJ")){
			setWidgetLayoutResource(R.layout.workspromopj);
			
		}
		else if(getKey().contains("Promo_PF")){
			setWidgetLayoutResource(R.layout.workspromo_pf);
			
		}
		else if(getKey().contains("Promo_Farm")){
			setWidgetLayoutResource(R.layout.workspromo_pfarm);
			
		}
		else if(getKey().contains("Promo_PT")){
			setWidgetLayoutResource(R.layout.workspromo_pt);
			
		}
		else if(getKey().contains("Promo_NPC")){
			setWidgetLayoutResource(R.layout.workspromo_npc);
			
		}
		else if(getKey().contains("Promo_PB")){
			setWidgetLayoutResource(R.layout.workspromo_pb);
			
		}
		else{
			setWidgetLayoutResource(R.layout.workspromo);
		}
		
		
	}

	public KMUIpromoPreference(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public KMUIpromoPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Shares the link preference's styleable: index 0 is the URL, index 1 the text.
		TypedArray a = context.obtainStyledAttributes(	attrs,
														R.styleable.HyperLinkPreference,
														defStyle, 0);

		promoUrl = a.getString(0);

		promoText = a.getString(1);
		a.recycle();
		
		
		// The key is already set from the XML attributes by super. contains() matches the pattern
		// anywhere in the key, and the first match in this order wins. No key, or keys matching
		// nothing, get workspromo, the same layout as MillAndPoundSettings_promotony.
		if (getKey() == null){
			setWidgetLayoutResource(R.layout.workspromo);
		}
		else if (getKey().contains("ChristmasBears_promoCB")){	
			setWidgetLayoutResource(R.layout.workspromocb);
			
		}
		else if(getKey().contains("ChristmasBears_promoMP")){
			setWidgetLayoutResource(R.layout.workspromomp);
			
		}
		else if(getKey().contains("MillAndPoundSettings_promotony")){
			setWidgetLayoutResource(R.layout.workspromo);
			
		}
		else if(getKey().contains("Promo_PO")){
			setWidgetLayoutResource(R.layout.workspromo_po);
			
		}
		else if(getKey().contains("PromoPJ")){
			setWidgetLayoutResource(R.layout.workspromopj);
			
		}
		else if(getKey().contains("Promo_PF")){
			setWidgetLayoutResource(R.layout.workspromo_pf);
			
		}
		else if(getKey().contains("Promo_Farm")){
			setWidgetLayoutResource(R.layout.workspromo_pfarm);
			
		}
		else if(getKey().contains("Promo_PT")){
			setWidgetLayoutResource(R.layout.workspromo_pt);
			
		}
		else if(getKey().contains("Promo_NPC")){
			setWidgetLayoutResource(R.layout.workspromo_npc);
			
		}
		else if(getKey().contains("Promo_PB")){
			setWidgetLayoutResource(R.layout.workspromo_pb);
			
		}
		else{
			setWidgetLayoutResource(R.layout.workspromo);
		}
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);

		if (view instanceof LinearLayout)
		{
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}

		// A vertical row and a full-width frame put the promo row under the title, across the
		// whole width.
		final View frame = view.findViewById(android.R.id.widget_frame);

		if (frame != null)
		{
			frame.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		LinearLayout PromoRow = (LinearLayout)view
												.findViewById(R.id.PromoRowButton);
		TextView PromoText = (TextView)view.findViewById(R.id.promoText);

		// promoText is used only when a URL is set; a null promoText then empties the label.
		if (promoUrl != null)
		{
			PromoText.setText(this.promoText);			
		}
		// The listener goes on the whole row layout, so a tap anywhere in it counts.
		PromoRow.setOnClickListener(new PromoClickListener(this));
	}
}
