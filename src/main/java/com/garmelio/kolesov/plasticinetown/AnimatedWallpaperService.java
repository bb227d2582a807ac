/*
 * Abstract wallpaper service type that each BaseEngine takes as its owning service.
 */
package com.garmelio.kolesov.plasticinetown;

import android.service.wallpaper.WallpaperService;

public abstract class AnimatedWallpaperService extends WallpaperService{
}
