/*
 * Sends the preference's share text and url as one plain-text ACTION_SEND intent, started from the
 * preference's context, when tapped.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Intent;
import android.view.View;

/**
 * Shares the share preference's text and url with ACTION_SEND.
 */
class ShareClickListener implements View.OnClickListener {

	final KMUIshareLinkPreference preference;

	ShareClickListener(KMUIshareLinkPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, preference.shareText + " " + preference.shareUrl);
		preference.getContext().startActivity(intent);
	}
}
