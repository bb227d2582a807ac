/*
 * Robolectric shadow of GLES20 that tracks the bound texture, the current program and the last
 * matrix uniform, and snapshots all three into a Draw on each glDrawArrays. The nested GLUtils
 * shadow fills the texture-to-drawable map at upload time. Attached shader sources mark each
 * program's fragment shader.
 */
package com.garmelio.kolesov.plasticinetown;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Test shadow of GLES20 that records every glDrawArrays: the drawable whose bitmap the bound
 * texture was loaded from, the model-view-projection matrix and the fragment shader in use.
 */
@Implements(GLES20.class)
public class GlRecorder extends ShadowGLES20 {

	public static class Draw {
		public final Integer drawable;
		public final float[] mvp;
		public final String fragmentShader;

		Draw(Integer drawable, float[] mvp, String fragmentShader) {
			this.drawable = drawable;
			this.mvp = mvp;
			this.fragmentShader = fragmentShader;
		}
	}

	/**
	 * Static, so recordings from every test accumulate until a caller clears this list.
	 */
	public static final List<Draw> draws = new ArrayList<>();
	/**
	 * Maps a texture id to the resource id of the bitmap uploaded while that texture was bound.
	 */
	static final Map<Integer, Integer> textureDrawables = new HashMap<>();
	private static final Map<Integer, String> shaderSources = new HashMap<>();
	private static final Map<Integer, String> programFragments = new HashMap<>();
	private static int boundTexture;
	private static int program;
	private static float[] matrix = new float[16];

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		boundTexture = texture;
	}

	@Implementation
	protected static void glShaderSource(int shader, String source) {
		shaderSources.put(shader, source);
	}

	@Implementation
	protected static void glAttachShader(int program, int shader) {
		String source = shaderSources.get(shader);
		// Only fragment shaders write gl_FragColor, so this keeps the program's fragment source.
		if (source.contains("gl_FragColor")) programFragments.put(program, source);
	}

	@Implementation
	protected static void glUseProgram(int id) {
		program = id;
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		// Cloned because the caller reuses one array for every draw, which would otherwise rewrite
		// earlier records.
		matrix = value.clone();
	}

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		// Fields are null for a texture not uploaded through Uploads, or for a program with no
		// recorded fragment shader.
		draws.add(new Draw(textureDrawables.get(boundTexture), matrix, programFragments.get(program)));
	}

	/** GLUtils shadow: remembers which drawable each texture was loaded from. */
	@Implements(GLUtils.class)
	public static class Uploads {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			// Keyed by the texture bound at that moment, so glBindTexture must come before the
			// upload.
			textureDrawables.put(boundTexture, shadowOf(bitmap).getCreatedFromResId());
		}
	}
}
