/*
 * Draws a short fence from three Sprites placed relative to one stored position: a left post, one
 * rail sprite drawn four times, and a right post. The constructor builds the sprites at the origin
 * and records the position. setTextures or setShaders then give the sprites their textures and
 * shader source. draw places each sprite in turn by rewriting the caller's modelMatrix and passing
 * it to Sprite.draw.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class FenceBench{
	/**
	 * offsetX is subtracted from every x in draw, so the whole fence moves left as offsetX grows.
	 */
	private float positionX, positionY, positionZ, offsetX;
	private Sprite leftPost, rail, rightPost;
	
	public FenceBench(float offset, float x, float y, float z, float width, float height, int leftPostTexture, int rightPostTexture){
		offsetX=offset;
		leftPost=new Sprite(0, 0, 0, width, height, 1, 0, 0, 1,1,1,1,1);
		rail=new Sprite(0, 0, 0, width, height, 1, 0, 0, 1,1,1,1,1);
		rightPost=new Sprite(0, 0, 0, width, height, 1, 0, 0, 1,1,1,1,1);
		setPosition(x, y, z);
	}
	
	public void setPosition(float x, float y, float z){
		this.positionX=x;
		this.positionY=y;
		this.positionZ=z;
	}
	
	/**
	 * The rail also takes leftPostTexture, so only the right post can have a different image; the
	 * Sprite method named setTextures receives the shader strings.
	 */
	public void setTextures(int leftPostTexture, int rightPostTexture, String vertexShader, String fragmentShader){
		leftPost.setTexture(leftPostTexture);
		leftPost.setTextures(vertexShader, fragmentShader);
		rail.setTexture(leftPostTexture);
		rail.setTextures(vertexShader, fragmentShader);
		rightPost.setTexture(rightPostTexture);
		rightPost.setTextures(vertexShader, fragmentShader);
	}
	
	/**
	 * Gives all three sprites new shader source without calling setTexture.
	 */
	public void setShaders(String vertexShader, String fragmentShader){
		leftPost.setTextures(vertexShader, fragmentShader);
		rail.setTextures(vertexShader, fragmentShader);
		rightPost.setTextures(vertexShader, fragmentShader);
	}
	
	/**
	 * Every piece is drawn at y = positionY - 1.6 and z = positionZ. With positionX 0 and offset
	 * 0, the x values are -5.3 for the left post, 1.4, 2.4, 4.9 and 5.9 for the rails, and -0.6
	 * for the right post. modelMatrix is overwritten for each piece and holds the right post's
	 * transform on return.
	 */
	public void draw(GL10 gl, Camera camera,  Environment environment, float[] viewProjectionMatrix, 
			float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix){
		//draw left post
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, positionX -  offsetX-5.3f, positionY-1.6f, positionZ);
		leftPost.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		//draw first rail
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, positionX - offsetX+1.4f, positionY-1.6f, positionZ);
		rail.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		//draw second rail
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, positionX - offsetX+2.4f, positionY-1.6f, positionZ);
		rail.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		//draw third rail
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, positionX - offsetX+4.9f, positionY-1.6f, positionZ);
		rail.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		//draw fourth rail
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, positionX - offsetX+5.9f, positionY-1.6f, positionZ);
		rail.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		//draw right post
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, positionX -  offsetX - 0.6f, positionY-1.6f, positionZ);
		rightPost.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	}
}
