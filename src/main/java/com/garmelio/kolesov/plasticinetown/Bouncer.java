/*
 * Draws a head sprite, plus a tail sprite for types 0 and 1, that bob vertically on a private
 * MotionSimulator set up as a bouncing spring. update steps the spring unless the type is 3. draw
 * adds the spring's centre Y to the stored position. Both sprites are drawn with the same model
 * matrix, so they move together. The tail exists only for types 0 and 1, so every tail access
 * repeats that type check.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Bouncer {
    private int type;
    private Sprite head;
    private Sprite tail;
    private float positionX;
    private float positionY;
    private float positionZ;
    private MotionSimulator spring;
    private float offsetX;

    public Bouncer(float offsetX, float x, float y, float z, float width, float height, int textureIndex, int type) {
        this.type = type;
        this.offsetX = offsetX;
        this.positionX = 0.0f;
        this.positionY = 0.0f;
        this.positionZ = 0.0f;
        this.spring = new MotionSimulator(0.0f, 0.0f, 0.0f, 0);

        // The spring moves only along y: its x and z step and limit are zero, and bouncing is
        // enabled on y alone.
        this.spring.setMotion(0.0f, 0.002f, 0.0f, 0, 10, 0);
        this.spring.setLimits(0.0f, 0.025f, 0.0f);
        this.spring.setYBounce(true);

        this.head = new Sprite(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        if (this.type == 0 || this.type == 1) {
            this.tail = new Sprite(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        }
        setPosition(x, y, z);
    }

    public void update() {
        if (this.type != 3) {
            // Type 3 skips the spring step, so its bob does not advance.
            this.spring.update(0L);
        }
    }
    public void setPosition(float x, float y, float z) {
        this.positionX = x;
        this.positionY = y;
        this.positionZ = z;
    }

    /**
     * skinIndex2 and tailShader reach a sprite only for types 0 and 1, and other types drop them.
     */
    public void setTextures(int skinIndex1, int skinIndex2, String vertexShader, String headShader, String tailShader) {
        this.head.setTextureIndex(skinIndex1);
        this.head.setTextureFiles(vertexShader, headShader);
        if (this.type == 0 || this.type == 1) {
            this.tail.setTextureIndex(skinIndex2);
            this.tail.setTextureFiles(vertexShader, tailShader);
        }
    }

    /**
     * Only the shaders change here, so texture indices set earlier stay, and the same type rule
     * applies to the tail.
     */
    public void setTexture(String vertexShader, String headShader, String tailShader) {
        this.head.setTextureFiles(vertexShader, headShader);
        if (this.type == 0 || this.type == 1) {
            this.tail.setTextureFiles(vertexShader, tailShader);
        }
    }

    public void draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
        // x stays 0, so horizontal placement is positionX minus offsetX: positionX 3 with offsetX
        // 1 gives 2.
        float x = 0.0f;
        // The translation is added onto whatever modelMatrix already holds, so the caller
        // must pass it in a prepared state. The head and tail share this one transform.
        Matrix.translateM(modelMatrix, 0, x + this.positionX - this.offsetX, this.spring.getCenterY() + this.positionY, 0.0f + this.positionZ);
        this.head.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        if (this.type == 0 || this.type == 1) {
            this.tail.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }
    }

}
