/*
 * Builds and draws the sky from fifteen clouds, a moon and eight stars. Each cloud is a
 * FollowerPart tied to its own MotionSimulator, the moon is an AttachedPart on a slow
 * MotionSimulator, and the stars are AttachedParts with no motion. The constructor writes the
 * shader source and sets up all motion, and loadTextures then builds textures from gl and gives
 * each part its texture and shaders. Each frame, update advances the parts and draw renders them;
 * both are gated by the level and mode that setParameter stores, while setShift moves only the
 * moon and stars sideways.
 */
package com.garmelio.kolesov.plasticinetown;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sky layer drawn behind the scene: fifteen drifting clouds, plus a moon and eight stars shown
 * only in mode 4. setParameter picks how many clouds are shown, how fast they drift and the mode.
 */
public class SkyLayer{

	/**
	 * These shader fields are static, so every SkyLayer shares them, and each constructor writes
	 * the same text into them again.
	 */
	private static  String vertexShader;  
	private static  String fragmentShader; 
	private static  String darkFragmentShader; 
	private static  String defaultFragmentShader;
	/**
	 * The clouds use activeFragmentShader. updateTextures switches it between fragmentShader and
	 * darkFragmentShader, while the moon and stars keep defaultFragmentShader.
	 */
	private static  String activeFragmentShader;
	
	/**
	 * level sets how many clouds update and draw, from none at 0 up to all fifteen; the default of
	 * 5 shows cloud parts 1 to 6.
	 */
	private int level=5;
	/**
	 * density is the divisor in getScale; the default of 5 gives a scale of 3.
	 */
	private int density=5;
	/**
	 * A mode value of 4 turns on the moon and stars and makes the clouds use the dark shader.
	 */
	private DirtyValue mode=new DirtyValue();
	
	private MotionSimulator cloudMotion1, cloudMotion2, cloudMotion3, cloudMotion4, cloudMotion5, cloudMotion6, 
	cloudMotion7, cloudMotion8, cloudMotion9, cloudMotion10, cloudMotion11, cloudMotion12, cloudMotion13, 
	cloudMotion14, cloudMotion15,moonMotion;
	private FollowerPart cloudPart1, cloudPart2, cloudPart3, cloudPart4, cloudPart5, cloudPart6, cloudPart7, 
	cloudPart8, cloudPart9, cloudPart10, cloudPart11, cloudPart12, cloudPart13, cloudPart14, cloudPart15;
	
	private AttachedPart moon,star1, star2, star3, star4, star5, star6, star7, star8;
	/**
	 * Holds the last value given to setShift; the constructor passes its own offset argument
	 * straight to the parts instead.
	 */
	private float offset;
	/**
	 * Allocated anew on every draw and passed to each part's draw call.
	 */
	private float[] modelMatrix;
	
	
	public SkyLayer(float offset, Resources res, boolean optimized){ 
		// Outputs the sampled texel unchanged.
		fragmentShader="precision mediump float;"
				+ "uniform sampler2D u_texture; \n"
			  + "uniform vec3 u_camera;"
				+"uniform vec3 u_lightPosition;"
				+"varying vec3 v_vertex;"
				+"varying vec3 v_normal;"
			  + "varying vec4 v_color;"
			  + "varying vec2 v_texcoord;"
			  + "void main() {"
			    +"vec3 n_normal=normalize(v_normal);"
					+"vec3 lightvector = normalize(u_lightPosition - v_vertex);"
					+"vec3 lookvector = normalize(u_camera - v_vertex);"
					+"vec4 one=vec4(1.0,1.0,1.0,1);"
			    +"gl_FragColor =  texture2D(u_texture, v_texcoord);"
			  + "}";  
		
		// Multiplies the texel by (0.5, 0.5, 0.5, 1.0), which halves red, green and blue and keeps
		// alpha: a texel of (0.8, 0.6, 0.4, 1.0) becomes (0.4, 0.3, 0.2, 1.0).
		darkFragmentShader="precision mediump float;"
				+ "uniform sampler2D u_texture; \n"
			  + "uniform vec3 u_camera;"
				+"uniform vec3 u_lightPosition;"
				+"varying vec3 v_vertex;"
				+"varying vec3 v_normal;"
			  + "varying vec4 v_color;"
			  + "varying vec2 v_texcoord;"
			  + "void main() {"
			    +"vec3 n_normal=normalize(v_normal);"
					+"vec3 lightvector = normalize(u_lightPosition - v_vertex);"
					+"vec3 lookvector = normalize(u_camera - v_vertex);"
					+"vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);"
			    +"gl_FragColor = one * "
					+"texture2D(u_texture, v_texcoord);"
			  + "}";  
		
		// The active shader starts as the plain one, so the clouds stay undarkened until a mode
		// change reaches updateTextures.
		defaultFragmentShader=fragmentShader;
		activeFragmentShader=fragmentShader;
		
		// Passes vertex, normalized normal, color and texture coordinate on to the fragment stage,
		// and places each vertex with the one combined model-view-projection uniform.
		vertexShader="uniform mat4 u_modelViewProjectionMatrix;"
		  +"attribute vec3 a_vertex;"
		  +"attribute vec3 a_normal;"
		  +"attribute vec4 a_color;"
		  +"attribute vec2 a_texcoord;"
		  +"varying vec3 v_vertex;"
		  +"varying vec3 v_normal;"
		  +"varying vec4 v_color;"
		  +"varying vec2 v_texcoord;"
  		  +"void main() {"
		  +"v_vertex=a_vertex;"
		  +"vec3 n_normal=normalize(a_normal);"
		  +"v_normal=n_normal;"
		  +"v_color=a_color;"
		  +"v_texcoord=a_texcoord;"
		  +"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
		  +"}";
		
		// The clouds come in repeating triples, with Math.random() in [0, 1). Parts 1, 4, 7, 10
		// and 13 get 3.5 minus it, a value in (2.5, 3.5]. Parts 2, 5 and so on get 3.0 minus it,
		// in (2.0, 3.0]. Parts 3, 6 and so on get 2.0 plus it, in [2.0, 3.0).
		cloudMotion1=new MotionSimulator(-7, (float)3.5-(float)Math.random(), offset,0);
		cloudMotion2=new MotionSimulator(-7, (float)3.0-(float)Math.random(), offset,0);
		cloudMotion3=new MotionSimulator(-7, (float)2.0+(float)Math.random(), offset,0);
		cloudMotion4=new MotionSimulator(-7, (float)3.5-(float)Math.random(), offset,0);
		cloudMotion5=new MotionSimulator(-7, (float)3.0-(float)Math.random(), offset,0);
		cloudMotion6=new MotionSimulator(-7, (float)2.0+(float)Math.random(), offset,0);
		cloudMotion7=new MotionSimulator(-7, (float)3.5-(float)Math.random(), offset,0);
		cloudMotion8=new MotionSimulator(-7, (float)3.0-(float)Math.random(), offset,0);
		cloudMotion9=new MotionSimulator(-7, (float)2.0+(float)Math.random(), offset,0);
		cloudMotion10=new MotionSimulator(-7, (float)3.5-(float)Math.random(), offset,0);
		cloudMotion11=new MotionSimulator(-7, (float)3.0-(float)Math.random(), offset,0);
		cloudMotion12=new MotionSimulator(-7, (float)2.0+(float)Math.random(), offset,0);
		cloudMotion13=new MotionSimulator(-7, (float)3.5-(float)Math.random(), offset,0);
		cloudMotion14=new MotionSimulator(-7, (float)3.0-(float)Math.random(), offset,0);
		cloudMotion15=new MotionSimulator(-7, (float)2.0+(float)Math.random(), offset,0);
		
		// This sets the rates from the default density of 5; setParameter key 2 sets them again
		// through the same method.
		applyCloudMotion();
	
		// Every cloud gets the same limit of 14 and a random start x in [0, 14), so the clouds
		// begin at different points within that span.
		cloudMotion1.setLimits(14,0,0);
		cloudMotion1.setXPosition((float)Math.random()*14);
		cloudMotion2.setLimits(14,0,0);
		cloudMotion2.setXPosition((float)Math.random()*14);
		cloudMotion3.setLimits(14,0,0);
		cloudMotion3.setXPosition((float)Math.random()*14);
		cloudMotion4.setLimits(14,0,0);
		cloudMotion4.setXPosition((float)Math.random()*14);
		cloudMotion5.setLimits(14,0,0);
		cloudMotion5.setXPosition((float)Math.random()*14);
		cloudMotion6.setLimits(14,0,0);
		cloudMotion6.setXPosition((float)Math.random()*14);
		cloudMotion7.setLimits(14,0,0);
		cloudMotion7.setXPosition((float)Math.random()*14);
		cloudMotion8.setLimits(14,0,0);
		cloudMotion8.setXPosition((float)Math.random()*14);
		cloudMotion9.setLimits(14,0,0);
		cloudMotion9.setXPosition((float)Math.random()*14);
		cloudMotion10.setLimits(14,0,0);
		cloudMotion10.setXPosition((float)Math.random()*14);
		cloudMotion11.setLimits(14,0,0);
		cloudMotion11.setXPosition((float)Math.random()*14);
		cloudMotion12.setLimits(14,0,0);
		cloudMotion12.setXPosition((float)Math.random()*14);
		cloudMotion13.setLimits(14,0,0);
		cloudMotion13.setXPosition((float)Math.random()*14);
		cloudMotion14.setLimits(14,0,0);
		cloudMotion14.setXPosition((float)Math.random()*14);
		cloudMotion15.setLimits(14,0,0);
		cloudMotion15.setXPosition((float)Math.random()*14);

		// The FollowerPart arguments follow the same triples as the motions: parts 1, 4 and so on
		// use 3, 2, 1; parts 2, 5 and so on use 3.5, 0.5, 0.25; parts 3, 6 and so on use 2.5, 1,
		// 0.5. loadTextures pairs them with cloud_bolshoe, cloud_maloe and cloud_srednee in that
		// order.
		cloudPart1=new FollowerPart(0, 4, 3, offset, 2, 1, 0, cloudMotion1);
		cloudPart2=new FollowerPart(0, 4, 3.5f, offset, 0.5f, 0.25f, 0, cloudMotion2);
		cloudPart3=new FollowerPart(0, 4, 2.5f, offset, 1, 0.5f, 0, cloudMotion3);
		cloudPart4=new FollowerPart(0, 4, 3, offset, 2, 1, 0, cloudMotion4);
		cloudPart5=new FollowerPart(0, 4, 3.5f, offset, 0.5f, 0.25f, 0, cloudMotion5);
		cloudPart6=new FollowerPart(0, 4, 2.5f, offset, 1, 0.5f, 0, cloudMotion6);
		cloudPart7=new FollowerPart(0, 4, 3, offset, 2, 1, 0, cloudMotion7);
		cloudPart8=new FollowerPart(0, 4, 3.5f, offset, 0.5f, 0.25f, 0, cloudMotion8);
		cloudPart9=new FollowerPart(0, 4, 2.5f, offset, 1, 0.5f, 0, cloudMotion9);
		cloudPart10=new FollowerPart(0, 4, 3, offset, 2, 1, 0, cloudMotion10);
		cloudPart11=new FollowerPart(0, 4, 3.5f, offset, 0.5f, 0.25f, 0, cloudMotion11);
		cloudPart12=new FollowerPart(0, 4, 2.5f, offset, 1, 0.5f, 0, cloudMotion12);
		cloudPart13=new FollowerPart(0, 4, 3, offset, 2, 1, 0, cloudMotion13);
		cloudPart14=new FollowerPart(0, 4, 3.5f, offset, 0.5f, 0.25f, 0, cloudMotion14);
		cloudPart15=new FollowerPart(0, 4, 2.5f, offset, 1, 0.5f, 0, cloudMotion15);
		
		// The moon's rate is a fixed 0.0001 that density does not scale, and it starts at x 7,
		// halfway through its limit of 14.
		moonMotion=new MotionSimulator(-7, 3, offset,0);
		moonMotion.setMotion(0.0001f, 0, 0,  10, 0, 0);
		moonMotion.setLimits(14,0,0);
		moonMotion.setXPosition(7);
		
		// The moon sits at 0, 0, 0 and follows moonMotion.
		moon=new AttachedPart(0, 0, 0, offset,0.5f,0.5f,0,moonMotion );
		
		// Stars have no motion and only move through setShift.
		star1=new AttachedPart(0, -0.5f, 2.8f,offset,0.125f,0.125f,0, null);
		star2=new AttachedPart(0, 5, 2.6f,offset,0.125f,0.125f,0, null);
		star3=new AttachedPart(0, -3.5f, 2.4f,offset,0.125f,0.125f,0, null);
		star4=new AttachedPart(0, 0.4f, 2f,offset,0.125f,0.125f,0, null);
		star5=new AttachedPart(0, 2, 3f,offset,0.125f,0.125f,0, null);
		star6=new AttachedPart(0, 3.3f, 3f,offset,0.125f,0.125f,0, null);
		star7=new AttachedPart(0, -2.1f, 3f,offset,0.125f,0.125f,0, null);
		star8=new AttachedPart(0, -0.4f, 1.7f,offset,0.125f,0.125f,0, null);
	}
	
	/**
	 * The rates follow the triples, with bases 0.003, 0.002 and 0.0015 divided by getScale(). At
	 * the default scale of 3 they are 0.001, about 0.00067 and 0.0005. At density 1 (key 2, value
	 * 0) the scale of 15 gives 0.0002, about 0.00013 and 0.0001.
	 */
	private void applyCloudMotion(){
		float k1=0.003f/getScale();
		float k2=0.002f/getScale();
		float k3=0.0015f/getScale();
		
		cloudMotion1.setMotion(k1, 0, 0,  10, 0, 0);
		cloudMotion2.setMotion(k2, 0, 0,  10, 0, 0);
		cloudMotion3.setMotion(k3, 0, 0,  10, 0, 0);
		cloudMotion4.setMotion(k1, 0, 0,  10, 0, 0);
		cloudMotion5.setMotion(k2, 0, 0,  10, 0, 0);
		cloudMotion6.setMotion(k3, 0, 0,  10, 0, 0);
		cloudMotion7.setMotion(k1, 0, 0,  10, 0, 0);
		cloudMotion8.setMotion(k2, 0, 0,  10, 0, 0);
		cloudMotion9.setMotion(k3, 0, 0,  10, 0, 0);
		cloudMotion10.setMotion(k1, 0, 0,  10, 0, 0);
		cloudMotion11.setMotion(k2, 0, 0,  10, 0, 0);
		cloudMotion12.setMotion(k3, 0, 0,  10, 0, 0);
		cloudMotion13.setMotion(k1, 0, 0,  10, 0, 0);
		cloudMotion14.setMotion(k2, 0, 0,  10, 0, 0);
		cloudMotion15.setMotion(k3, 0, 0,  10, 0, 0);
	}
	
	/**
	 * 15/density is integer division and is widened to float only afterwards. Density 4 gives 3,
	 * not 3.75; density 2 gives 7; density 16 or more gives 0; density 0 throws
	 * ArithmeticException.
	 */
	private float getScale(){
		return 15/density;
	}
	
	/**
	 * Sets the current activeFragmentShader on all fifteen cloud parts, including those hidden by
	 * level, so clouds revealed later by a level change already match the mode.
	 */
	private void applyTextures(){
		cloudPart1.setTextures(vertexShader, activeFragmentShader);
		cloudPart2.setTextures(vertexShader, activeFragmentShader);
		cloudPart3.setTextures(vertexShader, activeFragmentShader);
		cloudPart4.setTextures(vertexShader, activeFragmentShader);
		cloudPart5.setTextures(vertexShader, activeFragmentShader);
		cloudPart6.setTextures(vertexShader, activeFragmentShader);
		cloudPart7.setTextures(vertexShader, activeFragmentShader);
		cloudPart8.setTextures(vertexShader, activeFragmentShader);
		cloudPart9.setTextures(vertexShader, activeFragmentShader);
		cloudPart10.setTextures(vertexShader, activeFragmentShader);
		cloudPart11.setTextures(vertexShader, activeFragmentShader);
		cloudPart12.setTextures(vertexShader, activeFragmentShader);
		cloudPart13.setTextures(vertexShader, activeFragmentShader);
		cloudPart14.setTextures(vertexShader, activeFragmentShader);
		cloudPart15.setTextures(vertexShader, activeFragmentShader);
	}
	
	
	/**
	 * Handles a pending mode change by choosing the fragment shader from the current value and
	 * pushing it to every cloud.
	 */
	private void updateTextures(){
		if (mode.isChanged()){
			// mode 4 darkens the clouds
			if (mode.getValue()==4){
				activeFragmentShader= darkFragmentShader;
				applyTextures();
			} else{
				// Any mode other than 4 returns the clouds to the plain shader.
				activeFragmentShader=fragmentShader;
				applyTextures();
			}
			
			// The flag is cleared only after the shaders are applied, so later draws skip this
			// work.
			mode.clearChanged();
		}
	}
	
	/**
	 * The moon advances only in mode 4, and the clouds advance in the same level steps that draw
	 * uses; no step here calls update on the stars.
	 */
	public void update(){
		if (mode.getValue()==4) moon.update();
		if (level!=0){
			cloudPart1.update();
			cloudPart2.update();
			if (level!=1){
				cloudPart3.update();
				if (level!=2){
					cloudPart4.update();
					if (level!=3){
						cloudPart5.update();
						if (level!=4){
							cloudPart6.update();
							if (level!=5){
								cloudPart7.update();
								// From this point each step adds two clouds instead of one: level
								// 7 shows nine, 8 shows eleven, 9 shows thirteen, and 10 or more,
								// or any negative level, shows all fifteen.
								if (level!=6){
									cloudPart8.update();
									cloudPart9.update();
									if (level!=7){
										cloudPart10.update();
										cloudPart11.update();
										if (level!=8){
											cloudPart12.update();
											cloudPart13.update();
											if (level!=9){
												cloudPart14.update();
												cloudPart15.update();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stores the shift and passes it to the moon and all eight stars; the clouds keep the offset
	 * given to their constructors.
	 */
	public void setShift(float offset){
		this.offset=offset;
		moon.setOffsetX(this.offset);
		star1.setOffsetX(this.offset);
		star3.setOffsetX(this.offset);
		star6.setOffsetX(this.offset);
		star2.setOffsetX(this.offset);
		star4.setOffsetX(this.offset);
		star5.setOffsetX(this.offset);
		star7.setOffsetX(this.offset);
		star8.setOffsetX(this.offset);
	};
	
	// key 0: mode, key 1: number of clouds, key 2: cloud speed divisor
	public void setParameter(int key, int value){
		// Keys other than 0, 1 and 2 are ignored, and since each key is tested on its own, one
		// call changes at most one setting.
		if (key==1) this.level=value;
		if (key==2){
			// Adding one makes value 0 give density 1 rather than 0. Value 4 gives density 5 and
			// scale 3, and value 14 gives density 15 and scale 1; value -1 gives density 0, which
			// makes getScale throw. Unlike the mode, the new rates take effect at once.
			this.density=value+1;
			applyCloudMotion();
		}
		if (key==0){
			// The value is only recorded here; update and draw read it directly for the moon and
			// stars, but the cloud shader swap waits for updateTextures in a draw that shows
			// clouds.
			mode.setValue(value);	
		}
	}
	
	
	
	/**
	 * Each image becomes one Texture built from gl and res, and its id is shared, so the fifteen
	 * clouds use three textures.
	 */
	public void loadTextures(GL10 gl, Resources res){
		Texture cloudBTexture=new Texture( gl, res, R.drawable.cloud_bolshoe, R.drawable.cloud_bolshoe, true);
		cloudPart1.setTexture(cloudBTexture.getId());
		Texture cloudLTexture=new Texture( gl, res, R.drawable.cloud_maloe, R.drawable.cloud_maloe, true);
		cloudPart2.setTexture(cloudLTexture.getId());
		Texture cloudMTexture=new Texture( gl, res, R.drawable.cloud_srednee, R.drawable.cloud_srednee, true);
		cloudPart3.setTexture(cloudMTexture.getId());
		cloudPart4.setTexture(cloudBTexture.getId());
		cloudPart5.setTexture(cloudLTexture.getId());
		cloudPart6.setTexture(cloudMTexture.getId());
		cloudPart7.setTexture(cloudBTexture.getId());
		cloudPart8.setTexture(cloudLTexture.getId());
		cloudPart9.setTexture(cloudMTexture.getId());
		cloudPart10.setTexture(cloudBTexture.getId());
		cloudPart11.setTexture(cloudLTexture.getId());
		cloudPart12.setTexture(cloudMTexture.getId());
		cloudPart13.setTexture(cloudBTexture.getId());
		cloudPart14.setTexture(cloudLTexture.getId());
		cloudPart15.setTexture(cloudMTexture.getId());
		
		Texture moonTexture=new Texture( gl, res, R.drawable.moon, R.drawable.moon, true);
		moon.setTexture(moonTexture.getId());;
		// The moon and stars take defaultFragmentShader, the plain one, so mode 4 darkens only the
		// clouds.
		moon.setTextures(vertexShader, defaultFragmentShader);
		
		// star_1 serves stars 1 and 2, star_2 serves stars 3 to 5, and star_3 serves stars 6 to 8.
		Texture star1Texture=new Texture( gl, res, R.drawable.star_1, R.drawable.star_1, true);
		star1.setTexture(star1Texture.getId());;
		star1.setTextures(vertexShader, defaultFragmentShader);
		star2.setTexture(star1Texture.getId());;
		star2.setTextures(vertexShader, defaultFragmentShader);
		
		Texture star2Texture=new Texture( gl, res, R.drawable.star_2, R.drawable.star_2, true);
		star3.setTexture(star2Texture.getId());;
		star3.setTextures(vertexShader, defaultFragmentShader);
		star4.setTexture(star2Texture.getId());;
		star4.setTextures(vertexShader, defaultFragmentShader);
		star5.setTexture(star2Texture.getId());;
		star5.setTextures(vertexShader, defaultFragmentShader);
		
		Texture star3Texture=new Texture( gl, res, R.drawable.star_3, R.drawable.star_3, true);
		star6.setTexture(star3Texture.getId());;
		star6.setTextures(vertexShader, defaultFragmentShader);
		star7.setTexture(star3Texture.getId());;
		star7.setTextures(vertexShader, defaultFragmentShader);
		star8.setTexture(star3Texture.getId());;
		star8.setTextures(vertexShader, defaultFragmentShader);
		
		// The clouds get their shaders last, through applyTextures, using whichever fragment
		// shader is active at that moment.
		applyTextures();
	}
	
	/**
	 * In mode 4 this draws the stars and then the moon, and then it draws the clouds by level, so
	 * the clouds always come after the moon and stars. The only return statement gives null.
	 */
	public float[] draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, 
			float[] modelViewMatrix, float[] viewMatrix, int pass){
		
		// One fresh 16-float matrix per frame, shared by every part drawn in this call.
		modelMatrix=new float[16];
		// mode 4 shows the moon and stars
		if (mode.getValue()==4){
			star1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			star3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			star6.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			star2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			star4.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			star5.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			star7.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			star8.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			moon.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		if (level!=0){
			// updateTextures is reached only when level is nonzero, so a mode change is not turned
			// into a cloud shader while level is 0.
			updateTextures();
			cloudPart1.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			cloudPart2.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			if (level!=1){
				cloudPart3.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
				if (level!=2){
					cloudPart4.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
					if (level!=3){
						cloudPart5.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
						if (level!=4){
							cloudPart6.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
							if (level!=5){
								cloudPart7.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
								if (level!=6){
									cloudPart8.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
									cloudPart9.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
									if (level!=7){
										cloudPart10.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
										cloudPart11.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
										if (level!=8){
											cloudPart12.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
											cloudPart13.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
											if (level!=9){
												cloudPart14.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
												cloudPart15.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		};
		return null;
	}
}
