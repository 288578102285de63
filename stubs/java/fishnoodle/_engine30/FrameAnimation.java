// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.util.SparseArray;

/** Plays frames start..end over the given seconds and tells listeners when it crosses a frame. */
public class FrameAnimation {
    private final int startFrame;
    private final int endFrame;
    private final float duration;
    private final boolean loop;
    private float time;
    private final SparseArray<AnimEventListener> listeners = new SparseArray<AnimEventListener>();

    public FrameAnimation(int startFrame, int endFrame, float durationSeconds, boolean loop) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.duration = durationSeconds;
        this.loop = loop;
    }

    public void bind(AnimationData component, AnimationData animation) {
    }

    public void addListener(int frame, AnimEventListener listener) {
        listeners.put(frame, listener);
    }

    public void restart() {
        time = 0.0f;
    }

    public void update(float dt) {
        float before = frameAt(time);
        time += dt;
        if (loop && duration > 0.0f) {
            time %= duration;
        } else if (time > duration) {
            time = duration;
        }
        float after = frameAt(time);
        for (int i = 0; i < listeners.size(); i++) {
            int frame = listeners.keyAt(i);
            if (frame > before && frame <= after) {
                listeners.valueAt(i).onEvent(frame, 1.0f, time);
            }
        }
    }

    /** The frame position at a time: frames follow each other evenly over the duration. */
    private float frameAt(float t) {
        if (duration <= 0.0f) {
            return endFrame;
        }
        return Math.min(startFrame + t / duration * (endFrame - startFrame + 1), endFrame);
    }

    public float getDuration() {
        return duration;
    }

    public float getTime() {
        return time;
    }

    /** 0 at the start, 1 when played through. */
    public float getProgress() {
        return duration > 0.0f ? time / duration : 1.0f;
    }

    /** The frame being shown. */
    public int getStartFrame() {
        return (int) frameAt(time);
    }

    /** The frame being blended towards. */
    public int getEndFrame() {
        return Math.min(getStartFrame() + 1, endFrame);
    }

    public float getBlend() {
        float frame = frameAt(time);
        return frame - (int) frame;
    }
}
