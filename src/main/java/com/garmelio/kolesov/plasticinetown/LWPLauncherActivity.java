/*
 * Launcher activity that wires five buttons to link, promo and licence actions and fills its
 * featured-apps section during creation. It is also the licence check's callback, answering with a
 * long toast.
 */
package com.garmelio.kolesov.plasticinetown;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.garmelio.kolesov.lwp.promo.PromoManager;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * The launcher screen: five link buttons, the licence check and the featured apps.
 */
public class LWPLauncherActivity extends Activity implements LicenseCheckerCallback {

	/**
	 * Package-visible; LauncherTest swaps it out to change the count that the featured-apps
	 * callback sees.
	 */
	PromoManager promoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);

		findViewById(R.id.firstButton).setOnClickListener(new FirstButtonClickListener(this));
		findViewById(R.id.secondButton).setOnClickListener(new SecondButtonClickListener(this));
		findViewById(R.id.thirdButton).setOnClickListener(new ThirdButtonClickListener(this));
		findViewById(R.id.fourthButton).setOnClickListener(new FourthButtonClickListener(this));
		findViewById(R.id.fifthButton).setOnClickListener(new FifthButtonClickListener(this));

		promoManager = new PromoManager(this);
		// loadFeaturedApps calls the callback before it returns, so the section is bound before
		// onCreate ends.
		promoManager.loadFeaturedApps(new FeaturedAppsCallback(this));
	}

	/**
	 * These four methods delegate to AppUtils helpers with this activity as the context.
	 */
	void openGooglePlusCommunity() {
		AppUtils.openBitLink(this);
	}

	void openFacebookPage() {
		AppUtils.openGooLink(this);
	}

	void openTwitterPage() {
		AppUtils.openHhLink(this);
	}

	void openLicenseCheck() {
		// checkAccess answers through allow or dontAllow on this activity.
		new LicenseChecker(this).checkAccess(this);
	}

	void showPromo() {
		AppUtils.openDeveloperPage(this);
	}

	@Override
	public void allow() {
		Toast.makeText(this, R.string.license_allowed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void dontAllow() {
		Toast.makeText(this, R.string.license_not_allowed, Toast.LENGTH_LONG).show();
	}
}
