package com.garmelio.kolesov.plasticinetown;

/**
 * The light position handed to every draw; sprites pass it to their shaders as u_lightPosition.
 */
public class Environment {
	private final float x, y, z;

	public Environment(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getZ() { return z; }
}
