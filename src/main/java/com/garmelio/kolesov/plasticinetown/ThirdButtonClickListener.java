/*
 * Click handler that calls the launcher activity's openTwitterPage on every click, whatever view
 * was clicked.
 */
package com.garmelio.kolesov.plasticinetown;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {
	
	final LWPLauncherActivity activity;

	ThirdButtonClickListener(LWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openTwitterPage();
	}

}
