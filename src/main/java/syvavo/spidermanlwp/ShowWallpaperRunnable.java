package syvavo.spidermanlwp;

class ShowWallpaperRunnable implements Runnable {
	final WallpaperSettings settings;
	
	ShowWallpaperRunnable(WallpaperSettings settings) {
		this.settings = settings;
	}
	

	@Override
	public void run() {
            // Mark the settings as active and refresh the music state
        	synchronized (settings) {
                // active must be set before scheduling, because SoundUpdateRunnable plays only
                // while active.
                settings.active = true;
                settings.scheduleMusicUpdate();
        	}
        }
}
