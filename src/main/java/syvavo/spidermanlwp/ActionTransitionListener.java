/*
 * Drives the camera zoom and the notification overlay from one notify action's clip tree. The
 * listener is attached to three clips and tells them apart by identity. Starting the whole action
 * turns zooming on. Starting the notify clip plays that kind's announcement and shows the overlay.
 * An update of the end clip turns both off again.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.anim.AnimClip;
import syvavo.spidermanlwp.anim.AnimClipListenerAdapter;
import syvavo.spidermanlwp.anim.Priority;

class ActionTransitionListener extends AnimClipListenerAdapter {
    private final AnimClip startNode;
    private final AnimClip notifyNode;
    final SpidermanWallpaper owner;
    private final Priority kind;
    private final AnimClip endNode;

    /**
     * The clips are compared by reference, so only the instances this listener is registered on
     * trigger anything.
     */
    ActionTransitionListener(SpidermanWallpaper owner, AnimClip startNode, AnimClip notifyNode,
        Priority kind, AnimClip endNode) {
        this.owner = owner;
        this.startNode = startNode;
        this.notifyNode = notifyNode;
        this.kind = kind;
        this.endNode = endNode;
    }

    @Override
    public void onClipStart(AnimClip clip) {
        if (clip == startNode) {
            owner.camera.setZooming(true);
        }
        if (clip == notifyNode) {
            // The announcement needs both sound flags, but the overlay below is shown whatever
            // they are.
            if (Priority.NOTIFY_CALL == kind) {
                if (owner.soundsEnabled && owner.notificationSoundsEnabled) {
                    owner.notificationSounds.announceMissedCall();
                }
            } else {
                if (Priority.NOTIFY_EMAIL == kind) {
                    if (owner.soundsEnabled && owner.notificationSoundsEnabled) {
                        owner.notificationSounds.announceGmail();
                    }
                } else {
                    if (Priority.NOTIFY_SMS == kind) {
                        if (owner.soundsEnabled && owner.notificationSoundsEnabled) {
                            owner.notificationSounds.announceSms();
                        }
                    }
                }
            }

            owner.notification.showNotification(kind);
            owner.notification.setVisible(true);
        }
    }

    @Override
    public void onClipUpdate(AnimClip clip) {
        // In createNotifyAction this is the delay clip under the notify clip, and its update
        // undoes both effects of onClipStart.
        if (clip == endNode) {
            owner.camera.setZooming(false);
            owner.notification.setVisible(false);
        }
    }
}
