package com.garmelio.kolesov.plasticinetown;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Uploads.class })
public class SmokeTest {
	@Test
	public void draws() throws Exception {
		TownHost host = new TownHost().stepByHand();
		host.step(5);
		List<GlRecorder.Draw> draws = host.frame();
		for (GlRecorder.Draw d : draws) System.out.println("DRAW " + d.drawable + " " + TownHost.viewX(d) + "," + TownHost.viewY(d) + " " + (d.fragmentShader == null ? null : d.fragmentShader.length()));
		assertTrue(draws.size() > 50);
	}
}
