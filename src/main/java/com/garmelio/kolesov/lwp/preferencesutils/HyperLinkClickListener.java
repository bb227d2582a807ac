/*
 * Starts an ACTION_VIEW activity for the preference's linkUrl when its view is tapped, using the
 * preference's own context.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link preference's url.
 */
class HyperLinkClickListener implements View.OnClickListener {

	final KMUIhyperLinkPreference preference;

	HyperLinkClickListener(KMUIhyperLinkPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		// The tapped view is unused; only the preference supplies the url.
		preference.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(preference.linkUrl)));
	}
}
