/*
 * Plays the web blast sound when the webexit clip reaches its registered event. It checks only the
 * general sound setting, unlike NotificationBlastListener, which also needs notification sounds
 * and a visible overlay.
 */
package syvavo.spidermanlwp;

import android.media.MediaPlayer;

import fishnoodle._engine30.AnimEventListener;

class WebBlastListener implements AnimEventListener {
    final SpidermanWallpaper owner;

    WebBlastListener(SpidermanWallpaper owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int attribId, float value, float time) {
        // Play the web blast sound
        if (owner.soundsEnabled) {
            final MediaPlayer mp = owner.playSound(R.raw.web_blast);

            if (mp != null) {
                mp.start();
            }
        }
    }
}
