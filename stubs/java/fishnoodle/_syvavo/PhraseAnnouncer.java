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
    /** The player of the phrase being spoken; null when none is. */
    private MediaPlayer player;
    private AnnouncerListener listener;

    public PhraseAnnouncer(Context context) {
        this.context = context;
    }

    public void register(AnnouncerListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isBusy() {
        return player != null;
    }

    /** Starts playing the codes in order; refuses an empty list and any list while one plays. */
    public synchronized boolean speak(List<String> phraseCodes) {
        if (player != null || phraseCodes.isEmpty()) {
            return false;
        }
        pending.addAll(phraseCodes);
        playNext();
        return true;
    }

    public synchronized void reset() {
        pending.clear();
        releasePlayer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (this) {
            if (mp != player) {
                return;
            }
            playNext();
            if (player != null) {
                return;
            }
        }
        if (listener != null) {
            listener.onAnnouncementFinished();
        }
    }

    /** Plays the next code that has a sound; leaves no player when none is left. */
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
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
