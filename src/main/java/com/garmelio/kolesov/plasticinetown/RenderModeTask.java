/*
 * Replays a deferred render mode change by calling BaseEngine.setRenderMode again when run.
 */
package com.garmelio.kolesov.plasticinetown;

class RenderModeTask implements Runnable
{
	final BaseEngine engine;
	final int mode;

	RenderModeTask(BaseEngine engine, int mode)
	{
		this.engine = engine;
		this.mode = mode;
	}

	@Override
	public void run() {
		engine.setRenderMode(mode);
	}
}
