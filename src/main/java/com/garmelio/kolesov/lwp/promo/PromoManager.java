/*
 * Parses a string-array resource of pipe-separated featured-app entries into Bundles, then tells a
 * listener they are ready. Callers read the Bundles back by count and index and bind each one to
 * an icon, a name and a row. Tapping a bound row opens that app's store page through the static
 * openStorePage, which other classes also call directly.
 */
package com.garmelio.kolesov.lwp.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.plasticinetown.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured apps, read from the string-array R.array.featured_apps whose items are
 * "package|name|icon drawable name", and bound to rows whose tap opens the app's store page.
 */
public class PromoManager {

	private static final String KEY_PACKAGE = "package";
	private static final String KEY_NAME = "name";
	private static final String KEY_ICON = "icon";

	private final Context context;
	private final List<Bundle> featuredApps = new ArrayList<Bundle>();

	public PromoManager(Context context) {
		this.context = context;
	}

	public void loadFeaturedApps(FeaturedAppsListener listener) {
		// Cleared first so that a second load replaces the list rather than appending to it.
		featuredApps.clear();
		for (String item : context.getResources().getStringArray(R.array.featured_apps)) {
			// split takes a regex, hence the escaped pipe; an item with fewer than three fields
			// throws at one of the indexes below.
			String[] fields = item.split("\\|");
			Bundle app = new Bundle();
			app.putString(KEY_PACKAGE, fields[0]);
			app.putString(KEY_NAME, fields[1]);
			// getIdentifier looks the icon up by name in this package and yields 0 when no
			// drawable has that name.
			app.putInt(KEY_ICON, context.getResources().getIdentifier(fields[2], "drawable", context.getPackageName()));
			featuredApps.add(app);
		}
		// Called synchronously on the loading thread once every item is parsed, even when the
		// array is empty.
		listener.showFeaturedApps();
	}

	public int getFeaturedAppCount() {
		return featuredApps.size();
	}

	public Bundle getFeaturedApp(int index) {
		return featuredApps.get(index);
	}

	public void bindFeaturedApp(Bundle app, ImageView icon, TextView name, LinearLayout row) {
		icon.setImageResource(app.getInt(KEY_ICON));
		name.setText(app.getString(KEY_NAME));
		final String packageName = app.getString(KEY_PACKAGE);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(context, packageName);
			}
		});
	}

	public static void openStorePage(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// NEW_TASK lets the start succeed from a context that is not an activity, such as a
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
