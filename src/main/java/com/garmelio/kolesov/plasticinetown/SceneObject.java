package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a body sprite, and an outline sprite on top when mirrored, placed relative to the owning
 * MotionSimulator's centre.
 */
public class SceneObject {
	
	private Sprite bodyModel;
	private Sprite outlineModel;
	private MotionSimulator owner;
	
	private float originX;
	private float positionX;
	private float depth;
	
	private boolean mirrored;
	
	public SceneObject(float originX, float x, float y, float z, float v1, float v2, int index, MotionSimulator owner) {
		this.owner = owner;
		this.originX = originX;
		bodyModel = new Sprite(0, 0, z, v1, v2, 1, 0,0,1, 1,1,1,1);
		outlineModel = new Sprite(0, 0, z, v1, v2, 1, 0,0,1, 1,1,1,1);
		
		setPosition(x, y, z);
	}
	
	public void setPosition(float x, float y, float z) {
		positionX = x;
		depth = z;
	}
	
	/**
	 * Both sprites share the vertex shader v; fb goes to the body and fo to the outline.
	 */
	public void setTextures(int bodyTexture, int outlineTexture, String v, String fb, String fo) {
		bodyModel.setTexture(bodyTexture);
		
		bodyModel.setShaders(v, fb);
		
		outlineModel.setTexture(outlineTexture);
		
		outlineModel.setShaders(v, fo);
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
		
		// The outline reuses the body's model matrix, so it lines up exactly over the body.
		if (mirrored) {
			outlineModel.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix,  viewMatrix, modelMatrix);
		}
	}

	public void setLit(boolean mirrored) {
		this.mirrored = mirrored;
	}
}
