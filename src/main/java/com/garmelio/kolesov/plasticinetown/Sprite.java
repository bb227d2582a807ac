package com.garmelio.kolesov.plasticinetown;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured quad centred on x, y at depth z, drawn with GLES20 and the GLSL sources it is
 * handed. The sources are compiled and linked in draw, on the GL thread; each pair is built once
 * per GL10 instance (a new surface brings a new one) and shared by every sprite that uses it.
 */
public class Sprite {

	private static final String TAG = "Sprite";

	private static final Map<String, Program> programs = new HashMap<String, Program>();
	private static GL10 programsOwner;

	private final FloatBuffer vertices;
	private final FloatBuffer normals;
	private final FloatBuffer colors;
	private final FloatBuffer texcoords;

	private final float[] viewModel = new float[16];
	private final float[] modelViewProjection = new float[16];

	private int textureId;
	private String vertexShader;
	private String fragmentShader;
	// The program found for these shaders on the GL10 instance it was found on.
	private Program linked;
	private GL10 linkedOn;

	/**
	 * A white quad: colour 1, 1, 1, 1.
	 */
	public Sprite(float x, float y, float z, float width, float height, float textureRepeat,
			float nx, float ny, float nz) {
		this(x, y, z, width, height, textureRepeat, nx, ny, nz, 1, 1, 1, 1);
	}

	/**
	 * textureRepeat is how often the texture repeats across the quad; nx, ny, nz is the normal of
	 * every corner and r, g, b, a their colour.
	 */
	public Sprite(float x, float y, float z, float width, float height, float textureRepeat,
			float nx, float ny, float nz, float r, float g, float b, float a) {
		float left = x - width / 2, right = x + width / 2;
		float top = y + height / 2, bottom = y - height / 2;
		// Triangle strip: top left, bottom left, top right, bottom right. Bitmap row 0 is
		// uploaded first, so t = 0 is the top of the image.
		vertices = buffer(left, top, z, left, bottom, z, right, top, z, right, bottom, z);
		normals = buffer(nx, ny, nz, nx, ny, nz, nx, ny, nz, nx, ny, nz);
		colors = buffer(r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a);
		texcoords = buffer(0, 0, 0, textureRepeat, textureRepeat, 0, textureRepeat, textureRepeat);
	}

	private static FloatBuffer buffer(float... values) {
		FloatBuffer result = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		result.put(values).position(0);
		return result;
	}

	public void setTexture(int textureId) {
		this.textureId = textureId;
	}

	public void setTextureIndex(int textureId) {
		setTexture(textureId);
	}

	public void setShaders(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
		linked = null;
	}

	public void setTextures(String vertexShader, String fragmentShader) {
		setShaders(vertexShader, fragmentShader);
	}

	public void setTextureFiles(String vertexShader, String fragmentShader) {
		setShaders(vertexShader, fragmentShader);
	}

	/**
	 * Turns m by degrees about the y axis; 180 mirrors the sprite.
	 */
	public void rotate(float degrees, float[] m) {
		Matrix.rotateM(m, 0, degrees, 0, 1, 0);
	}

	public void flip(float degrees, float[] m) {
		rotate(degrees, m);
	}

	/**
	 * Turns m by degrees about the z axis, in the picture plane.
	 */
	public void applyRotation(float degrees, float[] m) {
		Matrix.rotateM(m, 0, degrees, 0, 0, 1);
	}

	/**
	 * The matrices come in the order TownRenderer.onDrawFrame hands them on; the quad is drawn
	 * with projection × view × model, so the view that pans every frame moves it.
	 */
	public void draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix,
			float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
		if (linked == null || linkedOn != gl) {
			linked = program(gl, vertexShader, fragmentShader);
			linkedOn = gl;
		}
		Program program = linked;
		if (program == null) return;

		Matrix.multiplyMM(viewModel, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(modelViewProjection, 0, projectionMatrix, 0, viewModel, 0);

		GLES20.glUseProgram(program.id);
		GLES20.glUniformMatrix4fv(program.matrix, 1, false, modelViewProjection, 0);
		GLES20.glUniform3f(program.camera, camera.getEyeX(), camera.getEyeY(), camera.getEyeZ());
		GLES20.glUniform3f(program.light, environment.getX(), environment.getY(), environment.getZ());

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(program.texture, 0);

		attribute(program.vertex, 3, vertices);
		attribute(program.normal, 3, normals);
		attribute(program.color, 4, colors);
		attribute(program.texcoord, 2, texcoords);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static void attribute(int location, int size, FloatBuffer data) {
		// A location of -1 is an attribute the shader does not use.
		if (location < 0) return;
		GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, data);
		GLES20.glEnableVertexAttribArray(location);
	}

	private static Program program(GL10 gl, String vertexShader, String fragmentShader) {
		if (vertexShader == null || fragmentShader == null) return null;
		synchronized (programs) {
			if (gl != programsOwner) {
				// A new GL10 instance means a new surface and maybe a new context, where the old
				// program ids mean nothing.
				programs.clear();
				programsOwner = gl;
			}
			String key = vertexShader + '\0' + fragmentShader;
			Program program = programs.get(key);
			if (program == null) {
				program = Program.link(vertexShader, fragmentShader);
				programs.put(key, program);
			}
			return program.id == 0 ? null : program;
		}
	}

	/**
	 * A linked program with the locations of the attributes and uniforms the shaders declare.
	 */
	private static class Program {
		int id, matrix, camera, light, texture, vertex, normal, color, texcoord;

		static Program link(String vertexShader, String fragmentShader) {
			Program program = new Program();
			int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
			int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
			int id = GLES20.glCreateProgram();
			GLES20.glAttachShader(id, vertex);
			GLES20.glAttachShader(id, fragment);
			GLES20.glLinkProgram(id);
			// The shaders are freed with the program.
			GLES20.glDeleteShader(vertex);
			GLES20.glDeleteShader(fragment);
			int[] status = new int[1];
			GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
			if (status[0] == 0) {
				Log.e(TAG, "Program not linked: " + GLES20.glGetProgramInfoLog(id));
				GLES20.glDeleteProgram(id);
				return program;
			}
			program.id = id;
			program.matrix = GLES20.glGetUniformLocation(id, "u_modelViewProjectionMatrix");
			program.camera = GLES20.glGetUniformLocation(id, "u_camera");
			program.light = GLES20.glGetUniformLocation(id, "u_lightPosition");
			program.texture = GLES20.glGetUniformLocation(id, "u_texture");
			program.vertex = GLES20.glGetAttribLocation(id, "a_vertex");
			program.normal = GLES20.glGetAttribLocation(id, "a_normal");
			program.color = GLES20.glGetAttribLocation(id, "a_color");
			program.texcoord = GLES20.glGetAttribLocation(id, "a_texcoord");
			return program;
		}

		private static int compile(int type, String source) {
			int shader = GLES20.glCreateShader(type);
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] status = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
			if (status[0] == 0) {
				Log.e(TAG, "Shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
			}
			return shader;
		}
	}
}
