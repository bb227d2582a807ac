/*
 * Click handler that forwards every click to the launcher activity's showPromo, whatever view was
 * clicked.
 */
package com.garmelio.kolesov.plasticinetown;

import android.view.View;

class FifthButtonClickListener implements View.OnClickListener {
	
	final LWPLauncherActivity activity;

	FifthButtonClickListener(LWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPromo();
	}

}
