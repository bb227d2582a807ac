/*
 * Draws one sprite that rides on a shared MotionSimulator. Each frame the sprite is placed at the
 * anchor's centre plus fixed offsets. Callers step the anchor through update and then call draw,
 * which rebuilds modelMatrix from identity so no earlier transform carries over. With a null
 * anchor the sprite sits at the offsets alone.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class AttachedPart {
    private Sprite model;
    private MotionSimulator anchor;
    private float positionZ;
    private float offsetX;
    private float offsetY;
    private float offsetZ;

    public AttachedPart(float offsetX, float offsetY, float offsetZ, float z, float width, float height, int textureIndex, MotionSimulator anchor) {
        this.anchor = anchor;
        // The sprite is built at the origin, so its world position comes only from the matrix set
        // up in draw.
        this.model = new Sprite(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        setOffsetX(offsetX);
        setTexture(textureIndex);
        setPosition(offsetY, offsetZ, z);
    }

    public void update() {
        if (this.anchor != null) {
            this.anchor.update(0L);
        }
    }

    public void setOffsetX(float y) {
        // The value is stored negated, so draw's x - offsetX adds the given value: setOffsetX(0.5)
        // stores -0.5 and shifts the sprite +0.5 in x.
        this.offsetX = -y;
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
        float x = 0.0f;
        float y = 0.0f;
        if (this.anchor != null) {
            x = this.anchor.getCenterX();
            y = this.anchor.getCenterY();
        }
        Matrix.setIdentityM(modelMatrix, 0);
        // offsetY also feeds x and offsetZ feeds y, while positionZ is the only depth term. Anchor
        // centre (2,1), stored offsetX -0.5, offsetY 0.25 and offsetZ 0.1 give (2.75, 1.1).
        Matrix.translateM(modelMatrix, 0, x - this.offsetX + this.offsetY, y + this.offsetZ, this.positionZ);
        this.model.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }
}
