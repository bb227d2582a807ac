package com.garmelio.kolesov.plasticinetown;

import android.app.Activity;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.promo.PromoManager;

/**
 * Opened by the rating notification: opens this app's store page to rate it, and closes.
 */
public class KMpromoNotification extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PromoManager.openStorePage(this, getPackageName());
		finish();
	}
}
