/*
 * Captures the holder, format, width and height of a surface change that arrived before BaseEngine
 * had a view. It replays them through onSurfaceChanged, which then forwards them to the view.
 */
package com.garmelio.kolesov.plasticinetown;

import android.view.SurfaceHolder;

class SurfaceChangedTask implements Runnable
{
	final BaseEngine engine;
	final SurfaceHolder holder;
	final int format;
	final int width;
	final int height;

	SurfaceChangedTask(BaseEngine engine, SurfaceHolder holder, int format, int width, int height)
	{
		this.engine = engine;
		this.holder = holder;
		this.format = format;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		engine.onSurfaceChanged(holder, format, width, height);
	}
}
