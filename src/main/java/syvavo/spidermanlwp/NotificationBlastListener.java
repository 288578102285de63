/*
 * Plays the web blast sound for events of the notification's web scene, but only while the overlay
 * is visible and both the general and the notification sound settings are on.
 */
package syvavo.spidermanlwp;

import android.media.MediaPlayer;

import fishnoodle._engine30.AnimEventListener;

class NotificationBlastListener implements AnimEventListener {
    final NotificationView owner;

    NotificationBlastListener(NotificationView owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int attribId, float value, float time) {
        if (owner.owner.soundsEnabled && owner.owner.notificationSoundsEnabled) {
            if (owner.visible) {
                // A null player means the sound is skipped for this event.
                final MediaPlayer mp = owner.owner.playSound(R.raw.web_blast);

                if (mp != null) {
                    mp.start();
                }
            }
        }
    }
}
