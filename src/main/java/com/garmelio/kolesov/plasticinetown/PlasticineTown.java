package com.garmelio.kolesov.plasticinetown;

/**
 * The live wallpaper service. Its first creation marks the first launch and schedules the rating
 * reminder once.
 */
public class PlasticineTown extends AnimatedWallpaperService {

	/** The rating reminder comes two days after the wallpaper is first set. */
	static final long RATING_DELAY = 2L * 24 * 60 * 60 * 1000;

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtils.markFirstLaunch(this);
		if (AppUtils.shouldShowNotification(this)) {
			AppUtils.scheduleRatingAlarm(this, RATING_DELAY);
		}
	}

	@Override
	public Engine onCreateEngine() {
		return new TownWallpaperEngine(this);
	}
}
