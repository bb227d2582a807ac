package com.garmelio.kolesov.plasticinetown;

/**
 * Replays a deferred visibility change, which waits again while no renderer is attached.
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
		engine.onVisibilityChanged(visible);
	}
}
