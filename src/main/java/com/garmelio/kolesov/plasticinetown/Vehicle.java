/*
 * Animates and draws one vehicle of five types, 0 to 4, listed in the constructor, and plays its
 * sound on touch. The constructor builds shader sources, the Bouncer body and the Spinner wheel;
 * loadTextures then attaches type-specific textures. update advances the MotionSimulator and
 * copies its frame type into speed. draw reads the simulator's position to build a model matrix
 * and draws the body and two wheel copies from it. handleTouch has the simulator classify a touch
 * and may start a MediaPlayer sound; the prepared and completion callbacks start and release it.
 */
package com.garmelio.kolesov.plasticinetown;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as both listeners on every player that playSound creates.
 */
public class Vehicle implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	private Bouncer body;
	private Spinner wheel;
	private MotionSimulator world;
	private int type;
	/**
	 * Holds world.getFrameType() from the last update; draw only tests whether it is above 0 to
	 * mirror the vehicle.
	 */
	private float speed;
	private boolean active;

	private float[] modelMatrix;
	private float[] bodyMatrix;
	private float[] wheelMatrixA;
	private float[] wheelMatrixB;	
	
	private boolean soundEnabled = true;
	
	private Context context;
	private MediaPlayer player;
	/**
	 * Playback volume for both channels, read when a sound starts; setParameter index 4 sets it to
	 * values/10.
	 */
	private float volume;
	
	
	/**
	 * Time-of-day value. At 4, darkShader is used and types 2, 3 and 4 are neither updated nor
	 * drawn; other values use plainShader.
	 */
	private DirtyValue todState;
	
	/**
	 * Static, so every Vehicle shares these strings and each construction reassigns them.
	 */
	private static String vertexShader;
	private static String plainShader;
	private static String darkShader;
	private static String currentShader;
	

	public Vehicle(float depth, android.content.res.Resources resources, boolean singleTerrain, int carType, MotionSimulator world, final Context context) {
		this.world = world;
		this.type = carType;
		this.active=true;
		this.volume = 0.2f;
		this.context = context;
		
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

		
	// Outputs the texture colour alone; the vertex colour and the light and look vectors do not
	// affect the result.
	plainShader =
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
			+ "vec4 one=vec4(1.0,1.0,1.0,1);"	
			+ "gl_FragColor =  texture2D(u_texture, v_texcoord);"
			+ "}";	
	
	// 1/2.00 is double division, printed as 0.5, so each channel of the texture is halved.
	darkShader =
			"precision mediump float;" +
			"uniform sampler2D u_texture; \n" +

			"uniform vec3 u_camera;"  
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
			+ "gl_FragColor = one * texture2D(u_texture, v_texcoord);"
			+ "}";

	currentShader=plainShader;
	
	// The flag starts down with value 0, so plainShader stays until a different value is set.
	this.todState= new DirtyValue();
		
//	Car types:
//	0 - "Orange car"
//	1 - "Red car"
//	2 - "Deep blue car"
//	3 - "Motorcycle"
//	4 - "Bus"
	
	this.body = new Bouncer(0.f, 0.f, 0.f, depth,
			(singleTerrain) ?
					(2.f*1.f) :
					(2.f*1.f),
			(singleTerrain) ?
					(1.f*1.f*1.f) :
					(1.f*1.f*1.f),
			0, this.type);			
	
	// Both singleTerrain branches give 0.25, so the flag does not change the wheel size. Adding
	// 0.01 keeps the value nonzero when depth is 0.
	this.wheel = new Spinner(
		0.f, 
		-0.422f,		
		-0.4f,
			(0.01f+depth*1.f),
			(singleTerrain) ?
						(0.25f*1.f) :
						(0.25f*1.f),
			(singleTerrain) ?
						(0.25f*1.f) :
						(0.25f*1.f),
				0, 1);		
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * Creates a new MediaPlayer on each call and prepares it asynchronously; onPrepared starts it
	 * and onCompletion releases it. If setDataSource throws, the method returns before
	 * prepareAsync, so nothing plays.
	 */
	private void playSound(String assetUrl) {
		player = new MediaPlayer();
		player.setLooping(false);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setVolume(volume, volume);
		// The android.resource URI is the package name plus the numeric raw resource id.
		Uri uri = Uri.parse(assetUrl);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			player.setDataSource(context, uri);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		player.prepareAsync();

	}	
	
	/**
	 * Does nothing when isTransformAllowed is false. Each sound plays only when world.tryAcquire
	 * returns true. The && order means the bus and motorcycle branches call tryAcquire only for
	 * their own type.
	 */
	private void triggerSounds(boolean isTransformAllowed){
		
		if (isTransformAllowed) {

			// Types 0, 1 and 2: type 2 gets the siren, types 0 and 1 the klaxon.
			if ((type!=3) && (type!=4)) {
				if (world.tryAcquire(2000)){
					this.playSound((type==2)?
					"android.resource://com.garmelio.kolesov.plasticinetown/" + R.raw.siren:
					"android.resource://com.garmelio.kolesov.plasticinetown/" + R.raw.klaxon);
					}
			}

			if ((type==4) && (world.tryAcquire(8500))){
				this.playSound("android.resource://com.garmelio.kolesov.plasticinetown/" + R.raw.hornsbus);
			};
			
			// The motorcycle starts a swipe only while the world is not busy, and its sound also
			// needs soundEnabled.
			if ((type==3) && !world.isBusy()) {				
				world.startSwipe(-0.3f, 45f, 10);
				if ((soundEnabled) && (world.tryAcquire(7500))){
					this.playSound("android.resource://com.garmelio.kolesov.plasticinetown/" + R.raw.bom);
					}
			}	
		}				
	}

	/**
	 * The body takes both the current and the plain shader; the wheel takes only the current one.
	 */
	private void applyShaders() {
		
	    body.setTexture(vertexShader, currentShader, plainShader);					
		wheel.setTexture(vertexShader, currentShader);				
	}
	
	/**
	 * Any value other than 4 selects plainShader. Clearing the flag makes the swap run once per
	 * change.
	 */
	private void checkTimeOfDay() {
		if (todState.isChanged()) {
			if (todState.getValue() == 4) {		          
				currentShader=darkShader;
				this.applyShaders();				
			}
			else {
				currentShader=plainShader;
				this.applyShaders();		
			}
			todState.clearChanged();				
		};
	}	
	

	/**
	 * Ignored while inactive or at time-of-day 4. A classification of 2 passes false, which
	 * triggers nothing; 0, 1 and any other result pass true.
	 */
	public void handleTouch(int pointerId, float screenX, float screenY) {
		if((active) && (todState.getValue()!=4))
		{
		 switch (world.classifyTouch(pointerId, screenX, screenY,1.f,0.6f,0.f,world.getFrameValue())) {
		 
		   case 0:
			   this.triggerSounds(true);	
			   break;				  

		   case 1:
			   this.triggerSounds(true);	
			   break;
			   
		   case 2: 
			   this.triggerSounds(false);			   
			   break; 
			   
		   default: this.triggerSounds(true);		  
		   }		 
		} 		
	}	
	
	/**
	 * The two index checks are independent, and other indexes are ignored. Example: (4, 5) sets
	 * volume to 0.5, which the next sound uses.
	 */
	public void setParameter(int index, int values){
		if (index==0)
		{  this.todState.setValue(values);
		 };	
    		 if (index==4)
		   { volume= values / 10.f;
		   };	
	}
	
	public void setSoundEnabled(int index, boolean value){
		if (index==5)
		{ this.soundEnabled=value; }
	}

	/**
	 * Needs a current GL context, and each Texture here passes the same resource as its
	 * low-quality fallback. Types 0 and 1 add a light texture as the second body id, the other
	 * types pass 0, and an unknown type attaches nothing. The shaders attached are whatever
	 * currentShader holds at this moment.
	 */
	public void loadTextures(GL10 unused, android.content.res.Resources resources) {
		
//			Car types:
//			0 - "Orange car"
//			1 - "Red car"
//			2 - "Deep blue car"
//			3 - "Motorcycle"
//			4 - "Bus"
		
		if (type==0) {
		Texture bodyTexture= new Texture(unused, resources, R.drawable.orange_car, R.drawable.orange_car, true);
	    Texture emissiveTexture= new Texture(unused, resources, R.drawable.orange_car_light, R.drawable.orange_car_light, true);
	    body.setTextures(bodyTexture.getId(),emissiveTexture.getId(), vertexShader, currentShader, plainShader);
		Texture wheelTexture= new Texture(unused, resources, R.drawable.orange_car_wheel,R.drawable.orange_car_wheel, true);
		wheel.setTextures(wheelTexture.getId(),0, vertexShader, currentShader);
		}
	
		if (type==1) {
		Texture bodyTexture= new Texture(unused, resources, R.drawable.red_car, R.drawable.red_car, true);
		Texture emissiveTexture= new Texture(unused, resources, R.drawable.red_car_light, R.drawable.red_car_light, true);
		body.setTextures(bodyTexture.getId(),emissiveTexture.getId(), vertexShader, currentShader, plainShader);
		Texture wheelTexture= new Texture(unused, resources, R.drawable.red_car_wheel,R.drawable.red_car_wheel, true);
		wheel.setTextures(wheelTexture.getId(),0,vertexShader, currentShader);
		}
		
		if (type==2) {
		Texture bodyTexture= new Texture(unused, resources, R.drawable.deep_blue_car, R.drawable.deep_blue_car, true);
		body.setTextures(bodyTexture.getId(),0,vertexShader, currentShader, plainShader);
		Texture wheelTexture= new Texture(unused, resources, R.drawable.deep_blue_car_wheel, R.drawable.deep_blue_car_wheel, true);
		wheel.setTextures(wheelTexture.getId(),0,vertexShader, currentShader);
		};
		
		if (type==3) {		
		Texture wheelTexture= new Texture(unused, resources, R.drawable.motocicle_wheel, R.drawable.motocicle_wheel, true); 
		wheel.setTextures(wheelTexture.getId(),0,vertexShader, currentShader);
		Texture bodyTexture= new Texture(unused, resources, R.drawable.motocicle, R.drawable.motocicle, true);
		body.setTextures(bodyTexture.getId(),0,vertexShader, currentShader, plainShader);
		};
		
		if (type==4) {	
		Texture bodyTexture= new Texture(unused, resources, R.drawable.bus, R.drawable.bus, true);
		body.setTextures(bodyTexture.getId(),0,vertexShader, currentShader, plainShader);
		Texture wheelTexture= new Texture(unused, resources, R.drawable.bus_wheel, R.drawable.bus_wheel, true); 
		wheel.setTextures(wheelTexture.getId(),0,vertexShader, currentShader);
		};	
	}

	
	public float[] draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, int pass) {
		
		// A fresh zeroed array on each call; when the vehicle is hidden it is returned without
		// being set to identity.
		this.modelMatrix = new float[16];

		if((active) && (!((todState.getValue()==4) && ((type==3) || (type==2) || (type==4)))))
		{					

		// Runs inside the visibility check, so a hidden vehicle keeps its change flag until it is
		// drawn again.
		checkTimeOfDay();	
				
		this.bodyMatrix = new float[16];
		this.wheelMatrixA = new float[16];
		this.wheelMatrixB = new float[16];
		
		// Wheel x positions in the vehicle's own frame: 0 and 1.1 by default, overridden below for
		// types 1 to 4.
		float wheelOffsetX=0.0f*1.f;
		float wheelPosX = 1.1f*1.f;
		if (type==1){
		wheelOffsetX=-0.1f*1.f;
		wheelPosX= 0.85f*1.f;
		};
		if (type==2){
		wheelOffsetX= 0.15f*1.f;
		wheelPosX= 0.9f*1.f;
		}
		
		float angle=0.f;
		float buttress=0.f;
		
		float buttressY=0.f;
		
		if (type==3) {
		angle= world.getSwipeDistance(); 
		buttressY=-0.1f *1.f;

		// Moves the motorcycle down as it tilts: an angle of 45 gives -0.35 and -45 gives +0.35.
		buttress=-angle / 45.f * 0.35f *1.f;
		
		wheelOffsetX=-0.15f*1.f;
		wheelPosX= 1.05f*1.f;
		};
		
		if (type==4) {

		buttressY=-0.2f *1.f;
		
		wheelOffsetX=0.09f*1.f;
		wheelPosX= 1.1f*1.f;
		};
		
			
				
		Matrix.setIdentityM(modelMatrix, 0);
		// place the vehicle at its current position, lifted by the motorcycle's tilt
	    Matrix.translateM(modelMatrix, 0,
	    		world.getCenterX(), 
		world.getCenterY() + world.getFrameValue()
		+buttress, 0.f);		
	
		// face the other way when moving in the positive direction
		if (speed > 0) {
		// A 180-degree turn about the y axis mirrors the model left to right.
		Matrix.rotateM(modelMatrix, 0, 180.f, 0.f, 1.0f, 0.f);
		}	
		
		if (type==3)
		{
		// Applied after the flip, so the tilt turns in the mirrored frame and its direction on
		// screen reverses when speed is positive.
		Matrix.rotateM(modelMatrix, 0, angle, 0.f, 0.f, 1.0f);
		}
				
		if (type==3)
		{
		  // Each part matrix is built from modelMatrix and then offset, so the wheels follow the
		  // vehicle's position, flip and tilt. The motorcycle draws its wheels before its body;
		  // the other types draw the body first.
		  Matrix.setIdentityM(wheelMatrixA, 0);
		  Matrix.multiplyMM(wheelMatrixA, 0, modelMatrix, 0, wheelMatrixA, 0);
		  Matrix.translateM(wheelMatrixA, 0, wheelOffsetX, buttressY, 0.f);
		  wheel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, wheelMatrixA);
		  Matrix.setIdentityM(wheelMatrixB, 0);		  
		  Matrix.multiplyMM(wheelMatrixB, 0, modelMatrix, 0, wheelMatrixB, 0);
		  Matrix.translateM(wheelMatrixB, 0, wheelPosX, buttressY, 0.f);
		  wheel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, wheelMatrixB);
		
		  Matrix.setIdentityM(bodyMatrix, 0);
		  Matrix.multiplyMM(bodyMatrix, 0, modelMatrix, 0, bodyMatrix, 0);
		  body.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, bodyMatrix);
		}
		else 
		{
		  Matrix.setIdentityM(bodyMatrix, 0);
		  Matrix.multiplyMM(bodyMatrix, 0, modelMatrix, 0, bodyMatrix, 0);
		  body.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, bodyMatrix);
		
		  Matrix.setIdentityM(wheelMatrixA, 0);
		  Matrix.multiplyMM(wheelMatrixA, 0, modelMatrix, 0, wheelMatrixA, 0);
		  Matrix.translateM(wheelMatrixA, 0, wheelOffsetX, buttressY, 0.f);
		  wheel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, wheelMatrixA);
		
		  Matrix.setIdentityM(wheelMatrixB, 0);		  
		  Matrix.multiplyMM(wheelMatrixB, 0, modelMatrix, 0, wheelMatrixB, 0);
		  Matrix.translateM(wheelMatrixB, 0, wheelPosX, buttressY, 0.f);
		  wheel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, wheelMatrixB);
		}
		}
		return this.modelMatrix;		
	}

	/**
	 * Uses the same visibility rule as draw. The motorcycle also advances its swipe on each
	 * update.
	 */
	public void update(){
		if((active) && (!((todState.getValue()==4) && ((type==3) || (type==2) || (type==4)))))
		{
			world.update(0L);
			if (type==3)
			{ world.updateSwipe();
			};
			speed = world.getFrameType();
			// The bus leaves body and wheels un-updated on frame numbers 3 and 7; the other types
			// update them on every call.
			if ((type!=4) || ((world.getFrameNumber()!=3) && (world.getFrameNumber()!=7)))
			 {
				body.update();	
				wheel.update();
			 }
		}
	}

	/**
	 * Returns 0 when no world was given.
	 */
	public int getLaneState() {
		return
                world == null ?
                0 : world.getFrameNumber();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.reset();
		// After release the player cannot be reused, which is why playSound creates a new one each
		// time.
		mp.release();
		Log.i("SoundsActions", "onCompletion");
		}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Start playback
		if (!mp.isPlaying()) {
			mp.start();
			}				
		}

}
