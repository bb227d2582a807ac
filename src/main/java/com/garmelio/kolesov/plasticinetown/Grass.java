package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a grass strip as six placements of four sprites; frontPart and sidePart are each drawn
 * twice at different horizontal offsets.
 */
public class Grass {

	private float originX, posX;
	private float posY, posZ;
	private Sprite middlePart;
	private Sprite sidePart;
	private Sprite frontPart;
	private Sprite topPart;

	/**
	 * All four sprites are built from identical arguments, so they differ only by the textures
	 * assigned later. The strip starts at (0, 0, b).
	 */
	public Grass(float x, float a, float d, float b, float h, float w, int i, int j) {
		middlePart = new Sprite(0, 0, b, h / 4, w, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		sidePart = new Sprite(0, 0, b, h / 4, w, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		frontPart = new Sprite(0, 0, b, h / 4, w, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		topPart = new Sprite(0, 0, b, h / 4, w, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);	
		setPosition(0,0,b);
	}
	
	public void setPosition(float x, float y, float z) {
		posX = x;
		posY = y;
		posZ = z;
	}
	
	/**
	 * a, b, c and d go to the middle, side, front and top parts in that order; all four parts then
	 * get the same t and n.
	 */
	public void setTextures(int m, int a, int b, int c, int d, String t, String n){
		middlePart.setTexture(a);
		middlePart.setTextures(t,n);
		
		sidePart.setTexture(b);
		sidePart.setTextures(t,n);
		
		frontPart.setTexture(c);
        frontPart.setTextures(t,n);
        
        topPart.setTexture(d);
        topPart.setTextures(t,n);
	}
	
	public void setShaders(String t, String n) {
		middlePart.setTextures(t,n);
		sidePart.setTextures(t,n);
		frontPart.setTextures(t,n);
        topPart.setTextures(t,n);
	}
	
	/**
	 * modelMatrix is reset before every placement, so each offset is measured from the strip
	 * position and does not accumulate. With originX + posX = 10, the second front part sits at x
	 * = 16.4 and the left side part at x = 3.44. The caller's matrix is overwritten.
	 */
	public void draw(GL10 gl,  Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
			
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, originX + posX - 2.125f, posY + 0.33f, posZ);
			frontPart.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, originX + posX - 4.5f, posY + 0.46f, posZ);
			topPart.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, originX + posX + 6.4f, posY + 0.33f, posZ);
			frontPart.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, originX + posX + 4.0f, posY + 0.4f, posZ);
			middlePart.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, originX + posX + 1.825f, posY + 0.453f, posZ);
			sidePart.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, originX + posX - 6.56f, posY + 0.453f, posZ);
			sidePart.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			
	}


}
