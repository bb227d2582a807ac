package com.garmelio.kolesov.plasticinetown;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/**
 * Plays the host's part for tests: creates the wallpaper service as the system does, hands its
 * engine the system's callbacks and drives the renderer's GL callbacks as a GL thread would.
 */
public class TownHost {

	public static final int WIDTH = 1080;
	public static final int HEIGHT = 1920;
	/** The renderer's frustum: near 0.1 and half-height 0.055 at the near plane. */
	static final float P00 = 0.1f / (0.055f * WIDTH / HEIGHT);
	static final float P11 = 0.1f / 0.055f;
	/** Camera distance on a surface taller than wide. */
	static final float EYE = 6.8f;

	public final PlasticineTown service;
	public final TownWallpaperEngine engine;
	public final TownRenderer renderer;
	// A new GL10 instance stands for a new surface and GL context.
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	/**
	 * stepByHand holds the renderer's own update threads (they run only while it is visible and
	 * ready), so that the test steps the scene itself with step().
	 */
	public TownHost(boolean stepByHand) {
		service = Robolectric.setupService(PlasticineTown.class);
		engine = (TownWallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		renderer = engine.renderer;
		renderer.setVisible(!stepByHand);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		if (stepByHand) {
			renderer.ready = false;
			renderer.setVisible(true);
		}
	}

	public SharedPreferences settings() {
		return service.getSharedPreferences("PlasticineTownSettings", 0);
	}

	/** What RenderThread and AmbientThread do each 10 ms. */
	public void step(int times) {
		for (int i = 0; i < times; i++) {
			renderer.update();
			renderer.updateSkyAndWeatherLoop();
		}
	}

	public List<GlRecorder.Draw> frame() {
		GlRecorder.draws.clear();
		renderer.onDrawFrame(gl);
		return new ArrayList<>(GlRecorder.draws);
	}

	/** A tap at a world position on the z = 0 plane, through the engine as the system hands it. */
	public void tap(float worldX, float worldY, float cameraShift) {
		float x = ((worldX - cameraShift) * P00 / EYE + 1) / 2 * WIDTH;
		float y = HEIGHT - (worldY * P11 / EYE + 1) / 2 * HEIGHT;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		engine.onTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
		engine.onTouchEvent(up);
	}

	public static List<GlRecorder.Draw> of(List<GlRecorder.Draw> draws, int drawable) {
		List<GlRecorder.Draw> result = new ArrayList<>();
		for (GlRecorder.Draw d : draws) {
			if (d.drawable != null && d.drawable == drawable) result.add(d);
		}
		return result;
	}

	/** Where a draw's model origin lands, in scene units relative to the camera. */
	public static float viewX(GlRecorder.Draw d) {
		return d.mvp[12] / P00;
	}

	public static float viewY(GlRecorder.Draw d) {
		return d.mvp[13] / P11;
	}

	/** The turn about z of an unmirrored draw's model, in degrees. */
	public static float angle(GlRecorder.Draw d) {
		return (float) Math.toDegrees(Math.atan2(d.mvp[1] / P11, d.mvp[0] / P00));
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
