/*
 * Replays a deferred setRenderer call; BaseEngine then attaches the renderer if its view exists,
 * or queues the call again.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.GLSurfaceView;

class RendererTask implements Runnable
{
	final BaseEngine engine;
	final GLSurfaceView.Renderer renderer;

	RendererTask(BaseEngine engine, GLSurfaceView.Renderer renderer)
	{
		this.engine = engine;
		this.renderer = renderer;
	}

	@Override
	public void run() {
		engine.setRenderer(renderer);
	}
}
