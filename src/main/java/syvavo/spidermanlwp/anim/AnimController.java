/*
 * Plays clips one after another, picking each from the ClipPicker registered for the current
 * state. advance drives the current clip. Once that clip and its children finish, startNext draws
 * a clip for the pending state and hands it the leftover time. The state then drops back to IDLE,
 * so a request lasts for one clip only.
 */
package syvavo.spidermanlwp.anim;

import java.util.HashMap;

public class AnimController {

    private AnimClip currentClip = null;
    private Priority state = Priority.IDLE;

    private final HashMap<Priority, ClipPicker> clipsByState = new HashMap<Priority, ClipPicker>();

    private synchronized void startNext(float carryoverTime) {
        currentClip = clipsByState.get(state).next();
        currentClip.reset();
        if(carryoverTime > 0) {
            currentClip.advance(carryoverTime);
        }
        // Resetting here makes each requested state apply to one clip; the clip after it is drawn
        // from IDLE again unless another request arrives.
        state = Priority.IDLE;
    }

    public void advance(float dt) {

        if(currentClip == null) {
            startNext(0);
        }

        currentClip.advance(dt);

        // Once this clip is done, start the next one and carry over the time past its end.
        if(currentClip.isTotalComplete()) {
            // Passes on the overshoot past the tree's end: elapsed 5.3 over a total of 5.0 gives
            // 0.3 s carried into the next clip.
            startNext(currentClip.getElapsed() - currentClip.getTotalDuration());
        }

    }

    public synchronized void requestState(Priority requesting) {
        // A lower-priority request is ignored, and an equal one replaces the current state, so a
        // later notification wins over an earlier one.
        state = requesting.priority < state.priority ? state : requesting;
    }

    public synchronized void addClip(Priority priority, AnimClip clip) {
        if(!clipsByState.containsKey(priority)) {
            clipsByState.put(priority, new ClipPicker(this));
        }
        clipsByState.get(priority).add(clip);
    }

    public synchronized boolean isEmpty() {
        return clipsByState.isEmpty();
    }

}
