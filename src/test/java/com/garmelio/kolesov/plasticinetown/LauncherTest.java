/*
 * Robolectric tests that drive the launcher, the settings screen, the wallpaper service and the
 * rating flow. They check the intents, toasts, alarms and notifications produced against the test
 * resources' urls and strings. Started activities are taken in order from the application's shadow
 * queue, so each check reads the next intent that the previous action left.
 */
package com.garmelio.kolesov.plasticinetown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelio.kolesov.lwp.preferencesutils.KMUIpromoPreference;
import com.garmelio.kolesov.lwp.promo.PromoManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Pops the next started activity, so calls must match the order in which activities were
	 * started.
	 */
	private void assertViewStarted(String url) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void launcherButtonsOpenLinksAndCheckLicence() {
		Activity activity = Robolectric.buildActivity(LWPLauncherActivity.class).setup().get();
		// The fourth button is left out here because it runs the licence check instead of opening
		// a url.
		int[] ids = { R.id.firstButton, R.id.secondButton, R.id.thirdButton, R.id.fifthButton };
		String[] urls = { "http://promo.example/one", "http://promo.example/two", "http://promo.example/three",
				"http://developer.example/page" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertViewStarted(urls[i]);
		}
		activity.findViewById(R.id.fourthButton).performClick();
		// The test expects the checker's verdict in this environment to arrive as dontAllow.
		assertEquals(activity.getString(R.string.license_not_allowed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void featuredAppsShownOnlyWithTwoApps() {
		LWPLauncherActivity activity = Robolectric.buildActivity(LWPLauncherActivity.class).setup().get();
		View section = activity.findViewById(R.id.FeaturedApps);
		assertEquals(View.VISIBLE, section.getVisibility());
		assertEquals("Featured app one", ((TextView) activity.findViewById(R.id.featuredApp1Name)).getText().toString());
		assertEquals("Featured app two", ((TextView) activity.findViewById(R.id.featuredApp2Name)).getText().toString());
		assertEquals(R.drawable.featured_app_one,
				shadowOf(((ImageView) activity.findViewById(R.id.featuredApp1ICO)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.featured_app_two,
				shadowOf(((ImageView) activity.findViewById(R.id.featuredApp2ICO)).getDrawable()).getCreatedFromResId());
		// This row is expected to belong to the first featured app, so its tap opens that
		// package's store page.
		activity.findViewById(R.id.API14_10).performClick();
		assertViewStarted("market://details?id=com.example.featured.one");

		// A single-app manager is swapped in and the section hidden first, so a section that stays
		// GONE shows the callback declines to reveal it.
		activity.promoManager = new PromoManager(activity) {
			@Override
			public int getFeaturedAppCount() {
				return 1;
			}
		};
		section.setVisibility(View.GONE);
		new FeaturedAppsCallback(activity).showFeaturedApps();
		assertEquals(View.GONE, section.getVisibility());
	}

	@Test
	public void ratingReminderLeadsToStorePage() {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// The first creation must schedule exactly one alarm and clear both the notification flag
		// and the first-launch flag.
		Robolectric.setupService(PlasticineTown.class);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertFalse(AppUtils.shouldShowNotification(app));
		assertFalse(AppUtils.isFirstLaunch(app));
		// A second creation adds no alarm and leaves the first one live.
		Robolectric.setupService(PlasticineTown.class);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertFalse(shadowOf(alarm.operation).isCanceled());

		// The alarm's pending intent must open KMpromoNotificationByAlarm, which posts one
		// auto-cancelling rating notification and finishes at once.
		Intent byAlarm = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(KMpromoNotificationByAlarm.class.getName(), byAlarm.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(KMpromoNotificationByAlarm.class, byAlarm).setup().get().isFinishing());
		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals(app.getString(R.string.text_KMpromo_RateUs), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Tapping the notification opens KMpromoNotification, which starts this package's store
		// page and finishes.
		Intent byTap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(KMpromoNotification.class.getName(), byTap.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(KMpromoNotification.class, byTap).setup().get().isFinishing());
		assertViewStarted("market://details?id=com.garmelio.kolesov.plasticinetown");
	}

	@Test
	public void settingsRowsOpenLinkShareAndPromo() {
		PlasticineTownSettings activity = Robolectric.buildActivity(PlasticineTownSettings.class).setup().get();
		// Rows are inflated through Preference.getView so that their custom buttons can be
		// clicked.
		View link = row(activity, "DeveloperLink").findViewById(R.id.linkButton);
		assertEquals(activity.getString(R.string.pref_link_button), ((TextView) link).getText().toString());
		link.performClick();
		assertViewStarted("http://developer.example/page");

		row(activity, "ShareLink").findViewById(R.id.ShareButton).performClick();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The message is only checked to contain both parts, not for the exact way they are
		// joined.
		assertTrue(text, text.contains(activity.getString(R.string.pref_share_text)) && text.contains("http://app.example/share"));

		row(activity, "PromoMore").findViewById(R.id.PromoRowButton).performClick();
		assertViewStarted("http://developer.example/page");

		// The promo preference must use the workspromo widget layout.
		assertEquals(R.layout.workspromo, new KMUIpromoPreference(activity).getWidgetLayoutResource());
	}

	/**
	 * findPreference and getView are deprecated on this preference API.
	 */
	@SuppressWarnings("deprecation")
	private static View row(PlasticineTownSettings activity, String key) {
		Preference preference = activity.findPreference(key);
		return preference.getView(null, activity.getListView());
	}

	@Test
	public void shareCallsOpenTheirPagesInNewTask() {
		// Each share helper must start an ACTION_VIEW for its service's share url with the app url
		// appended, flagged NEW_TASK.
		AppUtils.shareOnGooglePlus(app);
		assertNewTaskView("https://plus.google.com/share?url=http://app.example/share");
		AppUtils.shareOnFacebook(app);
		assertNewTaskView("https://www.facebook.com/sharer/sharer.php?u=http://app.example/share");
		AppUtils.shareOnTwitter(app);
		assertNewTaskView("http://www.twitter.com/share?url=http://app.example/share");
	}

	private void assertNewTaskView(String url) {
		// Peeks before assertViewStarted pops, so the flag check reads the same intent.
		assertTrue((shadowOf(app).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertViewStarted(url);
	}
}
