/*
 * Draws one sprite that turns in place, driven by a private MotionSimulator set up for rotation.
 * update steps the simulator. draw translates to the stored position, applies the simulator's
 * current angle and draws. It does not reset modelMatrix, so the caller must pass it in a prepared
 * state.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Spinner {
    private Sprite model;
    private float positionX = 0.0f;
    private float positionY = 0.0f;
    private float positionZ = 0.0f;
    private float offsetX;
    private MotionSimulator spin = new MotionSimulator(0.0f, 0.0f, 0.0f, 0);

    public Spinner(float offsetX, float x, float y, float z, float width, float height, int textureIndex, int type) {
        this.offsetX = offsetX;
        // Bounce is off here, whereas WindSource turns it on for its swinging gust.
        this.spin.setRotationMotion(2.0f, 10);
        this.spin.setRotationLimit(360.0f);
        this.spin.setRotationBounce(false);

        this.model = new Sprite(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        setPosition(x, y, z);
    }

    public void update() {
        this.spin.update(0L);
    }

    public void setPosition(float x, float y, float z) {
        this.positionX = x;
        this.positionY = y;
        this.positionZ = z;
    }

    public void setTextures(int skinIndex, int type, String vertexShader, String fragmentShader) {
        this.model.setTextureIndex(skinIndex);
        this.model.setTextureFiles(vertexShader, fragmentShader);
    }

    /**
     * Only the shaders change, and the texture index set earlier stays.
     */
    public void setTexture(String vertexShader, String fragmentShader) {
        this.model.setTextureFiles(vertexShader, fragmentShader);
    }

    public void draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
        // x comes from the simulator's centre X, while y is fixed at 0.
        float x = this.spin.getCenterX();
        float y = 0.0f;
        // This translation is added onto whatever modelMatrix already holds, and the rotation then
        // goes onto that same matrix.
        Matrix.translateM(modelMatrix, 0, x + this.positionX - this.offsetX, y + this.positionY, 0.0f + this.positionZ);
        this.model.applyRotation(this.spin.getRotation(), modelMatrix);
        this.model.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }
}
