package com.garmelio.kolesov.plasticinetown;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper engine hosting a GLSurfaceView. Calls that arrive before the surface exists are queued
 * and replayed in call order once onSurfaceCreated builds the view.
 */
public class BaseEngine extends WallpaperService.Engine{

	/**
	 * Guards glSurfaceView and pendingActions.
	 */
	private Object lock = new Object();
	private boolean rendererSet;
	private int renderMode;
	GLSurfaceView glSurfaceView = null;

	final AnimatedWallpaperService service;

	// actions queued until the surface view exists, visibility changes until a renderer is set
	private List<Runnable> pendingActions = new ArrayList<Runnable>();

	public BaseEngine(AnimatedWallpaperService service) {
		// Engine is an inner class of WallpaperService, so it needs the owning service instance.
		service.super();
		this.service = service;
	}

	public void setContextVersion(int version) {
		synchronized (lock) {
			if (glSurfaceView != null) {
				glSurfaceView.setEGLContextClientVersion(version);
			} else {
				// Queue keeps call order; GLSurfaceView requires the context version before
				// setRenderer.
				pendingActions.add(new ContextVersionTask(this, version));
			}
		}
	}

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		synchronized (lock) {
			if (glSurfaceView != null) {
				glSurfaceView.setRenderer(renderer);
				rendererSet=true;
				// Visibility changes that waited for the renderer apply now, in call order.
				for (Runnable r : pendingActions) {
					r.run();
				}
				pendingActions.clear();
			} else {
				pendingActions.add(new RendererTask(this, renderer));
			}
		}
	}

	public void setRenderMode(int renderMode) {
		synchronized (lock) {
			if (glSurfaceView != null) {
				glSurfaceView.setRenderMode(renderMode);
			} else {
				this.renderMode = renderMode;
				pendingActions.add(new RenderModeTask(this, renderMode));
			}
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h){ 
		synchronized (lock) {
			if (glSurfaceView != null){
				glSurfaceView.surfaceChanged(holder, format, w, h);
			} else{
				pendingActions.add(new SurfaceChangedTask(this, holder, format, w, h));
			}
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder){
		synchronized (lock) {
			if (glSurfaceView == null){
				glSurfaceView = new EngineSurfaceView(this, service);
				// Replayed tasks re-enter these methods under the same reentrant lock, and now
				// apply directly because the view is set; a visibility change replayed before the
				// renderer is queued again, so the queue is emptied before the replay.
				List<Runnable> queued = new ArrayList<Runnable>(pendingActions);
				pendingActions.clear();
				for (Runnable r : queued) {
					r.run();
				}
			}
			glSurfaceView.surfaceCreated(holder);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder){
		synchronized (lock) {
			if (glSurfaceView != null){
				glSurfaceView.surfaceDestroyed(holder);	
			}
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible){
		super.onVisibilityChanged(visible);
		synchronized (lock)
		{
			// Pause and resume are forwarded only after a renderer is attached.
			if (glSurfaceView != null && rendererSet){
				if (visible){
					glSurfaceView.onResume();
				}
				else{
					glSurfaceView.onPause();
				}
			} else{
				pendingActions.add(new VisibilityTask(this, visible));
			}
		}
	}
}
