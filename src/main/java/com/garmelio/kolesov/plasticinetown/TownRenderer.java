/*
 * Drives an OpenGL ES 2 town scene for a live wallpaper. The constructor builds the layers, five
 * vehicles with their motion tracks, and two worker threads; onSurfaceCreated loads textures and
 * sets ready; onSurfaceChanged sets the projection and orientation; and onDrawFrame paints the
 * layers back to front. RenderThread calls update() to move the vehicles and the scene and to
 * follow the clock, and AmbientThread calls updateSkyAndWeatherLoop(). TownWallpaperEngine passes
 * in preferences through applyPreference, setCarParameter and setToggle, and passes touches and
 * home-screen offsets through handleTouch and setOffsets, which pan the camera sideways by
 * cameraShift.
 */
package com.garmelio.kolesov.plasticinetown;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.view.MotionEvent;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TownRenderer implements SceneRenderer {
	
	/**
	 * Read by both worker threads on every loop pass; the engine sets it through setVisible.
	 */
	boolean visible;
	/**
	 * False until onSurfaceCreated has loaded every texture, and cleared again whenever the
	 * surface is recreated; the worker threads skip their updates while it is false.
	 */
	boolean ready = false;
	/**
	 * Set in setScreenSize when width exceeds height, so a square surface counts as portrait; it
	 * is still false when the constructor passes it to every layer.
	 */
	private boolean landscape = false;
	
	private TownScene scene;
	private Background background;
	
	private BackdropRenderer backdrop;
	
	private Vehicle orangeCar;
	private Vehicle blueCar;
	private Vehicle redCar;
	private Vehicle motoCar;
	private Vehicle busCar;
	
	private SkyLayer sky;
	private WeatherLayer weather;
	
	/**
	 * 0 takes cloudiness, wind and rain from preferences; 1 lets randomizeWeather set them and
	 * makes setCarParameter and applyPreference skip those preference values.
	 */
	private int weatherMode = 0;
	
	private MotionSimulator orangeTrack;
	private MotionSimulator blueTrack;
	private MotionSimulator redTrack;
	private MotionSimulator motoTrack;
	private MotionSimulator busTrack;

	private Thread renderThread;
	private Thread ambientThread;
	
	public Resources resources;
	
	public float touchX;
	public float touchY;
	private float touchWorldX;
	private float touchWorldY;
	public MotionEvent touchEvent;
	public int touchAction;
	
	
	private boolean objectsOn = true;
	private boolean orangeCarOn = true;
	private boolean blueCarOn = true;
	private boolean redCarOn = true;
	private boolean busOn = true;
	private boolean motoOn = true;
	
	private int screenWidth;
	private int screenHeight;
	
	public int displayWidth;
	
	/**
	 * Time band last applied by updateTimeOfDay; 0 matches no band, so resetting it to 0 forces
	 * the next automatic update to reapply the layers.
	 */
	private int timeIndex = 0;
	/**
	 * True in automatic mode, where update() follows the device clock.
	 */
	private boolean timeOverride;
	
	public boolean preview;

	private float[] modelMatrix;
	private Environment lightDirection;

	private Camera camera;
	private float[] viewMatrix;
	/**
	 * Holds the view of the unshifted camera for touch picking; pickAt adds cameraShift back
	 * itself.
	 */
	private float[] viewMatrixCopy;

	private float[] modelViewMatrix;
	private float[] projectionMatrix;
	private float[] viewProjectionMatrix;

	public float density;
	
	public TownWallpaperEngine engine;
	
	// horizontal pos of the home screen is 0..1
	public float xOffset;
	// horizontal offset step of the home screen
	public float xOffsetStep;
	
	/**
	 * Horizontal pan added to both eye and centre in updateCamera and passed to the sky; it stays
	 * 0 in preview or landscape.
	 */
	private float cameraShift;
	
	public TownRenderer(Resources resources, Context context) {
		this.resources = resources;
		
		// The threads are created here but started only at the end, after every object they use
		// exists.
		renderThread = new RenderThread(this);
		ambientThread = new AmbientThread(this);
	
		modelMatrix = new float[16];
		viewMatrix = new float[16];
		viewMatrixCopy = new float[16];
		
		modelViewMatrix = new float[16];
		projectionMatrix = new float[16];
		viewProjectionMatrix = new float[16];
		
		Matrix.setIdentityM(modelMatrix, 0);
		
		lightDirection = new Environment(0, 0, 1);

        camera = new Camera(0, 0, 6);  
        camera.setCenter(0, 0, 0);
        
        camera.setUp(0,1,0);

        Matrix.setLookAtM(viewMatrix, 0,
                camera.getEyeX(), camera.getEyeY(), camera.getEyeZ(),
                camera.getCenterX(), camera.getCenterY(), camera.getCenterZ(),
                camera.getUpX(), camera.getUpY(), camera.getUpZ());        

        // Copied before any cameraShift can be applied, so picking always starts from the centred
        // view.
        viewMatrixCopy  = viewMatrix.clone(); //save camera position
        
        // modelMatrix is identity at this point, so modelViewMatrix equals the view;
        // onSurfaceChanged multiplies it into viewProjectionMatrix.
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		
		// Depths are offsets from a shared base of -0.0001001: background at the base, sky and
		// weather at +0.00005, vehicles at +0.0001, scene and backdrop at +0.0003, which gives
		// 0.0001999.
		background = new Background(-0.0001001f, resources, landscape);
		scene = new TownScene(-0.0001001f + 0.0003f, resources, landscape); 
		
		// Shared vertical base for the tracks, with a small per-track offset, e.g. red at -2.5 and
		// bus at -1.5.
		float height = -2.0f;
		
		// Each car track sets two keyframes and marks frame 3 as its pause frame, matching the
		// constructor's last argument 3; each Vehicle also gets its own index from 0 to 4.
		orangeTrack = new MotionSimulator(6, height, 0, 3);
		orangeTrack.setMotion(0.002f, 0.0f, 0, 10, 0, 0);
		orangeTrack.setKeyframe(1, 7, 0, 0,     -8, 0, 0,     1300);
		orangeTrack.setKeyframe(2, -8, -0.6f, 0,  7, -0.6f, 0,  1300);
		orangeTrack.setPauseFrame(3, true);
		orangeTrack.setLimits(1, 1, 0);
		orangeCar = new Vehicle(-0.0001001f + 0.0001f, resources, landscape, 0, orangeTrack, context);
		
		redTrack = new MotionSimulator(-6, height-0.5f, 0, 3);
		redTrack.setMotion(0.002f, 0.0f, 0, 10, 0, 0);
		redTrack.setKeyframe(1, -7, -0.2f, 0,  7, -0.2f, 0,  1300);
		redTrack.setKeyframe(2, 7, 0.5f, 0,  -7, 0.5f, 0,  1300);
		redTrack.setPauseFrame(3, true);
		redTrack.setLimits(1, 1, 0);
		redCar = new Vehicle(-0.0001001f + 0.0001f, resources, landscape, 1, redTrack, context);
		
		blueTrack = new MotionSimulator(-10, height-0.3f, 0, 3);
		blueTrack.setMotion(0.002f, 0.0f, 0, 10, 0, 0);
		blueTrack.setKeyframe(1, -10, -0.2f, 0,  10, -0.2f, 0,  1100);
		blueTrack.setKeyframe(2, 10, 0.4f, 0,  -10, 0.4f, 0,  1100);
		blueTrack.setPauseFrame(3, true);
		blueTrack.setLimits(1, 1, 0);
		blueCar = new Vehicle(-0.0001001f + 0.0001f, resources, landscape, 2, blueTrack, context);

		motoTrack = new MotionSimulator(9, height-0.1f, 0, 3);
		motoTrack.setMotion(0.002f, 0.0f, 0, 10, 0, 0);
		motoTrack.setKeyframe(1, 9, 0, 0,  -9, 0, 0,  1100);
		motoTrack.setKeyframe(2, -9, 0, 0,  9, 0, 0,  1100);
		motoTrack.setPauseFrame(3, true);
		motoTrack.setLimits(1, 1, 0);
		motoCar = new Vehicle(-0.0001001f + 0.0001f, resources, landscape, 3, motoTrack, context);
				
		// The bus has eight keyframes and pause frame 9. Each keyframe's second x equals the next
		// one's first x, chaining 8, 0.2, 0, -0.05, -8, -0.2, 0, 0.05 and back to 8; frames 2 and
		// 6 use 80 instead of 1000 or 500.
		busTrack = new MotionSimulator(9, height+0.5f, 0, 9);		
		busTrack.setMotion(0.002f, 0.0f, 0, 10, 0, 0);
		busTrack.setKeyframe(1, 8,         0, 0,  0+0.2f, 0, 0,  1000);
		busTrack.setKeyframe(2, 0+0.2f,    0, 0,  0,      0, 0,  80);
		busTrack.setKeyframe(3, 0,         0, 0,  -0.05f, 0, 0,  500);
		busTrack.setKeyframe(4, -0.05f,    0, 0,  -8,     0, 0,  1000);
		busTrack.setKeyframe(5, -8,        0, 0,  0-0.2f, 0, 0,  1000);
		busTrack.setKeyframe(6, 0-0.2f,    0, 0,  0,      0, 0,  80);
		busTrack.setKeyframe(7, 0,         0, 0,  0.05f,  0, 0,  500);
		busTrack.setKeyframe(8, 0.05f,     0, 0,  8,      0, 0,  1000);
		busTrack.setPauseFrame(9, true);		
		busTrack.setLimits(1, 1, 0);		
		busCar = new Vehicle(-0.0001001f + 0.0001f, resources, landscape, 4, busTrack, context);
		
		sky = new SkyLayer(-0.0001001f + 0.00005f, resources, landscape);
		weather = new WeatherLayer(-0.0001001f + 0.00005f, resources, landscape);
		
		backdrop = new BackdropRenderer(-0.0001001f + 0.0003f, resources, landscape);
		
		cameraShift = 0;
		
		// Gives the sky the initial zero shift before the threads start.
		updateSky();
		
		renderThread.start();
		ambientThread.start();
		
	}
	
	private void pickAt(int action, float x, float y, int ssWidth, int ssHeight) {
		
        int[]  viewport = new int[] { 0, 0, ssWidth, ssHeight };
        
        // Screen y grows downward and the GL viewport's y grows upward, so y is flipped; e.g. y
        // 100 on a 1920-pixel-high surface becomes 1820.
        y = ssHeight - y;
        
        float nearPoint[] = new float[4];
          
        //unproject point based on viewport (and current matrices)
        if((viewMatrixCopy  != null) && (projectionMatrix != null)) {
        	// Window z 0 unprojects to the near clipping plane; because the unshifted view is
        	// used, cameraShift is added back to x below.
        	GLU.gluUnProject(x, y, 0.0f, viewMatrixCopy, 0, projectionMatrix, 0, viewport, 0, nearPoint, 0);

        	// The near-plane point is scaled by the eye's z coordinate to give the world touch
        	// position.
        	float dist = camera.getEyeZ();
        
        	touchWorldX = nearPoint[0]*dist + cameraShift;
        	touchWorldY = nearPoint[1]*dist;
        }
        
        
        // The backdrop, the scene and the motorcycle receive every touch; the other four vehicles
        // receive it only when objectsOn and their own toggle are both set.
        backdrop.onTouch(action, touchWorldX, touchWorldY);
        scene.onTouch(action, touchWorldX, touchWorldY);
        motoCar.handleTouch(action, touchWorldX, touchWorldY);
        
        if (objectsOn) {
	        if (redCarOn) redCar.handleTouch(action, touchWorldX, touchWorldY);
	        if (blueCarOn) blueCar.handleTouch(action, touchWorldX, touchWorldY);
	        if (orangeCarOn) orangeCar.handleTouch(action, touchWorldX, touchWorldY);
	        if (busOn) busCar.handleTouch(action, touchWorldX, touchWorldY);
        }
                
	}
	
	/**
	 * Sends the time band under parameter key 0 to every layer and vehicle; it always returns
	 * true, so updateTimeOfDay always records the new index.
	 */
	private boolean setTimeOfDay(int time) {
		background.setTimeOfDay(0, time);
		scene.applyOption(0, time);
		sky.setParameter(0, time);
		weather.setParameter(0, time);

		busCar.setParameter(0, time);
		motoCar.setParameter(0, time);
		blueCar.setParameter(0, time);
		orangeCar.setParameter(0, time);
		redCar.setParameter(0, time);
		
		return true;
	}
	
	private void setScreenSize(int ssWidth, int ssHeight) {
		screenWidth = ssWidth;
		screenHeight = ssHeight;
		// The engine divides drag distances by displayWidth.
		displayWidth = ssWidth;
		
		if(ssWidth > ssHeight) landscape = true; 
		else landscape = false;
	}
	
	private void updateOffset() {
		// Only when neither preview nor landscape, xOffset 0..1 maps to a shift of -3.25..3.25;
		// 0.75 gives 1.625.
		if(preview || landscape) cameraShift = 0;
		else cameraShift = (xOffset - 0.5f)*6.5f;
	}
	
	/**
	 * Moving eye and centre by the same cameraShift pans the view sideways without turning it.
	 */
	private void updateCamera() {
		Matrix.setLookAtM(viewMatrix, 0,
                camera.getEyeX() + cameraShift, camera.getEyeY(), camera.getEyeZ(),
                camera.getCenterX() + cameraShift, camera.getCenterY(), camera.getCenterZ(),
                camera.getUpX(), camera.getUpY(), camera.getUpZ());
	}
	
	private void updateSky() {
		// Forces 0 in preview or landscape, so the sky gets no shift there even if a portrait
		// value is left over.
		if(preview || landscape) cameraShift = 0;
		sky.setShift(cameraShift);
	}
	
	private void updateTimeOfDay() {
		// get current time
        Calendar c = Calendar.getInstance(); 
        // Hour bands are 21:00–05:59 → 4, 06:00–09:59 → 1, 10:00–17:59 → 2 and 18:00–20:59 → 3, so
        // 19 falls in band 3. Layers are reapplied only when the band differs from timeIndex,
        // which means once per band change.
        double hours = c.get(Calendar.HOUR_OF_DAY);
        
        if((hours >= 0 && hours < 6) || (hours >= 21))
        {
        	if(timeIndex != 4){	if(setTimeOfDay(4)) timeIndex = 4; }
        }
        if(hours >= 6 && hours < 10)
        {
        	if(timeIndex != 1){	if(setTimeOfDay(1)) timeIndex = 1; }
        }
        if(hours >= 10 && hours < 18)
        {
        	if(timeIndex != 2){	if(setTimeOfDay(2)) timeIndex = 2; }
        }
        if(hours >= 18 && hours < 21)
        {
        	if(timeIndex != 3){	if(setTimeOfDay(3)) timeIndex = 3; }
        }
        
	}

	private void randomizeWeather() {
    	if(weatherMode == 1) {
	    	// Rounding over 0..10 gives cloudiness 0–10, and likewise wind 0–14 and rain 0–3; rain
	    	// stays 0 unless cloudiness is above 3. For example, a random 0.37 gives round(3.7) =
	    	// 4, so rain is drawn.
	    	int cloudiness = Math.round(((float)Math.random()*10));
	    	int windSpeed = Math.round(((float)Math.random()*14));
	    	int rain = 0;
	    	if(cloudiness > 3) rain = Math.round(((float)Math.random()*3));

	    	// The sky gets cloudiness and wind, the weather layer gets all three, and the scene
	    	// gets wind and rain, under the same keys 1, 2 and 3 that preferences use.
	    	sky.setParameter(1, cloudiness);
	    	sky.setParameter(2, windSpeed);
	    	weather.setParameter(2, windSpeed);
        	scene.applyOption(2, windSpeed);
	    	weather.setParameter(1, cloudiness);
	    	weather.setParameter(3, rain);
        	scene.applyOption(3, rain);
    	}
	}

	protected void update() {
		// skip if not visible or not ready
		if(!visible) return;
		if(orangeCar == null || redCar == null || blueCar == null || motoCar == null || busCar == null) return;

		// A disabled bus reports lane 0 to the scene.
		int busLane = 0;
		
		if (orangeCarOn) orangeCar.update();
		if (blueCarOn) blueCar.update();
		if (redCarOn) redCar.update();
		if (busOn) {
			busCar.update();
			busLane = busCar.getLaneState();
		}
		if (motoOn) motoCar.update();

		// The scene reacts to the bus lane before it advances its own animation.
		scene.handleEvent(busLane);
		scene.advance();
		
		// update time of day
		if(timeOverride) { // if time override set to auto
			updateTimeOfDay();
		}
	}
	
	public void setOffsets(float x, float step) { 
		xOffset = x; 
		xOffsetStep = step; 
		
		updateOffset();
		// Only portrait outside preview passes the new shift to the sky; in other cases
		// updateOffset has already left it at 0.
		if(!preview && !landscape) updateSky();
	}
	
	public void setCarParameter(int k, int v) {
		if(weatherMode == 0) {
			// Keys 1 and 2 reach the sky and weather only in manual weather mode, and of these the
			// scene gets wind (2) only; every key, including sound volume 4, always goes to all
			// five vehicles.
			if(k == 1 || k == 2) { // cloudiness or wind strength 
				sky.setParameter(k, v);
				weather.setParameter(k, v);
				if(k == 2) scene.applyOption(k, v);
			}
		}
		
		busCar.setParameter(k, v);
		motoCar.setParameter(k, v);
		blueCar.setParameter(k, v);
		orangeCar.setParameter(k, v);
		redCar.setParameter(k, v);
	}
	
	public void applyPreference(int k, String v) {
		if(k == 0) {
			timeOverride = false;
			// Checks use contains, so a value with several digits applies each one in turn and the
			// last setTimeOfDay wins. "0" selects automatic mode and clears timeIndex so the next
			// update() reapplies the current band; fixed times 1–4 leave timeOverride false, so
			// update() does not replace them.
			if(v.contains("0")) { timeIndex = 0; timeOverride = true; }
			if(v.contains("1")) setTimeOfDay(1);
			if(v.contains("2")) setTimeOfDay(2);
			if(v.contains("3")) setTimeOfDay(3);
			if(v.contains("4")) setTimeOfDay(4);
		}
        if(k == 3) {
	    	if(weatherMode != 0) return; // do not change rain if weather randomizing
        	// Rain 0–3 goes to both the weather layer and the scene under key 3.
        	if(v.contains("0")) {weather.setParameter(k, 0); scene.applyOption(k, 0); }
        	if(v.contains("1")) {weather.setParameter(k, 1);	scene.applyOption(k, 1);}        			        				
        	if(v.contains("2")) {weather.setParameter(k, 2); scene.applyOption(k, 2); }
        	if(v.contains("3")) {weather.setParameter(k, 3);	scene.applyOption(k, 3);}
        }
        if(k == 14) { // weather randomizing
        	// A value without 1 or 2 selects manual mode 0, and either 1 or 2 selects randomizing.
        	// randomizeWeather runs only from onSurfaceCreated, so a new mode affects it when the
        	// surface is next created.
        	weatherMode = 0;

        	if(v.contains("0")) {weatherMode = 0; }
            if(v.contains("1")) {weatherMode = 1; }
            if(v.contains("2")) {weatherMode = 1; }
        }
	}
	
	public void setToggle(int k, boolean v) {
		
        if(k == 5) { // sound toggle
        	// Key 5 controls both objectsOn, which gates touches for four vehicles, and the
        	// motorcycle's sound.
        	objectsOn = v;
        	motoCar.setSoundEnabled(k, v);
        }
        
        if(k == 6) { // orange car toggle 
        	orangeCarOn = v;
        }
        
        if(k == 7) { // deep blue car toggle
        	blueCarOn = v;
        }
        
        if(k == 8) { // red car toggle
        	redCarOn = v;
        }
        
        if(k == 9) { // bus toggle
        	busOn = v;
        }
        
        if(k == 10) { // moto toggle
        	motoOn = v;
        }
       
        // Keys 11 to 13 go straight to the scene; keys outside 5 to 13 change nothing here.
        if(k == 11) { // first human toggle
        	scene.setFeatureEnabled(k, v);
        }
        
        if(k == 12) { // second human toggle
        	scene.setFeatureEnabled(k, v);     	
        }
        
        if(k == 13) { // plane toggle
        	scene.setFeatureEnabled(k, v);
        }
	}
	
	public void handleTouch(MotionEvent event) {
		touchAction = event.getAction();
		touchX = event.getX();
		touchY = event.getY();
		touchEvent = event;

		// Uses the surface size from the last onSurfaceChanged.
		pickAt(touchAction, touchX, touchY, screenWidth, screenHeight);
		
		// Reapplies xOffset, which the engine's drag handling writes directly, to the camera shift
		// and the sky.
		updateOffset();
		if(!preview && !landscape) updateSky();
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	 
	protected void updateSkyAndWeatherLoop() {
		// skip if not visible or not ready
		if(!visible || sky == null || weather == null) return;
		sky.update();
		weather.update();
	}

	@Override
    public void onDrawFrame(GL10 gl) {
		
        // Depth testing is off (see onSurfaceCreated), so draw order alone decides what covers
        // what: background layer 0, sky, scene pass 0, background layer 1, scene pass 3, the
        // vehicles, scene pass 1, and finally weather on top.
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        // init model matrix
        
        Matrix.setIdentityM(modelMatrix, 0);
        
        // Rebuilds viewMatrix with the current cameraShift before any layer uses it.
        updateCamera();
        
        // render scene
        
        background.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, resources, 0);
        
        sky.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
 
        scene.drawScene(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
        
        background.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, resources, 1);
        
        scene.drawScene(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 3);

        // The bus is drawn first in either direction, so it sits behind all the other vehicles;
        // any vehicle whose speed is exactly 0 is not drawn this frame.
        if (busOn && busCar.getSpeed() > 0)
         busCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
        
		if (busOn && busCar.getSpeed() < 0)
         busCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);    
		
        // The other vehicles with negative speed come next, and those with positive speed follow
        // and cover them.
        if (blueCarOn && blueCar.getSpeed() < 0)
         blueCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
        
        if (orangeCarOn && orangeCar.getSpeed() < 0)
         orangeCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
                
        if (redCarOn && redCar.getSpeed() < 0)
         redCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);  
        
        if (motoOn && motoCar.getSpeed() < 0)
         motoCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);       

        if (motoOn && motoCar.getSpeed() > 0)
         motoCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);    
        
        if (blueCarOn && blueCar.getSpeed() > 0)
         blueCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
                
        if (orangeCarOn && orangeCar.getSpeed() > 0)
         orangeCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
        
        if (redCarOn && redCar.getSpeed() > 0)
         redCar.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);  
                
        // Scene pass 1 is painted over the vehicles.
        scene.drawScene(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 1); 
		
        weather.draw(gl, camera, lightDirection, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	// Orientation must be known before the camera distance, the walkers and the background
    	// quality are chosen.
    	setScreenSize(width, height);
        if(landscape) camera.setDistance(6.3f);
        else camera.setDistance(6.8f);
          
        scene.adjustWalkers(gl, landscape, resources);
        background.setLowQuality(gl, landscape, resources);
        
        GLES20.glViewport(0, 0, width, height);

        // The near plane sits at 0.1 with half-height 0.055, and the half-width is scaled by the
        // aspect ratio; e.g. 1080×1920 gives ratio 0.5625 and an x range of ±0.0309.
        float ratio = (float) width / height;
        
        Matrix.frustumM(projectionMatrix, 0, -0.055f*ratio, 0.055f*ratio, -0.055f, 0.055f, 0.1f, 10);
    
        // Uses the modelViewMatrix built from the constructor's unshifted view.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        
        // Landscape may have changed, so the shift and the sky are recomputed.
        updateOffset();
        updateSky();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	// Cleared first so the worker threads pause while the new GL context's textures load.
    	ready = false;
    	
    	GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST); 
        // Culling and depth testing are off and standard alpha blending is on, so layering depends
        // on the draw order in onDrawFrame.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable( GLES20.GL_BLEND );
        GLES20.glBlendFunc ( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
        
        // Textures are created on the GL thread in the new context; every layer and vehicle loads
        // before ready is set.
        sky.loadTextures(gl, resources);
        weather.loadTextures(gl, resources);
        
        orangeCar.loadTextures(gl, resources);
        redCar.loadTextures(gl, resources);
        blueCar.loadTextures(gl, resources);
        motoCar.loadTextures(gl, resources);
        busCar.loadTextures(gl, resources);
         
        scene.loadTextures(gl, resources);
        
        background.load(gl, resources);
        
        backdrop.load(gl, resources);

        ready = true;
        
        // Runs after ready is set, so random weather is chosen once per surface creation, and only
        // in weatherMode 1.
        randomizeWeather();
    }

}
