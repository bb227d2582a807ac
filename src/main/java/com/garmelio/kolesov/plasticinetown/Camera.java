package com.garmelio.kolesov.plasticinetown;

/**
 * Eye, centre and up vector that TownRenderer builds its view matrix from.
 */
public class Camera {
	private float eyeX, eyeY, eyeZ;
	private float centerX, centerY, centerZ;
	private float upX, upY, upZ;

	public Camera(float eyeX, float eyeY, float eyeZ) {
		this.eyeX = eyeX;
		this.eyeY = eyeY;
		this.eyeZ = eyeZ;
	}

	public void setCenter(float x, float y, float z) {
		centerX = x;
		centerY = y;
		centerZ = z;
	}

	public void setUp(float x, float y, float z) {
		upX = x;
		upY = y;
		upZ = z;
	}

	/**
	 * Places the eye at distance d from the centre along z.
	 */
	public void setDistance(float d) {
		eyeZ = centerZ + d;
	}

	public float getEyeX() { return eyeX; }
	public float getEyeY() { return eyeY; }
	public float getEyeZ() { return eyeZ; }
	public float getCenterX() { return centerX; }
	public float getCenterY() { return centerY; }
	public float getCenterZ() { return centerZ; }
	public float getUpX() { return upX; }
	public float getUpY() { return upY; }
	public float getUpZ() { return upZ; }
}
