/*
 * Builds an animated OpenGL ES town scene and drives its day and night states. The constructor
 * places the ground, window toggles, lamps, bushes, trees, a fence, a plane, two walkers and a
 * newspaper man, and it sets the shader sources. loadTextures then hands each object its texture
 * ids and shaders. Each frame, the caller steps the animation with advance and renders with
 * drawScene for passes 0, 1 and 3. Input arrives through applyOption, setFeatureEnabled,
 * handleEvent and onTouch. Option 0 writes the shared scene state, where 4 means night. The next
 * pass-0 draw applies a change of state by swapping the background fragment shader and resetting
 * the lit flags of the windows, lamps and airplane.
 */
package com.garmelio.kolesov.plasticinetown;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * Every drawable is its own field rather than an entry in a collection. Adding an object therefore
 * means adding it to the constructor, to loadTextures, and to each of applyShaders, updateScene,
 * onTouch and drawScene where it should take part.
 */
public class TownScene {
	
	/**
	 * The scene state is written only by option 0 in applyOption. advance, onTouch and drawScene
	 * compare its value with 4 directly. Only updateScene reads its change flag, which lets the
	 * shader and light set-up run once per change rather than every frame.
	 */
	private DirtyValue sceneState;
	
	/**
	 * These feature flags all start true and change only through setFeatureEnabled. A false flag
	 * stops both the path update in advance and the draw in drawScene for that object. The two
	 * walker flags also stop option 3 from reaching that walker.
	 */
	private boolean walkerTwoEnabled;
	private boolean walkerOneEnabled;
	private boolean planeEnabled;
	
	/**
	 * loadTextures gives the ground four house textures. Its fourth constructor argument is depth
	 * plus 0.00002, the smallest offset in the scene; most objects use 0.00004, and two use
	 * 0.00005.
	 */
	private Grass ground;
	/**
	 * The five bushes share one texture and the swappable fragment shader. Unlike the trees,
	 * advance does not step them and they do not receive option 2.
	 */
	private WindSource bushOne;
	private WindSource bushTwo;
	private WindSource bushThree;
	private WindSource bushFour;
	private WindSource bushFive;
	/**
	 * The three lamps carry the light and light_off textures. They are drawn in every pass 0, set
	 * lit on every state change, and receive touches only at night.
	 */
	private ToggleButton lampUpper;
	private ToggleButton lampMiddle;
	private ToggleButton lampLower;
	/**
	 * There are thirty-two window toggles, and they are drawn and touchable only at night.
	 * loadTextures gives them litShader, and applyShaders leaves them out, so night dimming never
	 * reaches them.
	 */
	private ToggleSwitch blueMiddleWindow1;
	private ToggleSwitch blueMiddleWindow2;
	private ToggleSwitch blueMiddleWindow3;
	private ToggleSwitch blueLeftWindow1;
	private ToggleSwitch blueLeftWindow2;
	private ToggleSwitch blueRightWindow1;
	private ToggleSwitch blueRightWindow2;
	private ToggleSwitch redRightWindow1;
	private ToggleSwitch redRightWindow2;
	private ToggleSwitch redRightWindow3;
	private ToggleSwitch redLeftWindow1;
	private ToggleSwitch redLeftWindow2;
	private ToggleSwitch redLeftWindow3;
	private ToggleSwitch redMiddleWindow1;
	private ToggleSwitch redMiddleWindow2;
	private ToggleSwitch redMiddleOneWindow1;
	private ToggleSwitch redMiddleOneWindow2;
	private ToggleSwitch redMiddleOneWindow3;
	private ToggleSwitch pinkMiddleWindow1;
	private ToggleSwitch pinkMiddleWindow2;
	private ToggleSwitch pinkMiddleWindow3;
	private ToggleSwitch pinkLeftWindow1;
	private ToggleSwitch pinkLeftWindow2;
	private ToggleSwitch pinkLeftWindow3;
	private ToggleSwitch pinkRightWindow1;
	private ToggleSwitch pinkRightWindow2;
	private ToggleSwitch pinkRightWindow3;
	private ToggleSwitch pinkTopWindow;
	private ToggleSwitch greenMiddleWindow1;
	private ToggleSwitch greenMiddleWindow2;
	private ToggleSwitch greenRightWindow1;	
	private ToggleSwitch greenRightWindow2;
	/**
	 * advance steps the trees on every call, day or night, and they receive option 2. Their last
	 * constructor argument is 5, where the bushes use 1.
	 */
	private WindSource treeMiddle;
	private WindSource treeLeft;
	private WindSource treeRight;
	private FenceBench fence;
	/**
	 * advance steps each MotionSimulator, and each one is passed to the object built right after
	 * it: planePath to airplane, walkerOnePath to pedestrianOne, walkerTwoPath to pedestrianTwo.
	 */
	private MotionSimulator planePath;
	private SceneObject airplane;
	private MotionSimulator walkerOnePath;
	private Creature pedestrianOne;
	private MotionSimulator walkerTwoPath;
	private Creature pedestrianTwo;
	/**
	 * The newspaper man has a null path and is shown or hidden only through handleEvent codes 3
	 * and 7. He is drawn in pass 3, never at night.
	 */
	private Creature newspaperMan;
	
	/**
	 * Rain level: the last value received for option 3.
	 */
	private int rain;
	
	//Matrix buffer passed to every draw call and returned by drawScene
	private float[] modelMatrix;
	
	//Shader sources
	private static String vertexShader;
	/**
	 * The shader sources are static, so all instances share them, and every constructor call
	 * reassigns them. updateScene swaps fragmentShader between dimShader and baseShader, while
	 * litShader stays fixed for the lamps and windows.
	 */
	private static String litShader;
	private static String dimShader;
	private static String baseShader;
	private static String fragmentShader;   
	
	/**
	 * Every object's fourth argument is depth plus a small offset. The shader sources are assigned
	 * before any object is built, so all five are set by the time loadTextures reads them.
	 */
	public TownScene(float depth, Resources res, boolean landscape) {
		sceneState = new DirtyValue();
		
		//Creature features enabled flags
		walkerTwoEnabled = true;
		walkerOneEnabled = true;
		planeEnabled = true;
		
		//Default vertex shader without lighting and shadow effect
		vertexShader =
			"uniform mat4 u_modelViewProjectionMatrix;"     +           	//passed translation and projection matrix
			"attribute vec3 a_vertex;"  + //vertex position being passed in
			"attribute vec3 a_normal;" + //vertex normal being passed in
			"attribute vec4 a_color;" + //vertex color being passed in
			"attribute vec2 a_texcoord;" + //vertex texture coordinate being passed in
			"varying vec3 v_vertex;"         +
			"varying vec3 v_normal;"         +
			"varying vec4 v_color;"         +    
			"varying vec2 v_texcoord;"         + //passed texture position
			"void main() {" +
			//pass the vertex into the fragment shader
			"v_vertex=a_vertex;"           +
			//pass the normal into the fragment shader
			"vec3 n_normal=normalize(a_normal);"           +
			"v_normal=n_normal;"           +
			
			//send color to fragment shader
			"v_color=a_color;"           +
			
			"v_texcoord=a_texcoord;"           +
			
			//set the gl_position to the passed in vertex position, transorfmed for the MVP matrix
			"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
			
			"}";
			
			//Plain textured fragment shader
			litShader =
			
			"precision mediump float;" +
			"uniform sampler2D u_texture; \n"            +
			"uniform vec3 u_camera;"            +
			"uniform vec3 u_lightPosition;"            +
			"varying vec3 v_vertex;"            +
			"varying vec3 v_normal;"            +
			"varying vec4 v_color;" +
			"varying vec2 v_texcoord;" +    
			"void main() {" +
			
			"vec3 n_normal=normalize(v_normal);"           +
			
			//light and view directions are computed but not used
			"vec3 lightvector = normalize(u_lightPosition - v_vertex);"           +
			
			"vec3 lookvector = normalize(u_camera - v_vertex);"           +
			
			"vec4 one=vec4(1.0,1.0,1.0,1);" +
			
			"gl_FragColor =  texture2D(u_texture, v_texcoord);" +
			
			"}";
			
			
			//Textured fragment shader at half brightness
			dimShader =
			
			"precision mediump float;" +
			"uniform sampler2D u_texture; \n"            +
			"uniform vec3 u_camera;"            +
			"uniform vec3 u_lightPosition;"            +
			"varying vec3 v_vertex;"            +
			"varying vec3 v_normal;"            +
			"varying vec4 v_color;" +
			"varying vec2 v_texcoord;" +    
			"void main() {" +
			
			"vec3 n_normal=normalize(v_normal);"           +
			
			//light and view directions are computed but not used
			"vec3 lightvector = normalize(u_lightPosition - v_vertex);"           +
			
			"vec3 lookvector = normalize(u_camera - v_vertex);"           +
			
			"vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);" +
			
			"gl_FragColor = one * texture2D(u_texture, v_texcoord);" +
			
			"}";
			
			//Default to using the plain textured fragment shader
			baseShader = litShader;
			// fragmentShader starts as the plain textured shader. dimShader differs only by
			// multiplying the texel by 0.5 in red, green and blue and keeping alpha, so a texel of
			// (0.8, 0.6, 0.4, 1.0) comes out as (0.4, 0.3, 0.2, 1.0). The vertex shader passes
			// position, normal, color and texcoord through and sets gl_Position from
			// u_modelViewProjectionMatrix.
			fragmentShader = litShader;
			
			// The ground sits at 0, 0. Its fifth and sixth arguments work out to 2.0 * 4.5 = 9.0
			// and 4.5 * 1.0 = 4.5.
			ground = new Grass(0, 0, 0, depth + 0.00002f, 2.0f * 4.5f, 4.5f * 1.0f, 0, 1);
			// The five bushes share the third argument -1.7 and the 0.5, 0.5 pair. They differ
			// only in the second argument: -5.6, -4.5, 0.8, 3.0 and 5.5.
			bushOne = new WindSource(0, -5.6f, -1.7f, depth + 0.00004f, 0.5f, 0.5f, 0, 1);
			bushTwo = new WindSource(0, -4.5f, -1.7f, depth + 0.00004f, 0.5f, 0.5f, 0, 1);
			bushThree = new WindSource(0, 0.8f, -1.7f, depth + 0.00004f, 0.5f, 0.5f, 0, 1);
			bushFour = new WindSource(0, 3.0f, -1.7f, depth + 0.00004f, 0.5f, 0.5f, 0, 1);
			bushFive = new WindSource(0, 5.5f, -1.7f, depth + 0.00004f, 0.5f, 0.5f, 0, 1);
			// The lamps use a third argument of 1.0 + -1.7 = -0.7 and a pair scaled by 1.1, giving
			// 0.55 and 2.2. Their second arguments are 0.3, 3.3 and -3.7.
			lampUpper = new ToggleButton(0, 0.3f, 1.0f + -1.7f, depth + 0.00004f, 0.5f * 1.1f, 2.0f * 1.1f, 0, 1);
			lampMiddle = new ToggleButton(0, 3.3f, 1.0f + -1.7f, depth + 0.00004f, 0.5f * 1.1f, 2.0f * 1.1f, 0, 1);
			lampLower = new ToggleButton(0, -3.7f, 1.0f + -1.7f, depth + 0.00004f, 0.5f * 1.1f, 2.0f * 1.1f, 0, 1);
			// Window sizes are base sizes times 1.15. 0.5 * 1.15 = 0.575, the / 2.f variants halve
			// that to 0.2875, and the small red ones use 0.25 * 1.15 = 0.2875.
			blueMiddleWindow1 = new ToggleSwitch(0, 1.82f, 1.38f, depth + 0.00004f, 0.5f * 1.15f, 0.5f * 1.15f, 0, 1);
			blueMiddleWindow2 = new ToggleSwitch(0, 1.81f, 0.30f, depth + 0.00004f, 0.5f * 1.15f, 0.5f * 1.15f, 0, 1);
			blueMiddleWindow3 = new ToggleSwitch(0, 1.82f, -0.80f, depth + 0.00004f, 0.5f * 1.15f, 0.5f * 1.15f, 0, 1);
			blueLeftWindow1 = new ToggleSwitch(0, 1.05f, 1.40f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			blueLeftWindow2 = new ToggleSwitch(0, 2.585f, 0.33f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			blueRightWindow1 = new ToggleSwitch(0, 2.55f, 1.38f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			blueRightWindow2 = new ToggleSwitch(0, 1.12f, 0.27f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			// The red windows sit between second arguments 3.28 and 4.65. The red middle ones
			// below use a 0.2875, 0.575 pair, and the redMiddleOne row halves the second value to
			// 0.2875.
			redRightWindow1 = new ToggleSwitch(0, 4.625f, -1.27f, depth + 0.00004f, 0.25f * 1.15f, 0.25f * 1.15f, 0, 1);	
			redRightWindow2 = new ToggleSwitch(0, 4.65f, 0.575f, depth + 0.00004f, 0.25f * 1.15f, 0.25f * 1.15f, 0, 1);
			redRightWindow3 = new ToggleSwitch(0, 4.65f, 1.22f, depth + 0.00004f, 0.25f * 1.15f, 0.25f * 1.15f, 0, 1);
			redLeftWindow1 = new ToggleSwitch(0, 3.28f, -1.24f, depth + 0.00004f, 0.25f * 1.15f, 0.25f * 1.15f, 0, 1);	
			redLeftWindow2 = new ToggleSwitch(0, 3.31f, 0.62f, depth + 0.00004f, 0.25f * 1.15f, 0.25f * 1.15f, 0, 1);
			redLeftWindow3 = new ToggleSwitch(0, 3.31f, 1.26f, depth + 0.00004f, 0.25f * 1.15f, 0.25f * 1.15f, 0, 1);
			redMiddleWindow1 = new ToggleSwitch(0, 3.975f, 0.863f, depth + 0.00004f, 0.25f * 1.15f, 0.5f * 1.15f, 0, 1);	
			redMiddleWindow2 = new ToggleSwitch(0, 3.955f, -1.475f, depth + 0.00004f, 0.25f * 1.15f, 0.5f * 1.15f, 0, 1);
			redMiddleOneWindow1 = new ToggleSwitch(0, 3.31f, -0.33f, depth + 0.00004f, 0.25f * 1.15f, 0.5f * 1.15f / 2.f, 0, 1);	
			redMiddleOneWindow2 = new ToggleSwitch(0, 3.97f, -0.3f, depth + 0.00004f, 0.25f * 1.15f, 0.5f * 1.15f / 2.f, 0, 1);
			redMiddleOneWindow3 = new ToggleSwitch(0, 4.65f, -0.32f, depth + 0.00004f, 0.25f * 1.15f, 0.5f * 1.15f / 2.f, 0, 1);
			pinkMiddleWindow1 = new ToggleSwitch(0, -4.555f, 1.25f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			pinkMiddleWindow2 = new ToggleSwitch(0, -4.555f, 0.52f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			pinkMiddleWindow3 = new ToggleSwitch(0, -4.555f, -0.22f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			pinkLeftWindow1 = new ToggleSwitch(0, -5.13f, 1.245f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			pinkLeftWindow2 = new ToggleSwitch(0, -5.13f, 0.515f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);	
			pinkLeftWindow3 = new ToggleSwitch(0, -5.13f, -0.225f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			pinkRightWindow1 = new ToggleSwitch(0, -3.95f, 1.250f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			pinkRightWindow2 = new ToggleSwitch(0, -3.95f, 0.52f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			pinkRightWindow3 = new ToggleSwitch(0, -3.95f, -0.22f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			// pinkTopWindow and the fence are the only objects with the 0.00005 depth offset.
			pinkTopWindow = new ToggleSwitch(0, -4.54f, 2.245f, depth + 0.00005f, 0.25f * 1.15f, 0.25f * 1.15f, 0, 1);
			// The green middle windows are the widest toggles, with a pair of 1.0 * 1.15 = 1.15
			// and 0.575.
			greenMiddleWindow1 = new ToggleSwitch(0, -2.45f, 0.90f, depth + 0.00004f, 1.0f * 1.15f, 0.5f * 1.15f, 0, 1);
			greenMiddleWindow2 = new ToggleSwitch(0, -2.45f, -0.22f, depth + 0.00004f, 1.0f * 1.15f, 0.5f * 1.15f, 0, 1);
			greenRightWindow1 = new ToggleSwitch(0, -1.07f, 0.93f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);	
			greenRightWindow2 = new ToggleSwitch(0, -1.00f, -0.18f, depth + 0.00004f, 0.5f * 1.15f / 2.f, 0.5f * 1.15f, 0, 1);
			// The trees' third argument is -1.7 + -1.3 + 1.0 = -2.0. treeMiddle's pair is scaled
			// by 1.1 to 1.1 and 4.4, while the side trees keep 1.0 and 4.0.
			treeLeft = new WindSource(0, -5.3f, -1.7f + -1.3f + 1.0f, depth + 0.00004f, 1.0f, 4.0f, 0, 5);
			treeMiddle = new WindSource(0, 1.3f, -1.7f + -1.3f + 1.0f, depth + 0.00004f, 1.0f * 1.1f, 4.0f * 1.1f, 0, 5);
			treeRight = new WindSource(0, 4.9f, -1.7f + -1.3f + 1.0f, depth + 0.00004f, 1.0f, 4.0f, 0, 5);
			fence = new FenceBench(0, 0, 0, depth + 0.00005f, 0.6f, 0.6f, 0, 1);
			// The plane path is built with -10, 3, 0, 3 and configured the same way as both walker
			// paths. It gets segment 1 from -10 to 7 and segment 2 from 7, -2.5 to -7, -2.5, each
			// with 3500, and option 3 set true. The braces only group these calls.
			planePath = new MotionSimulator(-10, 3, 0, 3);
			{
				planePath.configure(0.002f, 0, 0, 10, 0, 0);
				planePath.setSegment(1, -10, 0, 0, 7, 0, 0, 3500);
				planePath.setSegment(2, 7, -2.5f, 0, -7, -2.5f, 0, 3500);
				planePath.setOption(3, true);
			}
			// The airplane receives planePath, the same object that advance steps while the plane
			// flag is on.
			airplane = new SceneObject(0, 0, 2.6f, depth + 0.00004f, 0.5f, 0.25f, 0, planePath);
			// walkerOnePath starts at -10, -2.6, and its two segments run -14 to 10 and back to
			// -14, with 9000 each. walkerTwoPath below starts at 10 and runs 10 to -13 and back,
			// with 8000 each.
			walkerOnePath = new MotionSimulator(-10, -2.6f, 0, 3);
			{
				walkerOnePath.configure(0.002f, 0, 0, 10, 0, 0);
				walkerOnePath.setSegment(1, -14, 0, 0, 10, 0, 0, 9000);
				walkerOnePath.setSegment(2, 10, 0, 0, -14, 0, 0, 9000);
				walkerOnePath.setOption(3, true);
			}
			// The last argument is 1 here and 2 for pedestrianTwo. The newspaper man passes 0 and
			// a null path instead.
			pedestrianOne = new Creature(0, 0, -2, depth + 0.00004f, 1.0f, 2.0f, 0, walkerOnePath, 1);
			walkerTwoPath = new MotionSimulator(10, -2.6f, 0, 3);
			{
				walkerTwoPath.configure(0.002f, 0, 0, 10, 0, 0);
				walkerTwoPath.setSegment(1, 10, 0, 0, -13, 0, 0, 8000);
				walkerTwoPath.setSegment(2, -13, 0, 0, 10, 0, 0, 8000);
				walkerTwoPath.setOption(3, true);
			}
			pedestrianTwo = new Creature(0, 0, -2, depth + 0.00004f, 1.0f, 2.0f, 0, walkerTwoPath, 2);
			newspaperMan = new Creature(0, -0.6f, -1.4f, depth + 0.00004f, 0.6f, 1.2f, 0, null, 0);
	}
	
	/**
	 * Sends vertexShader and the current fragmentShader to the eleven objects whose look changes
	 * between day and night: the ground, five bushes, three trees, the fence and the airplane.
	 * Windows, lamps and creatures keep what loadTextures gave them. fragmentShader must be
	 * reassigned before this call, or the old shader is sent again.
	 */
	private void applyShaders() {
		ground.setShaders(vertexShader, fragmentShader);
		bushOne.setShaders(vertexShader, fragmentShader);
		bushTwo.setShaders(vertexShader, fragmentShader);
		bushThree.setShaders(vertexShader, fragmentShader);
		bushFour.setShaders(vertexShader, fragmentShader);
		bushFive.setShaders(vertexShader, fragmentShader);
		treeLeft.setShaders(vertexShader, fragmentShader);
		treeMiddle.setShaders(vertexShader, fragmentShader);
		treeRight.setShaders(vertexShader, fragmentShader);
		fence.setShaders(vertexShader, fragmentShader);
		airplane.setShaders(vertexShader, fragmentShader);
	}
	
	/**
	 * Returns true when Math.random(), which lies in [0, 1), is 0.5 or more, which is about half
	 * the calls. For example, 0.73 gives true and 0.21 gives false.
	 */
	private boolean randomFlag() {
		return !(Math.random() < 0.5f);
	}
	
	/**
	 * Applies a change of state once. It does nothing unless sceneState reports a change;
	 * otherwise it builds the night or day set-up and clears the flag, so later frames skip the
	 * work until applyOption sets a new value. It is called only from drawScene pass 0.
	 */
	private void updateScene() {
		if (sceneState.isChanged()) {
			// Night uses the dim shader on the background objects and sets all lamps and the
			// airplane lit. Each of the 32 windows is lit by its own coin flip, so about 16 are
			// lit on average, and each switch into night draws a fresh pattern.
			if (sceneState.getValue() == 4) {
				fragmentShader = dimShader;
				applyShaders();
				lampUpper.setLit(true);
				lampMiddle.setLit(true);
				lampLower.setLit(true);
				airplane.setLit(true);
				blueMiddleWindow1.setLit(randomFlag());
				blueMiddleWindow2.setLit(randomFlag());
				blueMiddleWindow3.setLit(randomFlag());
				blueLeftWindow1.setLit(randomFlag());
				blueLeftWindow2.setLit(randomFlag());
				blueRightWindow1.setLit(randomFlag());
				blueRightWindow2.setLit(randomFlag());
				redRightWindow1.setLit(randomFlag());
				redRightWindow2.setLit(randomFlag());
				redRightWindow3.setLit(randomFlag());
				redLeftWindow1.setLit(randomFlag());
				redLeftWindow2.setLit(randomFlag());
				redLeftWindow3.setLit(randomFlag());
				pinkMiddleWindow1.setLit(randomFlag());
				pinkMiddleWindow3.setLit(randomFlag());
				pinkMiddleWindow2.setLit(randomFlag());
				pinkLeftWindow1.setLit(randomFlag());
				pinkLeftWindow2.setLit(randomFlag());
				pinkLeftWindow3.setLit(randomFlag());
				pinkRightWindow1.setLit(randomFlag());
				pinkRightWindow2.setLit(randomFlag());
				pinkRightWindow3.setLit(randomFlag());
				pinkTopWindow.setLit(randomFlag());
				redMiddleWindow1.setLit(randomFlag());
				redMiddleWindow2.setLit(randomFlag());
				redMiddleOneWindow1.setLit(randomFlag());
				redMiddleOneWindow2.setLit(randomFlag());
				redMiddleOneWindow3.setLit(randomFlag());
				greenMiddleWindow1.setLit(randomFlag());
				greenMiddleWindow2.setLit(randomFlag());
				greenRightWindow1.setLit(randomFlag());
				greenRightWindow2.setLit(randomFlag());
			} else {
				// Any state other than 4 is day: the base shader comes back, and every window and
				// the airplane are set unlit. The lamps are set lit in this branch too, so both
				// branches leave them on.
				fragmentShader = baseShader;
				applyShaders();
				blueMiddleWindow1.setLit(false);
				blueMiddleWindow2.setLit(false);
				blueMiddleWindow3.setLit(false);
				blueLeftWindow1.setLit(false);
				blueLeftWindow2.setLit(false);
				blueRightWindow1.setLit(false);
				blueRightWindow2.setLit(false);
				redRightWindow1.setLit(false);
				redRightWindow2.setLit(false);
				redRightWindow3.setLit(false);
				redLeftWindow1.setLit(false);
				redLeftWindow2.setLit(false);
				redLeftWindow3.setLit(false);
				pinkMiddleWindow1.setLit(false);
				pinkMiddleWindow3.setLit(false);
				pinkMiddleWindow2.setLit(false);
				pinkLeftWindow1.setLit(false);
				pinkLeftWindow2.setLit(false);
				pinkLeftWindow3.setLit(false);
				pinkRightWindow1.setLit(false);
				pinkRightWindow2.setLit(false);
				pinkRightWindow3.setLit(false);
				pinkTopWindow.setLit(false);
				redMiddleWindow1.setLit(false);
				redMiddleWindow2.setLit(false);
				redMiddleOneWindow1.setLit(false);
				redMiddleOneWindow2.setLit(false);
				redMiddleOneWindow3.setLit(false);
				lampUpper.setLit(true);
				lampMiddle.setLit(true);
				lampLower.setLit(true);
				airplane.setLit(false);
				greenMiddleWindow1.setLit(false);
				greenMiddleWindow2.setLit(false);
				greenRightWindow1.setLit(false);
				greenRightWindow2.setLit(false);
			}
			// Clearing comes last, after every setter above has run. If one of them throws, the
			// flag stays set and the whole set-up is tried again at the next pass 0.
			sceneState.clearChanged();
		}
	}
	
	//Advance the animation of the scene
	public void advance() {
		//Update various animated objects
		if (planeEnabled) {
			// The plane is stepped whatever the state, so it keeps updating at night. Each call
			// passes 0L to update.
			planePath.update(0L);
		}
		// At night the walker paths are not stepped, and drawScene skips pass 1 as well, so the
		// walkers neither update nor draw.
		if (sceneState.getValue() != 4) {
			if (walkerOneEnabled) {
				walkerOnePath.update(0L);
			}
			if (walkerTwoEnabled) {
				walkerTwoPath.update(0L);
			}
		}
		// The trees are stepped on every call. No flag or state check disables them.
		treeLeft.update();
		treeMiddle.update();
		treeRight.update();
	}
	
	//Handle an event code
	public void handleEvent(int e) {
		//Hide the newspaper man on event 3, show him again on event 7
		if (e == 3) {
			// Other codes are ignored. Making him visible does not bring him back at night,
			// because drawScene skips pass 3 whenever the state is 4.
			newspaperMan.setVisible(false);
		}
		if (e == 7) {
			newspaperMan.setVisible(true);
		}
	}
	
	public void onTouch(int id, float x, float y) {
		// Touches count only at night. Every window and lamp receives the same id, x and y, and
		// this method does no hit testing of its own.
		if (sceneState.getValue() == 4) {
			//feed the sprites the touch event
			blueMiddleWindow1.onTouch(id, x, y);
			blueMiddleWindow2.onTouch(id, x, y);
			blueMiddleWindow3.onTouch(id, x, y);
			blueLeftWindow1.onTouch(id, x, y);
			blueLeftWindow2.onTouch(id, x, y);
			blueRightWindow1.onTouch(id, x, y);
			blueRightWindow2.onTouch(id, x, y);
			redRightWindow1.onTouch(id, x, y);
			redRightWindow2.onTouch(id, x, y);
			redRightWindow3.onTouch(id, x, y);
			redLeftWindow1.onTouch(id, x, y);
			redLeftWindow2.onTouch(id, x, y);
			redLeftWindow3.onTouch(id, x, y);
			redMiddleWindow1.onTouch(id, x, y);
			redMiddleWindow2.onTouch(id, x, y);
			redMiddleOneWindow1.onTouch(id, x, y);
			redMiddleOneWindow2.onTouch(id, x, y);
			redMiddleOneWindow3.onTouch(id, x, y);
			pinkMiddleWindow1.onTouch(id, x, y);
			pinkMiddleWindow3.onTouch(id, x, y);
			pinkMiddleWindow2.onTouch(id, x, y);
			pinkLeftWindow1.onTouch(id, x, y);
			pinkLeftWindow2.onTouch(id, x, y);
			pinkLeftWindow3.onTouch(id, x, y);
			pinkRightWindow1.onTouch(id, x, y);
			pinkRightWindow2.onTouch(id, x, y);
			pinkRightWindow3.onTouch(id, x, y);
			pinkTopWindow.onTouch(id, x, y);
			greenMiddleWindow1.onTouch(id, x, y);
			greenMiddleWindow2.onTouch(id, x, y);
			greenRightWindow1.onTouch(id, x, y);
			greenRightWindow2.onTouch(id, x, y);
			lampUpper.onTouch(id, x, y);
			lampMiddle.onTouch(id, x, y);
			lampLower.onTouch(id, x, y);
		}
	}
	
	//Apply an option from the UI
	public void applyOption(int option, int value) {
		// The option 3 value is kept in rain and forwarded to each walker whose flag is on. A
		// walker disabled at that moment misses it, and re-enabling it through setFeatureEnabled
		// does not resend it.
		if (option == 3) {
			rain = value;
			
			if (walkerOneEnabled) pedestrianOne.setOption(option, value);
			if (walkerTwoEnabled) pedestrianTwo.setOption(option, value);
		}
		
		//Option 0 sets the scene state (4 is night)
		if (option == 0) {
			// This only stores the value. advance, onTouch and the draw passes read it at once,
			// but the shader and light changes wait for updateScene in the next drawScene pass 0.
			sceneState.setValue(value);
		}
		
		//Option 2 is passed down to the trees
		if (option == 2) {
			// Option 2 reaches only the three trees, not the bushes. Options other than 0, 2 and 3
			// are ignored.
			treeLeft.setOption(option, value);
			treeMiddle.setOption(option, value);
			treeRight.setOption(option, value);
		}
	}
	
	//Handle a feature enabled/disabled flag change
	public void setFeatureEnabled(int feature, boolean value) {
		// Codes 11, 12 and 13 map to walker two, walker one and the plane, and other codes are
		// ignored. advance, applyOption and drawScene read the flags on every call, so a change
		// takes effect on their next call.
		if (feature == 11) walkerTwoEnabled = value;
		if (feature == 12) walkerOneEnabled = value;
		if (feature == 13) planeEnabled = value;
	}
	
	//Load the textures and hand them to the scene objects
	public void loadTextures(GL10 unused, Resources res) {
		//Textures
		Texture t;
		
		//Load the bush texture
		t = new Texture(unused, res, R.drawable.bush, R.drawable.bush, true);
		// Each Texture is created once, and its id is shared by every object of that kind; t is
		// then reused for the next image. These objects get fragmentShader as it stands at call
		// time, which is dimShader if a night change has already been applied.
		bushOne.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		bushTwo.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		bushThree.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		bushFour.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		bushFive.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		
		//Load the lamp texture
		Texture t2 = new Texture(unused, res, R.drawable.light, R.drawable.light, true);
		Texture t3 = new Texture(unused, res, R.drawable.light_off, R.drawable.light_off, true);
		// The lamps get two ids, light and light_off, plus the fixed litShader, so the day and
		// night shader swap never touches them.
		lampUpper.setTextures(t2.getId(), t3.getId(), vertexShader, litShader);
		lampMiddle.setTextures(t2.getId(), t3.getId(), vertexShader, litShader);
		lampLower.setTextures(t2.getId(), t3.getId(), vertexShader, litShader);
		
		//Load the tree texture
		t = new Texture(unused, res, R.drawable.tree, R.drawable.tree, true);
		treeLeft.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		treeMiddle.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		treeRight.setTextures(t.getId(), 0, vertexShader, fragmentShader);
		
		//Load the fence texture
		t = new Texture(unused, res, R.drawable.fence, R.drawable.fence, true);
		t2 = new Texture(unused, res, R.drawable.bench, R.drawable.bench, true);
		// The fence object takes both the fence and the bench texture ids as its pair.
		fence.setTextures(t.getId(), t2.getId(), vertexShader, fragmentShader);
		
		//Load the building window texture
		t = new Texture(unused, res, R.drawable.blue_house_middle_window, R.drawable.blue_house_middle_window, true);
		// Each window gets its house-and-position texture, 0 as the second id, and litShader.
		blueMiddleWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		blueMiddleWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		blueMiddleWindow3.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.blue_house_left_window, R.drawable.blue_house_left_window, true);
		blueLeftWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		blueLeftWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.blue_house_right_window, R.drawable.blue_house_right_window, true);
		blueRightWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		blueRightWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.red_house_right_window, R.drawable.red_house_right_window, true);
		redRightWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		redRightWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		redRightWindow3.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.red_house_left_window, R.drawable.red_house_left_window, true);
		redLeftWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		redLeftWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		redLeftWindow3.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.red_house_middle_window, R.drawable.red_house_middle_window, true);
		redMiddleWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		redMiddleWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.red_house_middle_window_1, R.drawable.red_house_middle_window_1, true);
		redMiddleOneWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		redMiddleOneWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		redMiddleOneWindow3.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.pink_house_middle_window, R.drawable.pink_house_middle_window, true);
		pinkMiddleWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		pinkMiddleWindow3.setTextures(t.getId(), 0, vertexShader, litShader);
		pinkMiddleWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.pink_house_left_window, R.drawable.pink_house_left_window, true);
		pinkLeftWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		pinkLeftWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		pinkLeftWindow3.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.pink_house_right_window, R.drawable.pink_house_right_window, true);
		pinkRightWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		pinkRightWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		pinkRightWindow3.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.green_house_middle_window, R.drawable.green_house_middle_window, true);
		greenMiddleWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		greenMiddleWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		
		t = new Texture(unused, res, R.drawable.green_house_right_window, R.drawable.green_house_right_window, true);
		greenRightWindow1.setTextures(t.getId(), 0, vertexShader, litShader);
		greenRightWindow2.setTextures(t.getId(), 0, vertexShader, litShader);
		
		
		t = new Texture(unused, res, R.drawable.pink_house_top_window, R.drawable.pink_house_top_window, true);
		pinkTopWindow.setTextures(t.getId(), 0, vertexShader, litShader);
		
		//Load the plane and plane lights textures
		t = new Texture(unused, res, R.drawable.plane, R.drawable.plane, true);
		t2 = new Texture(unused, res, R.drawable.plane_lights, R.drawable.plane_lights, true);
		// The airplane alone takes five arguments: the plane and plane_lights ids, the vertex
		// shader, the current fragmentShader and baseShader.
		airplane.setTextures(t.getId(), t2.getId(), vertexShader, fragmentShader, baseShader);
		
		//Load the woman and umbrella textures
		t = new Texture(unused, res, R.drawable.tetka, R.drawable.tetka, true);
		t2 = new Texture(unused, res, R.drawable.zont_1, R.drawable.zont_1, true);
		// Both walkers and the newspaper man always get baseShader, not fragmentShader, and
		// applyShaders does not reach them, so a change of state leaves their shader alone.
		pedestrianOne.setTextures(t.getId(), t2.getId(), vertexShader, baseShader);
		
		//Load the man and umbrella textures
		t = new Texture(unused, res, R.drawable.muzh, R.drawable.muzh, true);
		t2 = new Texture(unused, res, R.drawable.zont_2, R.drawable.zont_2, true);
		pedestrianTwo.setTextures(t.getId(), t2.getId(), vertexShader, baseShader);
		
		//Load the newspaper man texture
		t = new Texture(unused, res, R.drawable.man_newspaper, R.drawable.man_newspaper, true);
		
		newspaperMan.setTextures(t.getId(), 0, vertexShader, baseShader);
		
		//Load the house textures for the ground
		Texture houseTexture = new Texture(unused, res, R.drawable.red_house, R.drawable.red_house_low, true);
		Texture houseTextureTwo = new Texture(unused, res, R.drawable.blue_huse, R.drawable.blue_huse_low, true);
		Texture houseTextureThree = new Texture(unused, res, R.drawable.green_house, R.drawable.green_house_low, true);
		Texture houseTextureFour = new Texture(unused, res, R.drawable.pink_house, R.drawable.pink_house_low, true);
		int gt = houseTexture.getId();
		int gt2 = houseTextureTwo.getId();
		int gt3 = houseTextureThree.getId();
		int gt4 = houseTextureFour.getId();
		
		ground.setTextures(0, gt, gt2, gt3, gt4, vertexShader, fragmentShader);
	}
	
	//Offset both walker paths when the flag is off
	public void adjustWalkers(GL10 unused, boolean landscape, Resources res) {
		// Both walker paths get the same −2.9 offset, and only when landscape is false. Calling this
		// again applies the same value again, not a cumulative one.
		if (!landscape && walkerOnePath != null) {
			// The constructor creates both paths and nothing sets them to null, so after
			// construction the offset applies whenever landscape is false.
			walkerOnePath.setOffset(-2.9f);
			walkerTwoPath.setOffset(-2.9f);
		}
	}
	
	//Render one pass of the scene with the given matrices
	public float[] drawScene(GL10 gl, Camera camera, Environment environment,
			float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, int pass) {
		// A fresh 16-float buffer is made on every call. All draws of this pass share it, and it
		// is what gets returned. A pass other than 0, 1 or 3 draws nothing and returns the
		// untouched array of zeros.
		modelMatrix = new float[16];
		
		//Pass 0: the static scene
		if (pass == 0) {
			//Update the scene state if necessary
			updateScene();
			
			//Draw the plane behind the bushes
			if (planeEnabled) airplane.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			
			
			//Draw the ground and houses
			ground.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			
			
			
			// Windows are drawn only at night, after the ground and before the bushes and trees.
			// The last argument is true only for blueMiddleWindow2 and blueLeftWindow2.
			if (sceneState.getValue() == 4) {
				//At night draw the windows
				blueMiddleWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				blueMiddleWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, true);
				blueMiddleWindow3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				blueLeftWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				blueLeftWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, true);
				blueRightWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				blueRightWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redRightWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redRightWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redRightWindow3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redLeftWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redLeftWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redLeftWindow3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkMiddleWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkMiddleWindow3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkMiddleWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkLeftWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkLeftWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkLeftWindow3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkRightWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkRightWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkRightWindow3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				pinkTopWindow.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redMiddleWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redMiddleWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redMiddleOneWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redMiddleOneWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				redMiddleOneWindow3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				greenMiddleWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				greenMiddleWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				greenRightWindow1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
				greenRightWindow2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			}
			//Draw the wind-blown bushes
			bushOne.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			bushTwo.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			bushThree.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			bushFour.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			bushFive.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			
			//Draw the wind-blown trees
			treeLeft.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, true);
			treeMiddle.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			treeRight.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, true);
			
			//Draw the lamps
			lampUpper.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			lampMiddle.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			lampLower.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			
			//Draw the bench and fence last
			fence.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		
		//Pass 3: the newspaper man, except at night
		if (sceneState.getValue() != 4 && pass == 3) {
			// Pass 3 is checked before pass 1, but each pass number matches only one block, so the
			// order of these two blocks does not change the output.
			newspaperMan.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
		}
		
		//Pass 1: the walkers, except at night
		if (sceneState.getValue() != 4 && pass == 1) {
			//Draw the woman
			if (walkerOneEnabled) pedestrianOne.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
			
			//Draw the man
			if (walkerTwoEnabled) pedestrianTwo.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, false);
		}
		
		// At night, passes 1 and 3 also draw nothing, so they return the new array of zeros just
		// as unknown pass numbers do.
		return modelMatrix;
	}
}
