package syvavo.spidermanlwp;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import fishnoodle._syvavo.analytics.AnalyticsUtils;
import fishnoodle._engine30.BaseWallpaperEngine;

final class LiveWallpaperEngine extends BaseWallpaperEngine {
		final WallpaperService service;
		
		
		LiveWallpaperEngine(WallpaperService service) {
			super(service);
			this.service = service;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this, onTouchEvent is never called for this engine.
			setTouchEventsEnabled(true);
			configure(true, false);
		}

		/**
		 * Touches go first to the renderer, which must be a SceneRenderer or the cast throws,
		 * then to the base engine.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			((SceneRenderer)service.controller).onTouch(event);
			super.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			
			if(visible)
			{
				// Previews are not counted. The timestamp marks when the real wallpaper became
				// visible.
				if(!isPreview())
				{
					service.timestamp = System.currentTimeMillis();
					// The tracker may be null here. The AnalyticsUtils call below receives it
					// either way.
					if(service.analyticsTracker!=null)
					{
						service.analyticsTracker.sendView("Live Wallpaper Shown");
					}
					AnalyticsUtils.trackEvent(service, service.analyticsTracker, "LWP_INTERACTION", "Daily Wallpapers set", "", 0);
				}
			}
			else if(!isPreview() && service.timestamp > 0)
			{
				// On hiding, the time since the wallpaper became visible is sent.
				service.analyticsTracker.sendTiming("LWP display time", System.currentTimeMillis() - service.timestamp, "", "");
			}
			
			
			
			
		}

	}
