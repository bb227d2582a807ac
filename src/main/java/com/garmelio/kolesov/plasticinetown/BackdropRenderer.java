/*
 * Holds one textured backdrop sprite and its shader sources. The constructor builds the sprite and
 * the shader strings, and load() later attaches the texture and shaders from
 * TownRenderer.onSurfaceCreated, so load must come after construction. The sprite and shader
 * strings are static, so each new instance replaces them for every instance. Touches arrive from
 * TownRenderer.pickAt in world coordinates, and onTouch ignores them.
 */
package com.garmelio.kolesov.plasticinetown;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

public class BackdropRenderer {

	private static Sprite model;
	
	private static String vertexShader;
	private static String fragmentShader;
	
	public void onTouch(int action, float x, float y) {
		
	}
	
	public void load(GL10 gl, Resources resources) {
		
		Texture t = new Texture(gl, resources, R.drawable.nezekonnoe, true);
		model.setTexture(t.getId());
		
		// set shaders
		model.setShaders(vertexShader, fragmentShader);
	}
	
	public BackdropRenderer(float depth, Resources resources, boolean landscape)
	{
		
		// The vertex shader passes colour and texture coordinates straight through and positions
		// each vertex with the model-view-projection matrix.
		vertexShader =
			"uniform mat4 u_modelViewProjectionMatrix;"+

			"attribute vec3 a_vertex;"+
			"attribute vec3 a_normal;"+
			"attribute vec4 a_color;"+
			"attribute vec2 a_texcoord;"+

			"varying vec3 v_vertex;"+
			"varying vec3 v_normal;"+
			"varying vec4 v_color;"+
			"varying vec2 v_texcoord;"+

			"void main() {"+

				"v_vertex=a_vertex;"+
				"vec3 n_normal=normalize(a_normal);"+
				"v_normal=n_normal;"+
				"v_color=a_color;"+
				"v_texcoord=a_texcoord;"+

				"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"+

			"}";

		// Each fragment's colour is the interpolated vertex colour multiplied by the texture
		// sample.
		fragmentShader =
			"precision mediump float;"+

				"uniform sampler2D u_texture; \n"+

				"uniform vec3 u_camera;"+
				"uniform vec3 u_lightPosition;"+

				"varying vec3 v_vertex;"+
				"varying vec3 v_normal;"+
				"varying vec4 v_color;"+
				"varying vec2 v_texcoord;"+

				"void main() {"+

					"vec3 n_normal=normalize(v_normal);"+
					"vec3 lightvector = normalize(u_lightPosition - v_vertex);"+
					"vec3 lookvector = normalize(u_camera - v_vertex);"+

					"gl_FragColor = v_color * texture2D(u_texture, v_texcoord);"+
				"}";
		
		model = new Sprite(0, 0, depth, 3, 1.5f, 1, 0,0,1);
 	}
	
	
}
