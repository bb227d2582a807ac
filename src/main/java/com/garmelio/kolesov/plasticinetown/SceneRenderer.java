/*
 * Adds no members; implementers supply only GLSurfaceView.Renderer's callbacks.
 */
package com.garmelio.kolesov.plasticinetown;

import android.opengl.GLSurfaceView;

public interface SceneRenderer extends GLSurfaceView.Renderer {
}
