package com.garmelio.kolesov.plasticinetown;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * GLSurfaceView that renders into the engine's surface; BaseEngine forwards all surface callbacks
 * to it.
 */
class EngineSurfaceView extends GLSurfaceView
{
	final BaseEngine engine;

	EngineSurfaceView(BaseEngine engine, Context context)
	{
		super(context);
		this.engine = engine;
	}

	// draw into the wallpaper engine's surface; GLSurfaceView's constructor asks before engine is set
	@Override
	public SurfaceHolder getHolder() { 
		return engine != null ? engine.getSurfaceHolder() : super.getHolder();
	}
}
