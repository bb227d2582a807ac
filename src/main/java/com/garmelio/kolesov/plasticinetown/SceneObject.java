package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a body sprite, and a lights sprite on top when lit, placed relative to the owning
 * MotionSimulator's centre.
 */
public class SceneObject {
	
	private Sprite bodyModel;
	private Sprite lightsModel;
	private MotionSimulator owner;
	
	private float originX;
	private float positionX;
	private float depth;
	
	private boolean lit;
	
	public SceneObject(float originX, float x, float y, float z, float width, float height, int textureIndex, MotionSimulator owner) {
		this.owner = owner;
		this.originX = originX;
		bodyModel = new Sprite(0, 0, z, width, height, 1, 0,0,1, 1,1,1,1);
		lightsModel = new Sprite(0, 0, z, width, height, 1, 0,0,1, 1,1,1,1);
		
		setPosition(x, y, z);
	}
	
	public void setPosition(float x, float y, float z) {
		positionX = x;
		depth = z;
	}
	
	/**
	 * Both sprites share the vertex shader v; fb goes to the body and fo to the lights.
	 */
	public void setTextures(int bodyTexture, int lightsTexture, String v, String fb, String fo) {
		bodyModel.setTexture(bodyTexture);
		
		bodyModel.setShaders(v, fb);
		
		lightsModel.setTexture(lightsTexture);
		
		lightsModel.setShaders(v, fo);
	}
	
	public void setShaders(String v, String f) {
		bodyModel.setShaders(v, f);
	}
	
	/**
	 * modelMatrix is overwritten on every call, so callers can pass a scratch array.
	 */
	public void draw(GL10 gl, Camera camera, Environment environment,  float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, boolean blend) {
		
		float offsetX = owner.getCenterX();
		float offsetY = owner.getCenterY();
		
		Matrix.setIdentityM(modelMatrix, 0);
		// x = owner centre + (positionX - originX), y = owner centre + current frame value, z =
		// depth.
		Matrix.translateM(modelMatrix, 0, offsetX + (positionX - originX), offsetY + owner.getFrameValue(), depth);
		
		// A negative frame type shrinks to 80% and rotates 180; the z scale of 0 flattens the
		// model onto its z plane.
		if (owner.getFrameType() < 0) {
			Matrix.scaleM(modelMatrix, 0, 0.8f, 0.8f, 0);
			bodyModel.rotate(180, modelMatrix);
			
			
		}
		
		bodyModel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix,  viewMatrix, modelMatrix);
		
		// The lights sprite reuses the body's model matrix, so it lines up exactly over the body.
		if (lit) {
			lightsModel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix,  viewMatrix, modelMatrix);
		}
	}

	public void setLit(boolean lit) {
		this.lit = lit;
	}
}
