package com.garmelio.kolesov.plasticinetown;

/**
 * Calls the view directly, so it must run only after glSurfaceView is assigned.
 */
class VisibilityTask implements Runnable
{
	final BaseEngine engine;
	final boolean visible;

	VisibilityTask(BaseEngine engine, boolean visible)
	{
		this.engine = engine;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (visible)
		{
			engine.glSurfaceView.onResume();
		}
		else
		{
			engine.glSurfaceView.onPause();
		}
	}
}
