package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * A body sprite that follows a MotionSimulator when one is given, and can then carry a second,
 * half-height umbrella sprite.
 */
public class Creature{

	/**
	 * Without a mover no umbrella sprite is created, so every umbrella access below is guarded by
	 * mover != null.
	 */
	public Creature(float originX, float x, float y, float z, float width, float height, int textureIndex, MotionSimulator mover, int side) {
		this.mover = mover;
		this.originX = originX;
		this.side = side;
		body = new Sprite(0, 0, z, width, height, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		if (mover!=null) 
			umbrella = new Sprite(0, 0, z, width, height/2, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		setPosition(x,y,z);
	}
	
	private boolean visible = true;
	private float originX, posX;
	private int side;
	private float posY, posZ;
	private Sprite body;
	private Sprite umbrella;
	private MotionSimulator mover;
	private int rain;
	
	public void setPosition(float x, float y, float z) {
		posX = x;
		posY = y;
		posZ = z;
	}
	
	/**
	 * Only kind 3 is stored and other kinds are ignored. A positive value lets the umbrella be drawn.
	 */
	public void setOption(int key, int value) {
		if (key==3)
			rain=value;
	}
	
	public void setTextures(int bodyTexture, int umbrellaTexture, String vertexShader, String fragmentShader) {
		body.setTexture(bodyTexture);
		body.setTextures(vertexShader,fragmentShader);
		
		if (mover!=null) {
			umbrella.setTexture(umbrellaTexture);
			umbrella.setTextures(vertexShader,fragmentShader);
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
				if (rain>0){
						// Reset so the umbrella offset does not stack on the body translation and
						// flip. The umbrella sits 1 above the body, shifted 0.3 for side 2 or 0.5 for
						// side 1. For any other side the matrix stays identity and the umbrella is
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
								umbrella.flip(180f,modelMatrix); 
						if (side==1)							
							if (mover.getFrameType()<0)
								umbrella.flip(180f,modelMatrix); 
						umbrella.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);						
				}
		}
	}


	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
