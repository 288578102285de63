/*
 * Under the settings lock, starts, resumes or releases the menu music player according to the
 * active, paused and playMusic flags.
 */
package syvavo.spidermanlwp;

class SoundUpdateRunnable implements Runnable {

	final WallpaperSettings settings;
	
	SoundUpdateRunnable(WallpaperSettings settings) {
		this.settings = settings;
	}
	

	@Override
	public void run() {
		// Determine if music should be playing
    	synchronized (settings) {
    		// Music plays only when the settings are active, not paused and playMusic is set.
    		boolean playMusic = settings.active && !settings.paused && settings.playMusic;
    	    if (playMusic) {
    	        if (settings.menuMusicPlayer == null) {
    	        	// If updateMusic leaves the player null, nothing starts.
    	        	settings.updateMusic();
    	        	if (settings.menuMusicPlayer != null) {
    	        		settings.menuMusicPlayer.start();
    	        	}
    	        }
    	        else if (!settings.menuMusicPlayer.isPlaying()) {
    	        	settings.menuMusicPlayer.start();
    	        }
    	    }
    	    else if (settings.menuMusicPlayer != null) {
    	    	// Otherwise the player is released and set to null, so a later play request
    	    	// rebuilds it through updateMusic.
    	    	settings.menuMusicPlayer.release();
    	    	settings.menuMusicPlayer = null;
    	    }
    	}
		
		
	}
}
