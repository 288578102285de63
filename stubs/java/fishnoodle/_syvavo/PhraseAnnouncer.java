// Stand-in for the maker's phrase player (outside code, not shipped with this project): plays
// each phrase code as the sound res/raw/<code>, one after the other, with MediaPlayer.
package fishnoodle._syvavo;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class PhraseAnnouncer implements MediaPlayer.OnCompletionListener {
    private final Context context;
    private final ArrayList<String> pending = new ArrayList<String>();
    private MediaPlayer player;
    private boolean busy;
    private AnnouncerListener listener;

    public PhraseAnnouncer(Context context) {
        this.context = context;
    }

    public void register(AnnouncerListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    /** Starts playing the codes in order; refuses an empty list and any list while one plays. */
    public synchronized boolean speak(List<String> phraseCodes) {
        if (busy || phraseCodes.isEmpty()) {
            return false;
        }
        busy = true;
        pending.addAll(phraseCodes);
        playNext();
        return true;
    }

    public synchronized void reset() {
        pending.clear();
        releasePlayer();
        busy = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (this) {
            if (mp != player) {
                return;
            }
            playNext();
            if (busy) {
                return;
            }
        }
        if (listener != null) {
            listener.onAnnouncementFinished();
        }
    }

    /** Plays the next code that has a sound; clears busy when none is left. */
    private void playNext() {
        releasePlayer();
        while (!pending.isEmpty()) {
            int resId = context.getResources().getIdentifier(pending.remove(0), "raw", context.getPackageName());
            player = resId != 0 ? MediaPlayer.create(context, resId) : null;
            if (player != null) {
                player.setOnCompletionListener(this);
                player.start();
                return;
            }
        }
        busy = false;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
