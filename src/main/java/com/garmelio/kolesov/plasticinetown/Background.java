/*
 * Draws a three-layer backdrop of sky, ground and road sprites and swaps their fragment shaders to
 * tint the scene by a time-of-day value. The constructor builds the shader source strings and the
 * sprites. load then creates the textures and attaches them with the initial shaders, and draw
 * renders one layer per call. setTimeOfDay only records the value in a DirtyValue; the shader swap
 * happens later inside draw, so a new value takes effect on the next frame. The sprites and shader
 * strings are static, so every Background instance shares them and each construction rebuilds
 * them.
 */
package com.garmelio.kolesov.plasticinetown;

import android.content.res.Resources;
import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class Background{
	
	private Texture skyTexture;
	
	/**
	 * Static: constructing another Background replaces these sprites for all instances.
	 */
	private static Sprite skyModel;
	private static Sprite roadModel;
	private static Sprite groundModel;
	
	private float[] modelMatrix;
	
	private boolean lowQuality;
	
	// шейдеры
	
	private static String vertexShader;
	/**
	 * Each fragment variant multiplies the texture colour by the vertex colour and a constant RGB
	 * factor; only that factor differs between them.
	 */
	private static String warmShader;
	private static String neutralShader;
	private static String coolShader;
	private static String darkShader;
	private static String dimShader;
	/**
	 * The fragment shader that applyShaders gives the sky and the ground.
	 */
	private static String currentFragmentShader;
	/**
	 * Time-of-day value: 1 warm, 2 neutral, 3 cool, 4 dim with a darker road. It starts at 0 with
	 * no change flagged, so the neutral shaders stay until a different value arrives.
	 */
	private DirtyValue todState;
	
	private Texture currentTexture;
	
	public Background(float depth, Resources res, boolean lowQuality){
		this.lowQuality = lowQuality;
		todState = new DirtyValue();
		
		// Passes position, normal, colour and texture coordinate through unchanged and transforms
		// the position by the one combined matrix uniform.
		vertexShader =
			      "uniform mat4 u_modelViewProjectionMatrix;"   // A constant representing the combined model/view/projection matrix.
			    + "attribute vec3 a_vertex;"         // Per-vertex position information we will pass in.
			    + "attribute vec3 a_normal;"         // Per-vertex normal information we will pass in.
			    + "attribute vec4 a_color;"          // Per-vertex color information we will pass in.
			    + "attribute vec2 a_texcoord;"        // Per-vertex tex information we will pass in.
			    
			    + "varying vec3 v_vertex;"            // This will be passed into the fragment shader.
			    + "varying vec3 v_normal;"            // This will be passed into the fragment shader.
			    + "varying vec4 v_color;"             // This will be passed into the fragment shader.
			    + "varying vec2 v_texcoord;"          // This will be passed into the fragment shader.
			    
			    + "void main() {"              
			    // Pass through the vertex position.
				+ "v_vertex=a_vertex;"	
				+ "vec3 n_normal=normalize(a_normal);"
				+ "v_normal=n_normal;"
				+ "v_color=a_color;"
				+ "v_texcoord=a_texcoord;"
			    + "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"				          
			  + "}";				  

	warmShader =
			"precision mediump float;"    
			+ "uniform sampler2D u_texture; \n"
			
			+ "uniform vec3 u_camera;" 
			+ "uniform vec3 u_lightPosition;"
			+ "varying vec3 v_vertex;" 
			+ "varying vec3 v_normal;" 
			+ "varying vec4 v_color;" 
			+ "varying vec2 v_texcoord;" 

			+ "void main() {"  
			+ "vec3 n_normal=normalize(v_normal);" 
			+ "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
			+ "vec3 lookvector = normalize(u_camera - v_vertex);"
			+ "vec4 one=vec4(2.28865979381443, 1.17816091954023, 0.37745098039216,\t1.0);"
			+ "gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);"
			+ "}";

	// The doubles are concatenated into the source, so 1.00 prints as 1.0 and the factor leaves
	// the colour unchanged.
	neutralShader =
			"precision mediump float;"    
			+ "uniform sampler2D u_texture; \n"
			
			+ "uniform vec3 u_camera;" 
			+ "uniform vec3 u_lightPosition;"
			+ "varying vec3 v_vertex;" 
			+ "varying vec3 v_normal;" 
			+ "varying vec4 v_color;" 
			+ "varying vec2 v_texcoord;" 

			+ "void main() {"  
			+ "vec3 n_normal=normalize(v_normal);" 
			+ "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
			+ "vec3 lookvector = normalize(u_camera - v_vertex);"
			+ "vec4 one=vec4(" + 1.00 + ", " + 1.00 + ", " + 1.00 + "," + "\t1.0);"
			+ "gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);"
			+ "}";
	
	coolShader =
			"precision mediump float;"    
			+ "uniform sampler2D u_texture; \n"
			
			+ "uniform vec3 u_camera;" 
			+ "uniform vec3 u_lightPosition;"
			+ "varying vec3 v_vertex;" 
			+ "varying vec3 v_normal;" 
			+ "varying vec4 v_color;" 
			+ "varying vec2 v_texcoord;" 

			+ "void main() {"  
			+ "vec3 n_normal=normalize(v_normal);" 
			+ "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
			+ "vec3 lookvector = normalize(u_camera - v_vertex);"
			+ "vec4 one=vec4(1.2680412371134, 0.77011494252874, 0.95098039215686,\t1.0);"
			+ "gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);"
			+ "}";	
	
	// 2/5.00 is double division giving 0.4, so each channel is scaled to 40%; with two int
	// operands it would be integer division and print 0.
	dimShader =
			"precision mediump float;"    
			+ "uniform sampler2D u_texture; \n"
			
			+ "uniform vec3 u_camera;" 
			+ "uniform vec3 u_lightPosition;"
			+ "varying vec3 v_vertex;" 
			+ "varying vec3 v_normal;" 
			+ "varying vec4 v_color;" 
			+ "varying vec2 v_texcoord;" 

			+ "void main() {"  
			+ "vec3 n_normal=normalize(v_normal);" 
			+ "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
			+ "vec3 lookvector = normalize(u_camera - v_vertex);"
			+ "vec4 one=vec4(" + 2/5.00 + ", " + 2/5.00 + ", " + 2/5.00 + "," + "\t1.0);"
			+ "gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);"
			+ "}";		
	
	// 1/2.00 gives 0.5, halving each channel; only the road uses it, at time-of-day 4.
	darkShader =
			"precision mediump float;"    
			+ "uniform sampler2D u_texture; \n"
			
			+ "uniform vec3 u_camera;" 
			+ "uniform vec3 u_lightPosition;"
			+ "varying vec3 v_vertex;" 
			+ "varying vec3 v_normal;" 
			+ "varying vec4 v_color;" 
			+ "varying vec2 v_texcoord;" 

			+ "void main() {"  
			+ "vec3 n_normal=normalize(v_normal);" 
			+ "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
			+ "vec3 lookvector = normalize(u_camera - v_vertex);"
			+ "vec4 one=vec4(" + 1/2.00 + ", " + 1/2.00 + ", " + 1/2.00 + "," + "\t1.0);"
			+ "gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);"
			+ "}";			
	
	        currentFragmentShader=neutralShader;

				skyModel = new Sprite(
						0.f,
						0.7f,
						depth,
						2.0f*4.00f*1.05f,
						1.05f*(4.00f*1.00f),
						1.f,
						0.f,
						0.0f,
						1.f);
				roadModel = new Sprite(
						0.f, 
						0.5f, 
						depth, 
						4.4f * 2.00f, 
						1.f,						
						1.f,
						0.f,
						0.f,
						1.f);
				groundModel = new Sprite(
						0.f,
						-1.05f,
						depth,
						1.f,
						1.f,
						1.f,
						0.f,
						0.f,
						1.f);		
	}

	/**
	 * Re-attaches shaders to all three sprites. The road ignores currentFragmentShader and gets
	 * darkShader only at value 4, neutralShader otherwise, so it never takes the warm or cool
	 * tint.
	 */
	private void applyShaders() {
		skyModel.setShaders(
				vertexShader, 
				currentFragmentShader);					
		
		if (todState.getValue() == 4) {
			roadModel.setShaders(
					vertexShader, 
					darkShader);	
			}
		else {
			roadModel.setShaders(
					vertexShader, 
					neutralShader);			
		}
		groundModel.setShaders(
				vertexShader, 
				currentFragmentShader);		
	}
	
	/**
	 * Acts only when the value changed since the last clear. Values outside 1 to 4 clear the flag
	 * without switching, which keeps the previous tint. Example: 3 puts coolShader on sky and
	 * ground and neutralShader on the road.
	 */
	private void checkTimeOfDay() {
		if (todState.isChanged()) {
			Log.i("TOD", "ChangedTOD");
			if (todState.getValue() == 1) {
				currentFragmentShader=warmShader;		
				this.applyShaders();
			}
			if (todState.getValue() == 2) {
				currentFragmentShader=neutralShader;
				this.applyShaders();
			}			
			if (todState.getValue() == 3) {
				currentFragmentShader=coolShader;
				this.applyShaders();
			}
			if (todState.getValue() == 4) {
				currentFragmentShader=dimShader;
				this.applyShaders();
			}						
			// Cleared after the switch so later frames do not re-apply the same shaders.
			todState.clearChanged();
		};
	}
	
	
	/**
	 * Needs the GL context current, since Texture issues GLES20 calls. A time-of-day value set
	 * before load still has its flag raised, so the first draw applies it.
	 */
	public void load(final GL10 unused, android.content.res.Resources resources) {
			// The ground passes the same resource twice, so the low-quality fallback retries the
			// same image.
			currentTexture=new Texture(unused, resources, R.drawable.peyzah, R.drawable.peyzah, true);
			groundModel.setTexture(currentTexture.getId());

			currentTexture=new Texture(unused, resources, R.drawable.road, R.drawable.road_low, true);
			roadModel.setTexture(currentTexture.getId());

			skyTexture=new Texture(unused, resources, R.drawable.sky, R.drawable.sky_low, true);
			skyModel.setTexture(skyTexture.getId());

		this.applyShaders();
	}

	
	
	/**
	 * Stores the flag that draw reads; the GL and resource arguments are not used.
	 */
	public void setLowQuality(GL10 unused, boolean lowQuality, android.content.res.Resources resources) 
	{
		this.lowQuality = lowQuality;
	}	
	/**
	 * Only index 0 is accepted and returns true. Repeating the current value raises no change
	 * flag, so no shader swap follows.
	 */
	public boolean setTimeOfDay(int index, int values)
	{
		if (index == 0) {
			todState.setValue(values);
			return true;
			}
		else {
			return false;
		}
	}
	
	
	
	
	
	/**
	 * pass picks the layer: 0 draws sky then ground, 1 draws the road, and any other value draws
	 * nothing. A new matrix is returned on every call.
	 */
	public float[] draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix,
			float[] viewMatrix, android.content.res.Resources resources,
			int pass) {
		
		// A fresh array on each call, so a caller can keep the returned matrix and the next draw
		// will not overwrite it.
		modelMatrix = new float[16];

		checkTimeOfDay();
		
		Matrix.setIdentityM(modelMatrix, 0);
		if (lowQuality) {
			// A z scale of 0 zeroes the matrix's z column, flattening each sprite's model-space z.
			Matrix.scaleM(modelMatrix, 0, 1.20f, 1.20f, 0);
		} else {
			Matrix.scaleM(modelMatrix, 0, 1.20f, 1.20f, 0);
		}
	
		// layer 0: sky and ground, layer 1: road
		if (pass == 0)
		{
		  skyModel.draw(gl,camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);	
		  groundModel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		if (pass == 1)
		{
	     // translateM post-multiplies, so the offset is scaled as well: -2.9 * 1.2 puts the road
	     // 3.48 units lower.
	     Matrix.translateM(modelMatrix, 0, 0.f, -2.9f, 0.f);
		 roadModel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		
		return modelMatrix;
	}	
}
