package com.google.android.vending.licensing;

/**
 * Stand-in for the licensing client's answer: licensed (allow) or not (dontAllow).
 */
public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();
}
