/*
 * Starts an ACTION_VIEW activity for the preference's promoUrl when tapped, using the preference's
 * context.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the promo preference's url.
 */
class PromoClickListener implements View.OnClickListener {

	final KMUIpromoPreference preference;

	PromoClickListener(KMUIpromoPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		// promoUrl is read at tap time, so a later change to the field is honoured.
		preference.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(preference.promoUrl)));
	}
}
