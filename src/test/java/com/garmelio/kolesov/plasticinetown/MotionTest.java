/*
 * Each test builds a TownHost that holds the renderer's own threads, so the scene moves only when
 * host.step calls update and updateSkyAndWeatherLoop, one pair per 10 ms tick. The renderer's
 * private trackers are read through TownHost.field to check speeds, frames and centres. host.frame
 * records one onDrawFrame, and of, angle and viewX pick the wanted draws out of it. Taps go
 * through the engine's touch path via host.tap, and ShadowMediaPlayer's info provider stands in
 * for sound so that honks can be counted.
 */
package com.garmelio.kolesov.plasticinetown;

import static com.garmelio.kolesov.plasticinetown.TownHost.angle;
import static com.garmelio.kolesov.plasticinetown.TownHost.field;
import static com.garmelio.kolesov.plasticinetown.TownHost.of;
import static com.garmelio.kolesov.plasticinetown.TownHost.viewX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** The motion of vehicles, walkers, clouds, wheels and the motorbike, stepped as the renderer's threads step it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Uploads.class })
public class MotionTest {

	@Test
	public void orangeCarRunsBothLanesPausesAndStartsOver() throws Exception {
		TownHost host = new TownHost(true);
		Vehicle car = field(host.renderer, "orangeCar");
		MotionSimulator track = field(host.renderer, "orangeTrack");

		host.step(1);
		assertEquals(-1, car.getSpeed(), 0);
		assertEquals(0, track.getFrameValue(), 0);
		// 1300 steps in all bring the first run to x -8; the next step switches to the other lane,
		// with speed +1 and frame value -0.6.
		host.step(1299);
		assertEquals(-8, track.getCenterX(), 0.001f);
		host.step(1);
		assertEquals(1, car.getSpeed(), 0);
		assertEquals(-0.6f, track.getFrameValue(), 0.001f);
		host.step(1299);
		assertEquals(7, track.getCenterX(), 0.001f);
		// At 2601 steps, after the second run has ended at x 7, the car stops and is not drawn at
		// all.
		host.step(1);
		assertEquals(0, car.getSpeed(), 0);
		assertTrue(of(host.frame(), R.drawable.orange_car).isEmpty());
		// After a 300-step pause it starts over on frame 1, one step of 15/1300 from x 7: 15
		// units, from 7 to -8, over a 1300-step run.
		host.step(300);
		assertEquals(-1, car.getSpeed(), 0);
		assertEquals(1, track.getFrameNumber());
		assertEquals(7 - 15f / 1300, track.getCenterX(), 0.001f);
	}

	@Test
	public void busHoldsAtTheStopWhileTheNewspaperManLeaves() throws Exception {
		TownHost host = new TownHost(true);
		MotionSimulator bus = field(host.renderer, "busTrack");
		host.step(1);
		assertEquals(1, of(host.frame(), R.drawable.man_newspaper).size());

		// 1081 steps put the bus on frame 3, at the stop near x 0, with the newspaper man gone;
		// its wheel angle is the same 100 steps later, so it is holding still.
		host.step(1080);
		assertEquals(3, bus.getFrameNumber());
		List<GlRecorder.Draw> atStop = host.frame();
		assertEquals(0, of(atStop, R.drawable.man_newspaper).size());
		host.step(100);
		List<GlRecorder.Draw> later = host.frame();
		assertEquals(angle(of(atStop, R.drawable.bus_wheel).get(0)), angle(of(later, R.drawable.bus_wheel).get(0)), 0);
		assertEquals(0, bus.getCenterX(), 0.05f);

		// Topped up to 3661 steps in all, the bus reaches frame 7 and the man is drawn again.
		host.step(3661 - 1181);
		assertEquals(7, bus.getFrameNumber());
		assertEquals(1, of(host.frame(), R.drawable.man_newspaper).size());
	}

	@Test
	public void cloudsWrapAcrossTheSky() throws Exception {
		TownHost host = new TownHost(true);
		// Wind 14 gives the first cloud 0.003 a step; its range is -7 .. 7.
		host.settings().edit().putInt("WindSpeed", 14).putInt("Cloudiness", 10).commit();
		// Adding the camera shift -0.5 × 6.5 turns view x into scene x; it is the form (offset −
		// 0.5) × 6.5 that SceneTest uses, here with offset 0.
		float shift = -0.5f * 6.5f, previous = Float.NaN;
		boolean wrapped = false;
		// Up to 260 × 20 = 5200 steps give 15.6 units at 0.003 a step, more than the 14-unit
		// range, so a wrap must show; it is seen as a jump from above 6.9 to below -6.9.
		for (int i = 0; i < 260 && !wrapped; i++) {
			host.step(20);
			float x = viewX(of(host.frame(), R.drawable.cloud_bolshoe).get(0)) + shift;
			assertTrue("x " + x, x >= -7 && x <= 7);
			wrapped = previous > 6.9f && x < -6.9f;
			previous = x;
		}
		assertTrue(wrapped);
	}

	@Test
	public void wheelsTurnOnThroughFullTurns() throws Exception {
		TownHost host = new TownHost(true);
		host.step(1);
		float previous = angle(of(host.frame(), R.drawable.orange_car_wheel).get(0)), turned = 0;
		for (int i = 0; i < 200; i++) {
			host.step(1);
			float a = angle(of(host.frame(), R.drawable.orange_car_wheel).get(0));
			// The double modulo keeps the change in 0 .. 360, so a wheel passing a full turn still
			// counts as 2 degrees, e.g. 359 to 1 gives 2.
			float delta = ((a - previous) % 360 + 360) % 360;
			assertEquals(2, delta, 0.01f);
			turned += delta;
			previous = a;
		}
		// 200 steps of 2 degrees make 400, more than one full turn.
		assertTrue(turned > 360);
	}

	@Test
	public void tapOnACarHonksOncePerCoolDownAndOnlyInsideItsBox() throws Exception {
		TownHost host = new TownHost(true);
		Uri klaxon = Uri.parse("android.resource://com.garmelio.kolesov.plasticinetown/" + R.raw.klaxon);
		DataSource klaxonSource = DataSource.toDataSource(host.service, klaxon);
		int[] honks = { 0 };
		// The provider is asked about each data source a MediaPlayer is given, so counting the
		// klaxon's source counts honks; 200 ms is the clip length it reports.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			if (source.equals(klaxonSource)) honks[0]++;
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
		// Offset 0.5 leaves the camera unshifted, so the taps below pass shift 0.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		host.step(600);
		MotionSimulator track = field(host.renderer, "orangeTrack");
		// 0.2 above the track's centre lands inside the car's tap box; 1.5 higher falls outside
		// it.
		float x = track.getCenterX(), y = track.getCenterY() + 0.2f;

		host.tap(x, y, 0);
		// The second tap comes within the cool-down and must not honk.
		host.tap(x, y, 0);
		assertEquals(1, honks[0]);
		// 2.1 s later the cool-down has run out, so only the box decides whether a tap honks.
		ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
		host.tap(x, y + 1.5f, 0);
		assertEquals(1, honks[0]);
		host.tap(x, y, 0);
		assertEquals(2, honks[0]);
	}

	@Test
	public void springAddsItsDampingToEachStep() {
		// 2 units in 10 steps: 0.2 a step, and 0.05 damping on top.
		assertEquals(0.25f, new Spring(0, 0, 1, 2, 0, 0.05f, 10).getNextX(), 1e-6f);
	}

	@Test
	public void tapOnTheMotorbikeRearsItUpAndBack() throws Exception {
		TownHost host = new TownHost(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		host.step(550);
		MotionSimulator track = field(host.renderer, "motoTrack");
		// A tap on the track's centre starts the rear-up, and the track stays busy until it ends.
		host.tap(track.getCenterX(), track.getCenterY(), 0);
		assertTrue(track.isBusy());

		float lowest = 0;
		// 320 steps are enough for the body to tip to -45 degrees and come back to 0.
		for (int i = 0; i < 320; i++) {
			host.step(1);
			lowest = Math.min(lowest, angle(of(host.frame(), R.drawable.motocicle).get(0)));
		}
		assertEquals(-45, lowest, 0.01f);
		assertEquals(0, angle(of(host.frame(), R.drawable.motocicle).get(0)), 0.01f);
		assertFalse(track.isBusy());
	}
}
