package com.garmelio.kolesov.lwp.promo;

/**
 * Told by PromoManager when the featured apps are loaded.
 */
public interface FeaturedAppsListener {
	void showFeaturedApps();
}
