package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * A body sprite that follows a MotionSimulator when one is given, and can then carry a second,
 * half-width wing sprite.
 */
public class Creature{

	/**
	 * Without a mover no wing sprite is created, so every wing access below is guarded by mover !=
	 * null.
	 */
	public Creature(float o, float i, float a, float f, float t, float x, int s, MotionSimulator mo, int ti) {
		mover = mo;
		originX = o;
		side = ti;
		body = new Sprite(0, 0, f, t, x, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		if (mover!=null) 
			wing = new Sprite(0, 0, f, t, x/2, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		setPosition(i,a,f);
	}
	
	private boolean visible = true;
	private float originX, posX;
	private int side;
	private float posY, posZ;
	private Sprite body;
	private Sprite wing;
	private MotionSimulator mover;
	private int extraValue;
	
	public void setPosition(float x, float y, float z) {
		posX = x;
		posY = y;
		posZ = z;
	}
	
	/**
	 * Only kind 3 is stored and other kinds are ignored. A positive value lets the wing be drawn.
	 */
	public void setOption(int v, int i) {
		if (v==3)
			extraValue=i;
	}
	
	public void setTextures(int a, int b, String t, String n) {
		body.setTexture(a);
		body.setTextures(t,n);
		
		if (mover!=null) {
			wing.setTexture(b);
			wing.setTextures(t,n);
		}
	}
	
	/**
	 * With a mover, its center replaces posY and shifts x. A negative frame type mirrors the body
	 * by 180 degrees.
	 */
	public void draw(GL10 gl,  Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, boolean testing) {
		float centerX = 0f;
		float r = posY;
		if (visible){
			if (mover!=null) {
				centerX = mover.getCenterX();
				r = mover.getCenterY();
			}
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, posX - originX + centerX, r, posZ);
			if (mover!=null) 
				if (mover.getFrameType()<0) 
						body.flip(180f,modelMatrix); 
			body.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			if (mover!=null) 
				if (extraValue>0){
						// Reset so the wing offset does not stack on the body translation and
						// flip. The wing sits 1 above the body, shifted 0.3 for side 2 or 0.5 for
						// side 1. For any other side the matrix stays identity and the wing is
						// drawn at the origin.
						Matrix.setIdentityM(modelMatrix, 0);
						if (side==2) {
							if (mover.getFrameType()<0)
								Matrix.translateM(modelMatrix, 0, posX - originX + centerX + 0.3f, 1f + r, posZ);
							else Matrix.translateM(modelMatrix, 0, posX - originX + centerX - 0.3f, 1f + r, posZ);
						}
						if (side==1) {
							if (mover.getFrameType()>0)
								Matrix.translateM(modelMatrix, 0, posX - originX + centerX - 0.5f, 1f + r, posZ);
							else Matrix.translateM(modelMatrix, 0, posX - originX + centerX + 0.5f, 1f + r, posZ);
						}
						if (side==2)							
							if (mover.getFrameType()>0)
								wing.flip(180f,modelMatrix); 
						if (side==1)							
							if (mover.getFrameType()<0)
								wing.flip(180f,modelMatrix); 
						wing.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);						
				}
		}
	}


	public void setVisible(boolean isCursorVisible) {
		visible = isCursorVisible;
	}

}
