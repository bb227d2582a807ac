package com.garmelio.kolesov.plasticinetown;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * Rain drawn over the whole scene: 15 falling drops per rain level (0..3), slanted by the wind and
 * darker at night (time of day 4). Cloudiness (key 1) does not change the rain.
 */
public class WeatherLayer {

	private static final int DROPS_PER_LEVEL = 15;
	private static final int LEVELS = 3;
	// Drops fall from above the screen to below it, and wrap across its width.
	private static final float TOP = 4.5f;
	private static final float HEIGHT = 9;
	private static final float WIDTH = 14;
	// At the strongest wind (14) a drop drifts sideways half as fast as it falls.
	private static final float SLANT = 0.5f;

	private static final String vertexShader =
			"uniform mat4 u_modelViewProjectionMatrix;"
			+ "attribute vec3 a_vertex;"
			+ "attribute vec2 a_texcoord;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "v_texcoord=a_texcoord;"
			+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
			+ "}";
	private static final String fragmentShader =
			"precision mediump float;"
			+ "uniform sampler2D u_texture;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "gl_FragColor = texture2D(u_texture, v_texcoord);"
			+ "}";
	// Halves RGB at night, as SkyLayer does for its clouds.
	private static final String darkFragmentShader =
			"precision mediump float;"
			+ "uniform sampler2D u_texture;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "gl_FragColor = vec4(0.5, 0.5, 0.5, 1.0) * texture2D(u_texture, v_texcoord);"
			+ "}";

	private final MotionSimulator[] dropMotions = new MotionSimulator[DROPS_PER_LEVEL * LEVELS];
	private final FollowerPart[] drops = new FollowerPart[DROPS_PER_LEVEL * LEVELS];
	private final float[] fallSteps = new float[DROPS_PER_LEVEL * LEVELS];

	private DirtyValue mode = new DirtyValue();
	private String activeFragmentShader = fragmentShader;
	private int rain;
	private int wind;
	private float[] modelMatrix = new float[16];

	public WeatherLayer(float depth, Resources res, boolean landscape) {
		for (int i = 0; i < drops.length; i++) {
			// Each drop falls at its own speed, so the drops spread out after they start together.
			fallSteps[i] = 0.04f + 0.02f * (float) Math.random();
			dropMotions[i] = new MotionSimulator(-WIDTH / 2, TOP, depth, 0);
			dropMotions[i].setLimits(WIDTH, HEIGHT, 0);
			dropMotions[i].setXPosition((float) Math.random() * WIDTH);
			drops[i] = new FollowerPart(0, 0, 0, depth, 0.04f, 0.3f, 0, dropMotions[i]);
		}
		applyDropMotion();
	}

	private void applyDropMotion() {
		for (int i = 0; i < drops.length; i++) {
			dropMotions[i].setMotion(fallSteps[i] * SLANT * wind / 14f, -fallSteps[i], 0, 10, 10, 0);
		}
	}

	/**
	 * Key 0: time of day (4 is night), 2: wind 0..14, 3: rain 0..3. Other keys are ignored.
	 */
	public void setParameter(int key, int value) {
		if (key == 0) mode.setValue(value);
		if (key == 2) {
			wind = value;
			applyDropMotion();
		}
		if (key == 3) rain = value;
	}

	public void update() {
		for (int i = 0; i < rain * DROPS_PER_LEVEL; i++) {
			drops[i].update();
		}
	}

	/**
	 * Needs the GL context: all drops share one texture.
	 */
	public void loadTextures(GL10 gl, Resources res) {
		Texture dropTexture = new Texture(gl, res, R.drawable.rain_drop, R.drawable.rain_drop, true);
		for (FollowerPart drop : drops) {
			drop.setTexture(dropTexture.getId());
		}
		applyShaders();
	}

	private void applyShaders() {
		for (FollowerPart drop : drops) {
			drop.setTextures(vertexShader, activeFragmentShader);
		}
	}

	public float[] draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, int pass) {
		if (mode.isChanged()) {
			activeFragmentShader = mode.getValue() == 4 ? darkFragmentShader : fragmentShader;
			applyShaders();
			mode.clearChanged();
		}
		for (int i = 0; i < rain * DROPS_PER_LEVEL; i++) {
			drops[i].draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		return modelMatrix;
	}
}
