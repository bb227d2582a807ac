/*
 * Tests drive a TownHost frame by frame, change the shared settings to switch time of day, rain,
 * wind and cloudiness, and compare the recorded draws by drawable and by where the MVP matrix puts
 * them. Positions are read with viewX and viewY; where the camera is panned, they are turned back
 * into scene x by adding the camera shift (offset − 0.5) × 6.5. One test builds parts on their own
 * with a GL10 that does nothing, to read each part's offset straight from its matrix.
 */
package com.garmelio.kolesov.plasticinetown;

import static com.garmelio.kolesov.plasticinetown.TownHost.of;
import static com.garmelio.kolesov.plasticinetown.TownHost.viewX;
import static com.garmelio.kolesov.plasticinetown.TownHost.viewY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The town scene as TownRenderer draws it: night, taps, weather, clouds, panning, textures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Uploads.class })
public class SceneTest {

	// Every window texture of the four houses; at night a random choice of them is lit.
	private static final int[] WINDOWS = { R.drawable.blue_house_middle_window, R.drawable.blue_house_left_window,
			R.drawable.blue_house_right_window, R.drawable.red_house_right_window, R.drawable.red_house_left_window,
			R.drawable.red_house_middle_window, R.drawable.red_house_middle_window_1,
			R.drawable.pink_house_middle_window, R.drawable.pink_house_left_window,
			R.drawable.pink_house_right_window, R.drawable.pink_house_top_window,
			R.drawable.green_house_middle_window, R.drawable.green_house_right_window };
	private static final int[] CLOUDS = { R.drawable.cloud_bolshoe, R.drawable.cloud_maloe, R.drawable.cloud_srednee };

	// Sums the draws over all listed drawables; a drawable listed twice is counted twice.
	private static int count(List<GlRecorder.Draw> draws, int... drawables) {
		int n = 0;
		for (int d : drawables) n += of(draws, d).size();
		return n;
	}

	// True if any draw of the drawable lands within 0.01 of the scene point, once the camera shift
	// is added back to view x.
	private static boolean drawnAt(List<GlRecorder.Draw> draws, int drawable, float x, float y, float shift) {
		for (GlRecorder.Draw d : of(draws, drawable)) {
			if (Math.abs(viewX(d) + shift - x) < 0.01f && Math.abs(viewY(d) - y) < 0.01f) return true;
		}
		return false;
	}

	@Test
	public void nightLightsWindowsAndPlaneAndTapsSwitchThem() throws Exception {
		TownHost host = new TownHost(true);
		host.engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		// Offset 0.75 gives a camera shift of 0.25 × 6.5 = 1.625.
		float shift = (0.75f - 0.5f) * 6.5f;
		host.settings().edit().putString("TimeOfDay", "4").commit();

		List<GlRecorder.Draw> night = host.frame();
		int lit = count(night, WINDOWS);
		// Which windows are lit is random, so only bounds are checked.
		assertTrue("windows lit at random: " + lit, lit > 0 && lit < 32);
		assertEquals(1, of(night, R.drawable.plane_lights).size());
		assertEquals(3, of(night, R.drawable.light).size());
		assertEquals(0, of(night, R.drawable.light_off).size());

		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		// Whether this window was lit is read from the night frame before the tap, so the tap is
		// checked to flip it either way.
		boolean windowLit = drawnAt(night, R.drawable.blue_house_middle_window, 1.82f, 1.38f, shift);
		host.tap(1.82f, 1.38f, shift);
		// This tap switches the upper lamp, which is then drawn off at (0.3, -0.7).
		host.tap(0.0f, -0.25f, shift);
		List<GlRecorder.Draw> tapped = host.frame();
		assertNotEquals(windowLit, drawnAt(tapped, R.drawable.blue_house_middle_window, 1.82f, 1.38f, shift));
		assertTrue("the upper lamp turned off", drawnAt(tapped, R.drawable.light_off, 0.3f, -0.7f, shift));

		// Day turns off every window and the plane's lights.
		host.settings().edit().putString("TimeOfDay", "2").commit();
		List<GlRecorder.Draw> day = host.frame();
		assertEquals(0, count(day, WINDOWS));
		assertEquals(0, of(day, R.drawable.plane_lights).size());
	}

	@Test
	public void rainOpensUmbrellasAndWindSwaysTheTrees() throws Exception {
		TownHost host = new TownHost(true);
		assertEquals(0, count(host.frame(), R.drawable.zont_1, R.drawable.zont_2));
		// Rain level 3 opens the two umbrellas within the same frame, without a step.
		host.settings().edit().putString("Rain", "3").putInt("WindSpeed", 14).commit();
		assertEquals(2, count(host.frame(), R.drawable.zont_1, R.drawable.zont_2));

		// Wind 14 lets the trees swing between -1.5 and 1.5 degrees, 0.05 a step.
		float min = 0, max = 0;
		// From 0, reaching 1.5 takes 30 steps and then -1.5 takes another 60, so 150 steps cover
		// both ends; the second tree's draw is read each time.
		for (int i = 0; i < 150; i++) {
			host.step(1);
			float angle = TownHost.angle(of(host.frame(), R.drawable.tree).get(1));
			min = Math.min(min, angle);
			max = Math.max(max, angle);
		}
		assertEquals(1.5f, max, 0.01f);
		assertEquals(-1.5f, min, 0.01f);
	}

	@Test
	public void fullCloudinessDrawsFifteenCloudsAtFifteenPlaces() throws Exception {
		TownHost host = new TownHost(true);
		host.settings().edit().putInt("Cloudiness", 10).commit();
		// Ten steps place the clouds; each place is keyed by its view x and y as text, so 15
		// distinct keys mean no two clouds share a place.
		host.step(10);
		List<GlRecorder.Draw> clouds = new ArrayList<>();
		for (int c : CLOUDS) clouds.addAll(of(host.frame(), c));
		Set<String> places = new HashSet<>();
		for (GlRecorder.Draw d : clouds) places.add(viewX(d) + "," + viewY(d));
		assertEquals(15, clouds.size());
		assertEquals(15, places.size());
	}

	@Test
	public void panningMovesTheSceneButNotTheMoonAndStars() throws Exception {
		TownHost host = new TownHost(true);
		host.settings().edit().putString("TimeOfDay", "4").commit();
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// Both frames come from the same scene, so draw i is the same part in each; the lists must
		// be equally long for that pairing to hold.
		List<GlRecorder.Draw> before = host.frame();
		host.engine.onOffsetsChanged(1.0f, 0, 0.25f, 0, 0, 0);
		List<GlRecorder.Draw> after = host.frame();

		Set<Integer> sky = new HashSet<>(Arrays.asList(R.drawable.moon, R.drawable.star_1, R.drawable.star_2, R.drawable.star_3));
		assertEquals(before.size(), after.size());
		int fixed = 0;
		for (int i = 0; i < before.size(); i++) {
			float moved = viewX(after.get(i)) - viewX(before.get(i));
			if (sky.contains(before.get(i).drawable)) {
				fixed++;
				assertEquals(0, moved, 0.001f);
			} else {
				// Panning from 0.5 to 1.0 moves every other part by -(0.5 × 6.5) = -3.25 in view
				// x.
				assertEquals("draw " + i, -(1.0f - 0.5f) * 6.5f, moved, 0.001f);
			}
		}
		// Nine draws are the moon and the stars, and none of them moved.
		assertEquals(9, fixed);
	}

	@Test
	public void partsKeepTheOffsetAndTextureTheyAreBuiltWith() throws Exception {
		// A GL10 whose every call does nothing and returns null; draws are recorded by the
		// GlRecorder shadow instead.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> null);
		String v = "attribute vec4 a_vertex;", f = "void main() { gl_FragColor = vec4(1.0); }";
		// The moon's texture id is the only one here tied to a drawable, so only the star's draw
		// names one.
		int moon = new Texture(gl, RuntimeEnvironment.getApplication().getResources(), R.drawable.moon, true).getId();
		// Each part gets the same 0.5 as its first argument, so the value in mvp[12] shows which
		// way each class applies it.
		AttachedPart star = new AttachedPart(0.5f, 1, 0, 0, 1, 1, moon, null);
		SceneObject plane = new SceneObject(0.5f, 1, 0, 0, 1, 1, 0, new MotionSimulator(0, 0, 0, 0));
		Spinner wheel = new Spinner(0.5f, 1, 0, 0, 1, 1, 0, 1);
		WindSource bush = new WindSource(0.5f, 1, 0, 0, 1, 1, 0, 1);
		Bouncer body = new Bouncer(0.5f, 1, 0, 0, 1, 1, 0, 3);
		ToggleSwitch window = new ToggleSwitch(0.5f, 1, 0, 0, 1, 1, 0, 1);
		star.setTextures(v, f);
		plane.setShaders(v, f);
		wheel.setTexture(v, f);
		bush.setShaders(v, f);
		body.setTexture(v, f, f);
		window.setTextures(0, 0, v, f);
		window.setLit(true);

		// With identity for every matrix, mvp[12] is the model's own x translation.
		float[] identity = new float[16];
		Matrix.setIdentityM(identity, 0);
		Camera camera = new Camera(0, 0, 1);
		Environment light = new Environment(0, 0, 1);
		// Clearing first leaves exactly the six draws below.
		GlRecorder.draws.clear();
		star.draw(gl, camera, light, identity, identity, identity, identity, identity.clone());
		plane.draw(gl, camera, light, identity, identity, identity, identity, identity.clone(), false);
		wheel.draw(gl, camera, light, identity, identity, identity, identity, identity.clone());
		bush.draw(gl, camera, light, identity, identity, identity, identity, identity.clone(), false);
		body.draw(gl, camera, light, identity, identity, identity, identity, identity.clone());
		window.draw(gl, camera, light, identity, identity, identity, identity, identity.clone(), false);

		// The star's offset counts toward +x, as AttachedPart.setOffsetX does; the others' toward -x.
		float[] x = { 1.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };
		assertEquals(x.length, GlRecorder.draws.size());
		for (int i = 0; i < x.length; i++) assertEquals("draw " + i, x[i], GlRecorder.draws.get(i).mvp[12], 1e-6f);
		assertEquals(R.drawable.moon, (int) GlRecorder.draws.get(0).drawable);
	}

	@Test
	public void everyPartIsDrawnWithItsOwnTexture() throws Exception {
		TownHost host = new TownHost(true);
		// A day frame after one step, then a night frame with rain, so parts seen only at night or
		// in rain (plane lights, moon, stars, drops) join the set.
		host.step(1);
		Set<Integer> drawn = new HashSet<>();
		for (GlRecorder.Draw d : host.frame()) drawn.add(d.drawable);
		host.settings().edit().putString("TimeOfDay", "4").putString("Rain", "2").commit();
		for (GlRecorder.Draw d : host.frame()) drawn.add(d.drawable);

		// A null drawable means a draw whose texture was not loaded from a drawable.
		assertFalse("a draw with a texture not loaded from a drawable", drawn.contains(null));
		for (int part : new int[] { R.drawable.sky, R.drawable.peyzah, R.drawable.road, R.drawable.red_house,
				R.drawable.blue_huse, R.drawable.green_house, R.drawable.pink_house, R.drawable.bush, R.drawable.tree,
				R.drawable.light, R.drawable.fence, R.drawable.bench, R.drawable.plane, R.drawable.plane_lights,
				R.drawable.tetka, R.drawable.muzh, R.drawable.man_newspaper, R.drawable.orange_car,
				R.drawable.orange_car_light, R.drawable.orange_car_wheel, R.drawable.red_car, R.drawable.red_car_light,
				R.drawable.red_car_wheel, R.drawable.deep_blue_car, R.drawable.deep_blue_car_wheel, R.drawable.motocicle,
				R.drawable.motocicle_wheel, R.drawable.bus, R.drawable.bus_wheel, R.drawable.cloud_bolshoe,
				R.drawable.cloud_maloe, R.drawable.cloud_srednee, R.drawable.moon, R.drawable.star_1, R.drawable.star_2,
				R.drawable.star_3, R.drawable.rain_drop }) {
			// The failure message carries the resource entry name of the missing part.
			assertTrue(host.service.getResources().getResourceEntryName(part), drawn.contains(part));
		}
	}
}
