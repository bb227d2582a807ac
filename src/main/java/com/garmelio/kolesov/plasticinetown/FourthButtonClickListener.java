/*
 * Click handler that calls the launcher activity's openLicenseCheck on every click, whatever view
 * was clicked.
 */
package com.garmelio.kolesov.plasticinetown;

import android.view.View;

class FourthButtonClickListener implements View.OnClickListener {
	
	final LWPLauncherActivity activity;

	FourthButtonClickListener(LWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openLicenseCheck();
	}

}
