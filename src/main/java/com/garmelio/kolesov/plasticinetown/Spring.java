/*
 * Holds a 2D position, a target and per-axis velocities for a moving point. retarget picks a
 * random target and derives the velocities from the distance to it. The boolean constructor sets
 * only state to 2 and leaves every other field at 0. getNextX adds damping to velocityX in the
 * direction of its sign.
 */
package com.garmelio.kolesov.plasticinetown;

public class Spring {
	private float currentX;
	private float currentY;
	private float amplitude;
	
	private float targetX;
	private float targetY;
	private float velocityX;
	private float velocityY;
	private float damping;
	private int steps;
	private int state;
	
	/**
	 * A steps value of 0 makes the velocities infinite, or NaN when target equals current.
	 */
	Spring(float currentX, float currentY, float amplitude, float targetX, float targetY, float damping, int steps){

		this.state=0;
		this.currentX=currentX;
		this.currentY=currentY;
		this.targetX=targetX;
		this.targetY=targetY;
		this.amplitude=amplitude;
		this.damping=damping;
		this.steps=steps;
		this.velocityX=(targetX-currentX)/steps;
		this.velocityY=(targetY-currentY)/steps;		
	}

	Spring(boolean mini){
		this.state=2;
	}
	
	/**
	 * velocityX/|velocityX| is +1 or -1, so damping moves the magnitude away from zero; a
	 * velocityX of 0 gives NaN. Example: -0.2 with damping 0.05 returns -0.25.
	 */
	public float getNextX() {
		return (velocityX + velocityX/Math.abs(velocityX) * damping);
	}

	public float getVelocityY() {
		return velocityY;
	}

	public float getAmplitude() {
		return amplitude;
	}
	
	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public float getSteps() {
		return steps;
	}

	public float getState() {
		return state;
	}
	
	/**
	 * Returns +1 or -1 from a uniform random draw.
	 */
	float randomSign() {
		float a = 0.5f - (float) Math.random();
		return a/Math.abs(a);
	}

	public void retarget() {
		this.targetX=randomSign() * 4.5f * (float) Math.random();
		this.targetY=randomSign() * 2.5f * (float) Math.random();

		float dx = (this.targetX-this.currentX);
		float dy = (this.targetY-this.currentY);
		// Step counts grow with distance: a 9-unit x move takes 810 steps and a 5-unit y move
		// takes 510. The +10 keeps the divisor positive when the distance is zero.
		float st = 800 * (Math.abs(dx) / 9.f) + 10;
		float st0 = 500 * (Math.abs(dy) / 5.f) + 10;
		this.velocityX= dx / st;
		this.velocityY= dy / st0;
		this.currentX=this.targetX;
		this.currentY=this.targetY;
	}
}
