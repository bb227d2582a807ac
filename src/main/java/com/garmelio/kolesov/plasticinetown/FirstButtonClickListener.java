/*
 * Click handler that calls the launcher activity's openGooglePlusCommunity on every click,
 * whatever view was clicked.
 */
package com.garmelio.kolesov.plasticinetown;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {
	
	final LWPLauncherActivity activity;

	FirstButtonClickListener(LWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGooglePlusCommunity();
	}

}
