/*
 * Wallpaper engine that owns one TownRenderer, runs it in a continuously rendering GLES 2 surface,
 * and feeds it preferences, touches, visibility and home-screen offsets. Preferences are read from
 * a private store, and the whole set is reapplied on every change, starting with a call from the
 * constructor. When the launcher reports no offset step, horizontal drags are turned into xOffset
 * changes so the town can be panned by hand. After onDestroy the renderer reference is null, and
 * the preference and touch callbacks then return early.
 */
package com.garmelio.kolesov.plasticinetown;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

class TownWallpaperEngine extends BaseEngine  implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	final PlasticineTown town;
	
	TownRenderer renderer;
	
	private SharedPreferences preferences;

	/**
	 * Drag state: xOffset and finger x at ACTION_DOWN, and the latest finger x.
	 */
	private float touchStartValue;
	private float touchStartX;
	private float touchX;
	
	public TownWallpaperEngine(PlasticineTown town) {
		super(town);
		this.town = town;
		
		// The renderer's constructor already starts its two worker threads.
		renderer = new TownRenderer(town.getResources(), town.getApplication());
				
		renderer.density = town.getResources().getDisplayMetrics().density;
		renderer.engine = this;
		
		// Requests an ES 2 context to match the GLES20 calls in the renderer.
		setContextVersion(2);
		setRenderer(renderer);
		// Continuous rendering, so frames are drawn without explicit requests.
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
        preferences = town.getSharedPreferences("PlasticineTownSettings", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        // The listener ignores the key, so a null key still applies every stored preference once
        // at start-up.
        onSharedPreferenceChanged(preferences, null);
        
	}
	
	@Override
	public void onCreate(SurfaceHolder holder) {
		super.onCreate(holder);
				
		setTouchEventsEnabled(true);		
		
		if(renderer != null) { 
			renderer.setVisible(true);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (renderer != null) {
		}
		// With the renderer set to null, later preference and touch callbacks return early.
		renderer = null;
	}

	@Override
	public void onOffsetsChanged(float nxOffset, float nyOffset, float nxOffsetStep, float nyOffsetStep, int ixPixelsOffset, int iyPixelsOffset) {
		renderer.setOffsets(nxOffset, nxOffsetStep);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		if (renderer == null) return;
		
        // Every call reapplies all stored preferences, whatever key changed; because of the
        // contains checks, the defaults are never used and absent keys leave renderer state alone.
        if (sharedPreferences.contains("TimeOfDay"))
        {
        	renderer.applyPreference(0, sharedPreferences.getString("TimeOfDay", "0"));
        }

        // WeatherMode is applied before Cloudiness, WindSpeed and Rain, so their weatherMode
        // checks see the new mode.
        if (sharedPreferences.contains("WeatherMode"))
        {
        	renderer.applyPreference(14, sharedPreferences.getString("WeatherMode", "0"));        	 
        }        

        if (sharedPreferences.contains("Cloudiness"))
        {
        	renderer.setCarParameter(1, sharedPreferences.getInt("Cloudiness", 5));
        }

        if (sharedPreferences.contains("WindSpeed"))
        {
        	renderer.setCarParameter(2, sharedPreferences.getInt("WindSpeed", 5));
        }

        // Sound volume travels as parameter key 4, which only the vehicles receive.
        if (sharedPreferences.contains("SoundVolume"))
        {
        	renderer.setCarParameter(4, sharedPreferences.getInt("SoundVolume", 5));
        }
        
        if (sharedPreferences.contains("Rain"))
        {
        	renderer.applyPreference(3, sharedPreferences.getString("Rain", "0"));
        }        
        
        if (sharedPreferences.contains("SoundsOnOf"))
        {
        	renderer.setToggle(5, sharedPreferences.getBoolean("SoundsOnOf", true));
        }

        if (sharedPreferences.contains("OrangeCarOnOf"))
        {
        	renderer.setToggle(6, sharedPreferences.getBoolean("OrangeCarOnOf", true));
        }

        if (sharedPreferences.contains("DeepBlueCarOnOf"))
        {
        	renderer.setToggle(7, sharedPreferences.getBoolean("DeepBlueCarOnOf", true));
        }
        
        if (sharedPreferences.contains("RedCarOnOf"))
        {
        	renderer.setToggle(8, sharedPreferences.getBoolean("RedCarOnOf", true));
        }
        
        if (sharedPreferences.contains("BusOnOf"))
        {
        	renderer.setToggle(9, sharedPreferences.getBoolean("BusOnOf", true));
        }
        
        if (sharedPreferences.contains("MotoOnOf"))
        {
        	renderer.setToggle(10, sharedPreferences.getBoolean("MotoOnOf", true));
        }

        if (sharedPreferences.contains("Human1OnOf"))
        {
        	renderer.setToggle(11, sharedPreferences.getBoolean("Human1OnOf", true));
        }

        if (sharedPreferences.contains("Human2OnOf"))
        {
        	renderer.setToggle(12, sharedPreferences.getBoolean("Human2OnOf", true));
        }

        if (sharedPreferences.contains("PlaneOnOf"))
        {
        	renderer.setToggle(13, sharedPreferences.getBoolean("PlaneOnOf", true));
        }
        
        if (sharedPreferences.contains("Debug"))
        {
        	renderer.setToggle(99, sharedPreferences.getBoolean("Debug", false));
        }

	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		if (renderer == null) return;
		
    	renderer.handleTouch(event);
    	
    	// A positive step means the launcher scrolls the wallpaper through onOffsetsChanged, so
    	// dragging is left to the launcher; only with no step does the code below move xOffset.
    	if(renderer.xOffsetStep > 0) return;
    	
    	// Remembers where the drag started, so each move is measured from that point instead of
    	// being added up.
    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
    		touchStartValue = renderer.xOffset;
    		touchStartX = event.getX();
    	}
    	
    	if(event.getAction() == MotionEvent.ACTION_MOVE) {
    		touchX = event.getX();

    		float delta;
    		// Dragging across the full display width moves xOffset by 0.152; e.g. 540 px to the
    		// right on a 1080-px display gives delta 0.076 and lowers xOffset from 0.5 to 0.424,
    		// and the result is then clamped to 0..1.
    		delta = ((touchX-touchStartX)/renderer.displayWidth)*0.152f;
    		renderer.xOffset  = touchStartValue - delta;
    		
    		if(renderer.xOffset > 1) renderer.xOffset = 1;
    		if(renderer.xOffset < 0) renderer.xOffset = 0;
    	} 
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if(renderer != null) {
			renderer.setVisible(visible);
		}
	}

}
