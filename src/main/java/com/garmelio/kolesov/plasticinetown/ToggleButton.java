/*
 * Draws a two-sprite on-screen button and flips its state on touches inside a fixed rectangle
 * beside its origin. setOrigin places it, and setTextures gives both sprites their textures and
 * shaders. onTouch flips the toggled flag. draw renders the base sprite, then the second sprite
 * with the same matrix when the button is toggled. A 1.5 s guard between flips keeps one press
 * from toggling repeatedly.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class ToggleButton {

	private float originX=0;
	private float originY=0;
	private float originZ=0;
	private float offsetX;
	
	private Sprite baseModel;
	private Sprite toggledModel;	
	private boolean toggled=false;
	/**
	 * Time of the last flip from SystemClock.elapsedRealtime; it starts at 0.
	 */
	private long lastToggleTime;
	
	
	/**
	 * draw subtracts offsetX from originX. Textures come from setTextures, not from these ids.
	 * Both sprites sit at 0,0 and are placed by the matrix in draw.
	 */
	public ToggleButton(float offsetX, float originX, float originY, float originZ, float sizeX, float sizeY, int baseTexture, int toggledTexture) {
		this.offsetX = offsetX;
		this.baseModel = new Sprite(0.f, 0.f, originZ, sizeX, sizeY, 1.f, 0.f, 0.f, 1.f,1.f,1.f,1.f,1.f);
		this.toggledModel = new Sprite(0.f, 0.f, originZ, sizeX, sizeY, 1.f, 0.f, 0.f, 1.f,1.f,1.f,1.f,1.f);
		
		this.setOrigin(originX, originY, originZ);		
	}
	
	/**
	 * Only stores the position; draw and onTouch read it on their next call.
	 */
	public void setOrigin(float originX, float originY, float originZ) {
		this.originX=originX;   
		this.originY=originY;  
		this.originZ=originZ;
	}
	
	

	// A touch inside the button's area flips it, at most once per 1.5 s.
	public void onTouch(int pointerId, float screenX, float screenY){
		
        // The hit box is x in [originX-0.6, originX-0.1] and y in [originY+0.2, originY+0.7],
        // bounds included. For origin (1, 0) it accepts x 0.4 to 0.9 and y 0.2 to 0.7. pointerId
        // is not checked.
        if ((screenX>=this.originX-0.6f-0.f) && (screenX<=this.originX-0.1f+0.f) &&((screenY>=this.originY+0.2f-0.f) && (screenY<=this.originY+0.7f+0f))){
           
        	// elapsedRealtime is monotonic, so changes to the wall clock do not affect the guard.
        	// With lastToggleTime at 0, the first touch flips once the device has been up more
        	// than 1.5 s.
        	long time= SystemClock.elapsedRealtime();
        	if (time - lastToggleTime > 1500)
        	{
        	  this.toggled=!this.toggled; 
        	  lastToggleTime = time;
        	}
        }
	}
	
	public void setTextures(int baseTexture, int toggledTexture, String vertexShader, String fragmentShader){
	this.baseModel.setTexture(baseTexture);
	this.baseModel.setShaders(vertexShader,fragmentShader);
	this.toggledModel.setTexture(toggledTexture);
	this.toggledModel.setShaders(vertexShader,fragmentShader);	
	};
	
	
	public void draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix,
			float[] viewMatrix, float[] modelMatrix, boolean lowQuality) {
		

		// The caller's modelMatrix is overwritten, so its earlier contents are lost.
		Matrix.setIdentityM(modelMatrix, 0);
		
		Matrix.translateM(modelMatrix,0, this.originX - this.offsetX, this.originY, this.originZ);

		baseModel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

		if (toggled)
		{
		  toggledModel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		
	
	}

	/**
	 * Stores the negation of the argument, so setLit(true) leaves toggled false.
	 */
	public void setLit(boolean toggled) {
		this.toggled=!toggled;
	};

}
