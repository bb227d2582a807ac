package com.garmelio.kolesov.plasticinetown;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen; it writes the file TownWallpaperEngine listens to.
 */
public class PlasticineTownSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("PlasticineTownSettings");
		addPreferencesFromResource(R.xml.settings);
	}
}
