/*
 * Starts the launcher activity and prints its five button labels and whether the featured apps are
 * shown. It then runs the wallpaper with its own threads moving the scene while the test draws a
 * frame about every 16 ms. At the end it prints how many times each texture was drawn in the last
 * frame and where each mover stood in the first and last frames. It also prints the time of day,
 * weather mode, cloudiness, wind and rain, read from the renderer's private fields.
 */
package com.garmelio.kolesov.plasticinetown;

import static com.garmelio.kolesov.plasticinetown.TownHost.field;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the program under Robolectric as a device would: the launcher screen, then the live
 * wallpaper, whose GL callbacks are driven for 300 frames as a GL thread would drive them while the
 * renderer's own threads move the scene. Not part of the test run:
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Uploads.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		LWPLauncherActivity launcher = Robolectric.buildActivity(LWPLauncherActivity.class).setup().get();
		System.out.println("Launcher buttons:");
		for (int id : new int[] { R.id.firstButton, R.id.secondButton, R.id.thirdButton, R.id.fourthButton, R.id.fifthButton }) {
			System.out.println("  " + ((Button) launcher.findViewById(id)).getText());
		}
		boolean featured = launcher.findViewById(R.id.FeaturedApps).getVisibility() == View.VISIBLE;
		System.out.println("Featured apps shown: " + featured + ": "
				+ ((TextView) launcher.findViewById(R.id.featuredApp1Name)).getText() + ", "
				+ ((TextView) launcher.findViewById(R.id.featuredApp2Name)).getText());

		// false leaves the renderer visible and ready, so its own threads move the scene in real
		// time; 300 frames 16 ms apart span about 4.8 s.
		TownHost host = new TownHost(false);
		System.out.println("Wallpaper on a " + TownHost.WIDTH + " x " + TownHost.HEIGHT + " surface");
		host.frame();
		// Positions are taken after one frame so they can be set against those at the end.
		String first = positions(host);
		for (int i = 0; i < 300; i++) {
			host.frame();
			Thread.sleep(16);
		}
		Map<String, Integer> drawn = new TreeMap<>();
		for (GlRecorder.Draw d : host.frame()) {
			// merge adds one per draw, keyed by resource entry name, and the TreeMap keeps the
			// names sorted.
			drawn.merge(host.service.getResources().getResourceEntryName(d.drawable), 1, Integer::sum);
		}
		System.out.println("Parts drawn in the last frame (texture x times): " + drawn);
		System.out.println("Positions (x, y) at the first frame: " + first);
		System.out.println("Positions (x, y) at the last frame:  " + positions(host));
		SkyLayer sky = field(host.renderer, "sky");
		WeatherLayer weather = field(host.renderer, "weather");
		// Wind is shown as the sky layer's density minus one.
		System.out.println("Time of day " + field(host.renderer, "timeIndex") + " (0: none set yet, 4: night)"
				+ ", weather mode " + field(host.renderer, "weatherMode") + ", cloudiness " + field(sky, "level")
				+ ", wind " + ((Integer) field(sky, "density") - 1) + ", rain " + field(weather, "rain"));
	}

	private static String positions(TownHost host) throws ReflectiveOperationException {
		// Reads five vehicle tracks from the renderer and, from the scene, the two walkers' paths
		// and the plane's path, each by field name.
		TownScene scene = field(host.renderer, "scene");
		StringBuilder text = new StringBuilder();
		String[][] movers = { { "orangeTrack", "orange car" }, { "redTrack", "red car" }, { "blueTrack", "blue car" },
				{ "motoTrack", "motorbike" }, { "busTrack", "bus" } };
		for (String[] m : movers) text.append(place(m[1], field(host.renderer, m[0])));
		text.append(place("walker one", field(scene, "walkerOnePath")));
		text.append(place("walker two", field(scene, "walkerTwoPath")));
		text.append(place("plane", field(scene, "planePath")));
		return text.toString();
	}

	private static String place(String name, MotionSimulator m) {
		// y adds the frame value to the centre, the lane offset that reads -0.6 on the orange
		// car's second lane in MotionTest.
		return String.format("%s (%.2f, %.2f) ", name, m.getCenterX(), m.getCenterY() + m.getFrameValue());
	}
}
