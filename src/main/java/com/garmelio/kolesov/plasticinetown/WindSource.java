/*
 * Draws one sprite and, for type 5 only, swings it with a private MotionSimulator whose rotation
 * step and limit come from a wind speed. The speed starts from level 5 and can be changed through
 * setOption. update ticks the simulator, and draw applies its angle after placing the sprite. For
 * other types the gust is never created, and each gust access is guarded by the same type check.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class WindSource {
    private Sprite model;
    private int type;
    private float offsetX;
    private float positionX;
    private float positionY;
    private float positionZ;
    private MotionSimulator gust;
    private float windForce;
    private float windDrag;

    public WindSource(float offsetX, float x, float y, float elevation, float width, float height, int skinIndex, int typeIndex) {
        this.type = typeIndex;
        this.offsetX = offsetX;
        float windSpeed = toSpeed(5.0f);
        // The limit grows linearly with speed and the step grows quadratically. Level 5 gives
        // speed 5/14 ≈ 0.357, a limit of about 0.536 and a step of 0.05 × 0.357² ≈ 0.0064.
        this.windForce = windSpeed * 1.5f;
        this.windDrag = ((0.05f * windSpeed) * windSpeed);
        if (this.type == 5) {
            this.gust = new MotionSimulator(0.0f, 0.0f, 0.0f, 0);
            this.gust.setRotationMotion(this.windDrag, 10);
            this.gust.setRotationLimit(this.windForce);
            this.gust.setRotationBounce(true);
            Log.i("WindSpeed", "speed " + windSpeed);
        }
        this.model = new Sprite(0.0f, 0.0f, elevation, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        setPosition(x, y, elevation);
    }

    /**
     * Divides a level by 14 to get a speed, so level 14 gives 1.0 and level 0 gives 0.
     */
    private float toSpeed(float level) {
        return level / 14.0f;
    }

    public void update() {
        if (this.type == 5) {
            this.gust.tick();
        }
    }

    public void setPosition(float x, float y, float z) {
        this.positionX = x;
        this.positionY = y;
        this.positionZ = z;
    }

    public void setOption(int meter, int speed) {
        // Only meter 2 changes the wind, and other meters and non-5 types are ignored. Level 14
        // gives a limit of 1.5 and a step of 0.05. Bouncing keeps the setting from the
        // constructor.
        if (meter == 2 && this.type == 5) {
            float f = toSpeed(speed);
            Log.i("WindSpeed", "speed2 " + f);
            this.windForce = f * 1.5f;
            // This is the constructor's formula with its factors in a different order.
            this.windDrag = f * (0.05f * f);
            this.gust.setRotationMotion(this.windDrag, 10);
            this.gust.setRotationLimit(this.windForce);
        }
    }

    public void setTextures(int skinIndex, int secondSkinIndex, String vertexShader, String fragmentShader) {
        this.model.setTextureIndex(skinIndex);
        this.model.setTextureFiles(vertexShader, fragmentShader);
    }

    public void setShaders(String vertexShader, String fragmentShader) {
        this.model.setTextureFiles(vertexShader, fragmentShader);
    }

    public void draw(GL10 gl, Camera camera, Environment environment, float[] viewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, boolean rotate) {
        // Identity is reset first, so the caller's modelMatrix state does not carry over. The
        // 180-degree flip is applied before the gust angle, and both go onto the same matrix.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, this.positionX - this.offsetX, this.positionY, this.positionZ);
        if (rotate) {
            this.model.rotate(180.0f, modelMatrix);
        }
        if (this.type == 5) {
            this.model.applyRotation(this.gust.getRotation(), modelMatrix);
        }
        this.model.draw(gl, camera, environment, viewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }

}
