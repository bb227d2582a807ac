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
	 * assigned later. The strip starts at (0, 0, z).
	 */
	public Grass(float offsetX, float x, float y, float z, float width, float height, int textureIndex, int type) {
		middlePart = new Sprite(0, 0, z, width / 4, height, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		sidePart = new Sprite(0, 0, z, width / 4, height, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		frontPart = new Sprite(0, 0, z, width / 4, height, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
		topPart = new Sprite(0, 0, z, width / 4, height, 1, 0f, 0f, 1f, 1f, 1f, 1f, 1f);	
		setPosition(0,0,z);
	}
	
	public void setPosition(float x, float y, float z) {
		posX = x;
		posY = y;
		posZ = z;
	}
	
	/**
	 * The four textures go to the middle, side, front and top parts in that order; all four parts
	 * then get the same shaders.
	 */
	public void setTextures(int textureIndex, int middleTexture, int sideTexture, int frontTexture, int topTexture, String vertexShader, String fragmentShader){
		middlePart.setTexture(middleTexture);
		middlePart.setTextures(vertexShader,fragmentShader);
		
		sidePart.setTexture(sideTexture);
		sidePart.setTextures(vertexShader,fragmentShader);
		
		frontPart.setTexture(frontTexture);
        frontPart.setTextures(vertexShader,fragmentShader);
        
        topPart.setTexture(topTexture);
        topPart.setTextures(vertexShader,fragmentShader);
	}
	
	public void setShaders(String vertexShader, String fragmentShader) {
		middlePart.setTextures(vertexShader,fragmentShader);
		sidePart.setTextures(vertexShader,fragmentShader);
		frontPart.setTextures(vertexShader,fragmentShader);
        topPart.setTextures(vertexShader,fragmentShader);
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
