package com.garmelio.kolesov.plasticinetown;

import android.os.SystemClock;

/**
 * The motion behind every moving part, advanced one step per update (about every 10 ms).
 * <p>
 * Without keyframes (frames 0) each axis moves freely by its own step, within a range that starts
 * at the start position and wraps back to it, or on y turns back when bouncing. With keyframes,
 * frame n runs from one point to another in a number of steps; the highest frame is the pause
 * frame, after which the track starts again at frame 1. A rotation, a touch box, a cool-down and a
 * swipe (the motorbike's wheelie) ride along.
 */
public class MotionSimulator {

	/** classifyTouch's answer for a touch outside the box. */
	private static final int OUTSIDE = 2;
	private static final int INSIDE = 0;

	/** How many steps a pause frame lasts. */
	private static final int PAUSE_STEPS = 300;

	private final float[] start = new float[3];
	private final float[] offset = new float[3];
	private final float[] step = new float[3];
	private final float[] limit = new float[3];
	private final boolean[] moving = new boolean[3];
	private boolean yBounce;
	private int yDirection = 1;

	private final int frames;
	private final float[][] from;
	private final float[][] to;
	private final int[] frameSteps;
	private final boolean[] pause;
	private int frame;
	private int frameStep;
	private float x;
	private float frameValue;

	private float rotation;
	private float rotationStep;
	private float rotationLimit;
	private boolean rotationBounce;
	private int rotationDirection = 1;

	private boolean acquired;
	private long acquiredAt;

	private float swipeDistance;
	private float swipeStep;
	private float swipeLimit;
	private boolean swipeBusy;
	private boolean swipeReturning;

	public MotionSimulator(float x, float y, float z, int frames) {
		start[0] = x;
		start[1] = y;
		start[2] = z;
		this.x = x;
		this.frames = frames;
		from = new float[frames + 1][2];
		to = new float[frames + 1][2];
		frameSteps = new int[frames + 1];
		pause = new boolean[frames + 1];
		frame = frames > 0 ? 1 : 0;
	}

	/**
	 * Step per axis; an axis whose interval is 0 stands still.
	 */
	public void setMotion(float dx, float dy, float dz, int ix, int iy, int iz) {
		step[0] = dx;
		step[1] = dy;
		step[2] = dz;
		moving[0] = ix != 0;
		moving[1] = iy != 0;
		moving[2] = iz != 0;
	}

	public void configure(float dx, float dy, float dz, int ix, int iy, int iz) {
		setMotion(dx, dy, dz, ix, iy, iz);
	}

	/**
	 * How far each axis may move from its start; 0 is no limit.
	 */
	public void setLimits(float lx, float ly, float lz) {
		limit[0] = lx;
		limit[1] = ly;
		limit[2] = lz;
	}

	public void setYBounce(boolean bounce) {
		yBounce = bounce;
	}

	public void setXPosition(float position) {
		offset[0] = position;
	}

	/**
	 * The y of the track, set again rather than added to.
	 */
	public void setOffset(float y) {
		start[1] = y;
	}

	/**
	 * Frame n runs from x0, y0 to x1, y1 in steps steps; x is a world position, y the frame value.
	 */
	public void setKeyframe(int n, float x0, float y0, float z0, float x1, float y1, float z1, int steps) {
		from[n][0] = x0;
		from[n][1] = y0;
		to[n][0] = x1;
		to[n][1] = y1;
		frameSteps[n] = steps;
	}

	public void setSegment(int n, float x0, float y0, float z0, float x1, float y1, float z1, int steps) {
		setKeyframe(n, x0, y0, z0, x1, y1, z1, steps);
	}

	public void setPauseFrame(int n, boolean isPause) {
		pause[n] = isPause;
	}

	public void setOption(int n, boolean isPause) {
		setPauseFrame(n, isPause);
	}

	public void setRotationMotion(float step, int interval) {
		rotationStep = step;
	}

	public void setRotationLimit(float limit) {
		rotationLimit = limit;
	}

	/**
	 * Bouncing swings between -limit and +limit; otherwise the angle turns on and wraps at the
	 * limit.
	 */
	public void setRotationBounce(boolean bounce) {
		rotationBounce = bounce;
	}

	public void update(long time) {
		if (frames > 0) {
			stepKeyframes();
		} else {
			stepFree();
		}
		stepRotation();
	}

	public void tick() {
		update(0L);
	}

	private void stepFree() {
		for (int a = 0; a < 3; a++) {
			if (!moving[a]) continue;
			boolean bounces = a == 1 && yBounce;
			offset[a] += bounces ? step[a] * yDirection : step[a];
			if (limit[a] <= 0) continue;
			// distance travelled from the start in the axis' own direction
			float travelled = step[a] < 0 ? -offset[a] : offset[a];
			if (travelled > limit[a] || travelled < 0) {
				if (bounces) {
					offset[a] = travelled < 0 ? 0 : (step[a] < 0 ? -limit[a] : limit[a]);
					yDirection = -yDirection;
				} else {
					offset[a] = 0;
				}
			}
		}
	}

	private int frameLength() {
		return pause[frame] ? PAUSE_STEPS : frameSteps[frame];
	}

	private void stepKeyframes() {
		if (++frameStep > frameLength()) {
			frame = frame >= frames ? 1 : frame + 1;
			frameStep = 1;
		}
		int length = frameLength();
		if (pause[frame] || length == 0) return;
		float t = (float) frameStep / length;
		x = from[frame][0] + (to[frame][0] - from[frame][0]) * t;
		frameValue = from[frame][1] + (to[frame][1] - from[frame][1]) * t;
	}

	private void stepRotation() {
		rotation += rotationStep * rotationDirection;
		if (rotationBounce) {
			if (rotation > rotationLimit) {
				rotation = rotationLimit;
				rotationDirection = -1;
			} else if (rotation < -rotationLimit) {
				rotation = -rotationLimit;
				rotationDirection = 1;
			}
		} else if (rotationLimit > 0) {
			rotation %= rotationLimit;
		}
	}

	public float getCenterX() {
		return frames > 0 ? x : start[0] + offset[0];
	}

	public float getCenterY() {
		return start[1] + offset[1];
	}

	/**
	 * The current keyframe's y (a lane offset); 0 without keyframes.
	 */
	public float getFrameValue() {
		return frameValue;
	}

	/**
	 * The direction of travel: 1 towards +x, -1 towards -x, 0 in a pause or without keyframes.
	 */
	public int getFrameType() {
		if (frames == 0 || pause[frame]) return 0;
		return (int) Math.signum(to[frame][0] - from[frame][0]);
	}

	public int getFrameNumber() {
		return frame;
	}

	public float getRotation() {
		return rotation;
	}

	/**
	 * OUTSIDE for a touch outside the box of half sizes halfWidth, halfHeight around the centre
	 * lifted by yOffset, INSIDE otherwise.
	 */
	public int classifyTouch(int action, float touchX, float touchY, float halfWidth, float halfHeight,
			float z, float yOffset) {
		if (Math.abs(touchX - getCenterX()) > halfWidth
				|| Math.abs(touchY - (getCenterY() + yOffset)) > halfHeight) {
			return OUTSIDE;
		}
		return INSIDE;
	}

	/**
	 * True at most once per ms milliseconds.
	 */
	public boolean tryAcquire(long ms) {
		long now = SystemClock.elapsedRealtime();
		if (acquired && now - acquiredAt < ms) return false;
		acquired = true;
		acquiredAt = now;
		return true;
	}

	/**
	 * The swipe distance runs from 0 by step to the limit (on the step's side) and back to 0.
	 */
	public void startSwipe(float step, float limit, int interval) {
		swipeStep = step;
		swipeLimit = limit;
		swipeDistance = 0;
		swipeReturning = false;
		swipeBusy = true;
	}

	public void updateSwipe() {
		if (!swipeBusy) return;
		swipeDistance += swipeStep;
		if (!swipeReturning && Math.abs(swipeDistance) >= swipeLimit) {
			swipeDistance = Math.copySign(swipeLimit, swipeDistance);
			swipeStep = -swipeStep;
			swipeReturning = true;
		} else if (swipeReturning && swipeDistance * swipeStep >= 0) {
			swipeDistance = 0;
			swipeBusy = false;
		}
	}

	public float getSwipeDistance() {
		return swipeDistance;
	}

	public boolean isBusy() {
		return swipeBusy;
	}
}
