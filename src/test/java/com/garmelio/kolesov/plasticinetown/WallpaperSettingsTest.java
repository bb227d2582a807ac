/*
 * Works the real settings screen as a user would, picking list values and dragging the cloudiness
 * slider, then checks through a TownHost's recorded frames that the renderer took up each choice.
 * The choices covered are hidden cars, night shading, clouds, rain and a time of day that follows
 * the clock. The host and the screen share the PlasticineTownSettings preferences, which is how a
 * choice on the screen reaches the engine. Other tests check the screen's rows and dialog images,
 * and that a visibility change reported before any renderer is attached reaches the GL view only
 * after one is.
 */
package com.garmelio.kolesov.plasticinetown;

import static android.os.Looper.getMainLooper;
import static com.garmelio.kolesov.plasticinetown.TownHost.of;
import static com.garmelio.kolesov.plasticinetown.TownHost.viewY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Uploads.class })
public class WallpaperSettingsTest {

	// atHour changes the JVM's default zone, so the zone in force when the test instance is made
	// is put back after each test.
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void carAndNightChoicesReachTheEngine() throws Exception {
		TownHost host = new TownHost(true);
		PreferenceActivity screen = screen();
		((CheckBoxPreference) screen.findPreference("RedCarOnOf")).setChecked(false);
		choose(screen, "TimeOfDay", "4");
		// Three steps after the red car is switched off and night is chosen, no red car, blue car,
		// motorbike or bus is drawn, while the orange car is.
		host.step(3);
		List<GlRecorder.Draw> draws = host.frame();
		assertEquals(0, count(draws, R.drawable.red_car));
		assertEquals(0, count(draws, R.drawable.deep_blue_car, R.drawable.motocicle, R.drawable.bus));
		// Night is told apart by text in each part's fragment shader: 0.5 for the orange car, 0.4
		// for sky and peyzah.
		assertTrue(shaded(draws, R.drawable.orange_car, "0.5"));
		assertTrue(shaded(draws, R.drawable.sky, "0.4"));
		assertTrue(shaded(draws, R.drawable.peyzah, "0.4"));
		assertEquals(1, count(draws, R.drawable.moon));
		boolean window = false;
		// At least one window part must be drawn, found by its resource name.
		for (GlRecorder.Draw d : draws) window |= d.drawable != null && name(d.drawable).contains("window");
		assertTrue(window);
	}

	@Test
	public void weatherChoicesReachTheEngine() throws Exception {
		TownHost host = new TownHost(true);
		PreferenceActivity screen = screen();
		choose(screen, "TimeOfDay", "2");
		// In day mode the starting cloudiness already draws clouds.
		assertTrue(clouds(host.frame()) > 0);
		slide(screen, "Cloudiness", 0);
		choose(screen, "WeatherMode", "0");
		choose(screen, "Rain", "3");
		// Drops are captured before stepping, so each can be matched by index with its place ten
		// steps later.
		List<GlRecorder.Draw> drops = of(host.frame(), R.drawable.rain_drop);
		host.step(10);
		List<GlRecorder.Draw> draws = host.frame();
		assertEquals(0, clouds(draws));
		List<GlRecorder.Draw> fallen = of(draws, R.drawable.rain_drop);
		assertEquals(45, fallen.size());
		// Each of the 45 drops must have fallen lower in view y.
		for (int i = 0; i < fallen.size(); i++) assertTrue(viewY(fallen.get(i)) < viewY(drops.get(i)));
		assertEquals(2, count(draws, R.drawable.zont_1, R.drawable.zont_2));
		// The test expects weather mode 1 to keep clouds away even at full cloudiness.
		choose(screen, "WeatherMode", "1");
		slide(screen, "Cloudiness", 10);
		assertEquals(0, clouds(host.frame()));
	}

	@Test
	public void clockTimeFollowsTheHour() throws Exception {
		TownHost host = new TownHost(true);
		// TimeOfDay 0 follows the clock, so after one step the local hour decides between night
		// and day.
		choose(screen(), "TimeOfDay", "0");
		atHour(23);
		host.step(1);
		List<GlRecorder.Draw> night = host.frame();
		assertEquals(1, count(night, R.drawable.moon));
		assertTrue(shaded(night, R.drawable.peyzah, "0.4"));
		atHour(12);
		host.step(1);
		List<GlRecorder.Draw> day = host.frame();
		assertEquals(0, count(day, R.drawable.moon));
		// Day shades peyzah with full white.
		assertTrue(shaded(day, R.drawable.peyzah, "vec4(1.0, 1.0, 1.0,"));
	}

	/** Records the GL view's pauses, and whether a renderer was attached to it then. */
	@Implements(GLSurfaceView.class)
	public static class ViewPauses extends ShadowGLSurfaceView {
		static final List<String> calls = new ArrayList<>();
		@RealObject
		private GLSurfaceView view;

		@Implementation
		protected void onPause() {
			// A GLSurfaceView gets its mGLThread from setRenderer, so a non-null field means a
			// renderer was attached when the pause came.
			calls.add("pause, renderer " + (ReflectionHelpers.getField(view, "mGLThread") != null));
		}
	}

	@Test
	@Config(shadows = ViewPauses.class)
	public void aVisibilityChangeBeforeTheRendererWaitsForIt() {
		PlasticineTown service = Robolectric.setupService(PlasticineTown.class);
		BaseEngine engine = new BaseEngine(service);
		// Visibility is lost before any renderer or surface exists; the single pause recorded must
		// come with a renderer attached, so the change has to be held until then.
		engine.onVisibilityChanged(false);
		engine.setContextVersion(2);
		engine.setRenderer(new TownRenderer(service.getResources(), service.getApplication()));
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		assertEquals(Arrays.asList("pause, renderer true"), ViewPauses.calls);
	}

	@Test
	public void settingsScreenShowsEveryRow() {
		PreferenceActivity screen = screen();
		// 18 keys; the adapter must show no rows beyond them.
		String[] keys = { "TimeOfDay", "WeatherMode", "Rain", "Cloudiness", "WindSpeed", "SoundVolume",
				"SoundsOnOf", "OrangeCarOnOf", "DeepBlueCarOnOf", "RedCarOnOf", "BusOnOf", "MotoOnOf",
				"Human1OnOf", "Human2OnOf", "PlaneOnOf", "DeveloperLink", "ShareLink", "PromoMore" };
		for (String key : keys) assertNotNull(key, screen.findPreference(key));
		assertEquals(keys.length, screen.getListView().getAdapter().getCount());

		// With value 3 chosen, clicking row 0 opens the TimeOfDay dialog, and idling the looper
		// lets it show.
		choose(screen, "TimeOfDay", "3");
		screen.getListView().performItemClick(null, 0, 0);
		shadowOf(getMainLooper()).idle();
		ListView rows = ((AlertDialog) ((ListPreference) screen.findPreference("TimeOfDay")).getDialog()).getListView();
		int[] images = { R.drawable.tod_auto, R.drawable.tod_morning, R.drawable.tod_day, R.drawable.tod_evening,
				R.drawable.tod_night };
		assertEquals(images.length, rows.getAdapter().getCount());
		// Images follow the values 0 to 4 in order, and only the row at index 3, the chosen value,
		// is checked.
		for (int i = 0; i < images.length; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			ImageView image = row.findViewById(R.id.image);
			assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(i == 3, ((CheckedTextView) row.findViewById(R.id.check)).isChecked());
		}

		// The slider runs from 0 to 10, and a drag to 7 is saved at once.
		assertEquals(10, slide(screen, "Cloudiness", 7).getMax());
		assertEquals(7, screen.getSharedPreferences("PlasticineTownSettings", 0).getInt("Cloudiness", -1));
	}

	private static PreferenceActivity screen() {
		PreferenceActivity screen = Robolectric.buildActivity(PlasticineTownSettings.class).setup().get();
		// Idling the main looper runs the work the activity posted while starting.
		shadowOf(getMainLooper()).idle();
		return screen;
	}

	private static void choose(PreferenceActivity screen, String key, String value) {
		((ListPreference) screen.findPreference(key)).setValue(value);
	}

	/** Binds the slider's row and drags its SeekBar as a user would. */
	private static SeekBar slide(PreferenceActivity screen, String key, int value) {
		// getView binds the row so that its slider and listener exist; the change is sent with
		// fromUser true, as a drag would send it.
		View row = screen.findPreference(key).getView(null, screen.getListView());
		SeekBar bar = row.findViewById(R.id.slider);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
		return bar;
	}

	/** Sets the default zone so that the local hour is now the given one. */
	private static void atHour(int hour) {
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is (hour − utc + 36) % 24 − 12, kept in -12 .. 11, and the +36 keeps the sum
		// positive before the modulo. With utc 5 and hour 23 it is 54 % 24 − 12 = -6, giving
		// GMT-06:00 and a local hour of 5 − 6 + 24 = 23.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (hour - utc + 36) % 24 - 12)));
	}

	private static int count(List<GlRecorder.Draw> draws, int... drawables) {
		int n = 0;
		for (int d : drawables) n += of(draws, d).size();
		return n;
	}

	private static int clouds(List<GlRecorder.Draw> draws) {
		return count(draws, R.drawable.cloud_bolshoe, R.drawable.cloud_maloe, R.drawable.cloud_srednee);
	}

	// True only if the drawable is drawn and every one of its draws has the text in its fragment
	// shader; a part not drawn at all gives false.
	private static boolean shaded(List<GlRecorder.Draw> draws, int drawable, String shader) {
		List<GlRecorder.Draw> found = of(draws, drawable);
		for (GlRecorder.Draw d : found) if (!d.fragmentShader.contains(shader)) return false;
		return !found.isEmpty();
	}

	private static String name(int drawable) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(drawable);
	}
}
