/*
 * Click handler that calls the launcher activity's openFacebookPage on every click, whatever view
 * was clicked.
 */
package com.garmelio.kolesov.plasticinetown;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {
	
	final LWPLauncherActivity activity;

	SecondButtonClickListener(LWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFacebookPage();
	}

}
