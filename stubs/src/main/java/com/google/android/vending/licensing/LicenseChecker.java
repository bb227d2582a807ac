package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the app store's licensing client, which no registry serves. It asks no server and
 * always answers "not licensed".
 */
public class LicenseChecker {

	public LicenseChecker(Context context) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}
}
