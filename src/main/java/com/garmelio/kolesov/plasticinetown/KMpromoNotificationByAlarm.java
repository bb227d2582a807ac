package com.garmelio.kolesov.plasticinetown;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the rating alarm: posts the rating notification and closes.
 */
public class KMpromoNotificationByAlarm extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.showRateNotification(this);
		finish();
	}
}
