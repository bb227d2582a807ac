/*
 * Draws one sprite at the centre of a MotionSimulator it does not own, shifted by y and z offsets,
 * so several parts can follow the same moving anchor. The anchor must be non-null, because update
 * and draw both call it without a check.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class FollowerPart {
    private Sprite model;
    private MotionSimulator anchor;
    private float positionZ;
    private float offsetX;
    private float offsetY;
    private float offsetZ;

    public FollowerPart(float offsetX, float offsetY, float offsetZ, float z, float width, float height, int textureIndex, MotionSimulator anchor) {
        this.anchor = anchor;
        this.model = new Sprite(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        // Only z is taken from the arguments. offsetY and offsetZ start at zero and offsetX stays
        // zero, so until setPosition is called the sprite sits on the anchor centre at depth z.
        setPosition(0.0f, 0.0f, z);
    }

    public void update() {
        // Steps the anchor, whose centre draw reads next.
        this.anchor.update(0L);
    }

    public void setPosition(float y, float z, float elevation) {
        this.offsetY = y;
        this.offsetZ = z;
        this.positionZ = elevation;
    }

    public void setTexture(int skinIndex) {
        this.model.setTextureIndex(skinIndex);
    }

    public void setTextures(String vertexShader, String fragmentShader) {
        this.model.setTextureFiles(vertexShader, fragmentShader);
    }

    public void draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
        float x = this.anchor.getCenterX();
        float y = this.anchor.getCenterY();
        Matrix.setIdentityM(modelMatrix, 0);
        // Identity is reset first, so the result is just this translation: anchor (1,2) with
        // offsetY 0.3 and offsetZ -0.1 gives (1.3, 1.9, positionZ).
        Matrix.translateM(modelMatrix, 0, x - this.offsetX + this.offsetY, y + this.offsetZ, this.positionZ);
        this.model.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }
}
