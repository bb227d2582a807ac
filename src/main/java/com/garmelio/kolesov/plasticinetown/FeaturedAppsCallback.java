/*
 * Fills the launcher activity's featured-apps section from the activity's promo manager. When the
 * manager reports at least two apps, the section is made visible and the first two entries are
 * bound to fixed icon, name and row views.
 */
package com.garmelio.kolesov.plasticinetown;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.lwp.promo.FeaturedAppsListener;

class FeaturedAppsCallback implements FeaturedAppsListener {
	
	final LWPLauncherActivity activity;

	FeaturedAppsCallback(LWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showFeaturedApps() {
		// With fewer than two apps nothing is changed, and with more than two only indexes 0 and 1
		// are shown.
		if (activity.promoManager.getFeaturedAppCount()>=2) {
			ImageView appIcon = (ImageView) activity.findViewById(R.id.featuredApp1ICO);
			TextView appText = (TextView) activity.findViewById(R.id.featuredApp1Name);
			ImageView appIcon2 = (ImageView) activity.findViewById(R.id.featuredApp2ICO);
			TextView appText2 = (TextView) activity.findViewById(R.id.featuredApp2Name);
			
			LinearLayout featuredApp = (LinearLayout) activity.findViewById(R.id.FeaturedApps);
			// The section is revealed before binding, and only on this path.
			featuredApp.setVisibility(View.VISIBLE);
			
			LinearLayout app1 = (LinearLayout) activity.findViewById(R.id.API14_10);
			LinearLayout app2 = (LinearLayout) activity.findViewById(R.id.API14_1);
			
			Bundle ad1 = activity.promoManager.getFeaturedApp(0);
			Bundle ad2 = activity.promoManager.getFeaturedApp(1);
			
			activity.promoManager.bindFeaturedApp(ad1, appIcon, appText,app1);
			activity.promoManager.bindFeaturedApp(ad2, appIcon2, appText2,app2);
			
		}
	}

}
