/*
 * Draws a sprite only while its toggled flag is set. A touch inside a square around the stored
 * position flips the flag, and setLit forces it directly. draw rebuilds modelMatrix from identity,
 * so it needs no prepared matrix from the caller, and it can turn the sprite 180 degrees on
 * request.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class ToggleSwitch {
    private Sprite model;
    private float offsetX;
    private float targetX;
    private float targetY;
    private float targetZ;
    private boolean toggled = false;
    private long lastToggleTime;

    public ToggleSwitch(float offsetX, float x, float y, float z, float width, float height, int textureIndex, int type) {
        this.offsetX = offsetX;
        this.model = new Sprite(0.0f, 0.0f, z, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        setPosition(x, y, z);
    }

    public void setPosition(float x, float y, float z) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
    }

    // Flips visibility when touched near the switch, at most once per 1.5 seconds.
    public void onTouch(int type, float x, float y) {
        // The hit area is a 0.8 by 0.8 square centred on the target, edges included. Target (1,1)
        // accepts x and y from 0.6 to 1.4, so a touch at (1.3, 0.7) counts.
        if (x >= this.targetX - 0.4f && x <= this.targetX + 0.4f && y >= this.targetY - 0.4f && y <= this.targetY + 0.4f) {
            long now = SystemClock.elapsedRealtime();
            // lastToggleTime starts at 0 and elapsedRealtime counts from boot, so the first touch
            // passes unless the device booted within the last 1.5 seconds. Touches during the
            // cooldown are dropped, not queued.
            if (now - this.lastToggleTime > 1500) {
                this.toggled = !this.toggled;
                this.lastToggleTime = now;
            }
        }
    }

    public void setTextures(int skinIndex, int secondSkinIndex, String vertexShader, String fragmentShader) {
        this.model.setTextureIndex(skinIndex);
        this.model.setTextureFiles(vertexShader, fragmentShader);
    }

    public void draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, boolean rotated) {
        if (this.toggled) {
            Matrix.setIdentityM(modelMatrix, 0);
            // Only the offset shifts x, and the switch has no motion of its own.
            Matrix.translateM(modelMatrix, 0, this.targetX - this.offsetX, this.targetY, this.targetZ);
            if (rotated) {
                this.model.rotate(180.0f, modelMatrix);
            }
            this.model.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }
    }

    public void setLit(boolean toggled) {
        // This sets the flag without touching lastToggleTime, so a touch right after still waits
        // out the cooldown from the last touch toggle.
        this.toggled = toggled;
    }
}
