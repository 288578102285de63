package syvavo.spidermanlwp.anim;

import fishnoodle._engine30.EngineLog;
import fishnoodle._engine30.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in a tree of timed clips. The node's own duration plays first, then all children run side
 * by side on the leftover time. Total duration is own duration plus the longest child's total.
 */
public class AnimClip {

    // Cache the total computed duration including children.
    private float totalDuration = -1;

    // Time advanced since the last reset.
    private float elapsed = 0;

    // This and the children nodes form a tree.
    private AnimClip parent = null;
    private final ArrayList<AnimClip> children = new ArrayList<AnimClip>();

    // Optional listeners to send callbacks to.
    private final ArrayList<AnimClipListener> listeners = new ArrayList<AnimClipListener>();

    /**
     * onStart runs on this node before any child is reset, so the tree resets top-down.
     */
    public final void reset() {
        elapsed = 0;
        onStart();
        for(AnimClip child : children) {
            child.reset();
        }
    }

    public final void advance(float dt) {

        // If we're at the very beginning, then fire off our events first.
        if(0.0f == elapsed) {
            // A zero dt leaves elapsed at 0, so the begin events fire again on the next advance.
            onBegin();
            for(int a = 0; a < listeners.size(); ++a) {
                listeners.get(a).onClipStart(this);
            }
        }

        // See how much time we need to spend on this node.
        float runtime = MathUtil.clamp(getDuration() - elapsed, 0, dt);

        // See how much we have left to pass off to the children, if any.
        float remain = dt - runtime;

        // Elapsed grows by the full dt, including time passed to children, so it can be compared
        // with both durations. Example: duration 1, elapsed 0.8, dt 0.5 gives runtime 0.2, remain
        // 0.3 and elapsed 1.3.
        elapsed += dt;

        if(runtime > 0) {
            onAdvance(runtime);
            // Runs only on the advance that crosses the own duration. A zero-duration node never
            // gets here.
            if(isComplete()) {

                onComplete();

                // Fire off events right when the node is done animating.
                for(int a = 0; a < listeners.size(); ++a) {
                    listeners.get(a).onClipUpdate(this);
                }
            }
        }

        // Children only receive time beyond this node's own duration, so they start after it ends.
        if(remain > 0) {
            for(int a = 0; a < children.size(); ++a) {
                children.get(a).advance(remain);
            }
            // This check repeats on every later advance that passes time on, so these events can
            // fire more than once.
            if(isTotalComplete()) {

                onAllComplete();

                // Fire off events the moment we know this node is really done.
                for(int a = 0; a < listeners.size(); ++a) {
                    listeners.get(a).onClipEnd(this);
                }
            }
        }

    }

    /**
     * A clip may have only one parent. A second attach is logged and ignored.
     */
    public final void addChild(AnimClip clip) {
        if(clip.parent != null) {
            EngineLog.warning("AnimClip trying to add a clip that already has a parent! Ignoring...");
        } else {
            clip.parent = this;
            children.add(clip);
        }
    }

    public final void addListener(AnimClipListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final List<AnimClip> getChildren() {
        return children;
    }

    protected void onAdvance(float dt) {}

    public float getDuration() {
        return 0;
    }

    public final float getTotalDuration() {
        // A negative value means not computed yet.
        if(totalDuration < 0) {
            recompute();
        }
        return totalDuration;
    }

    public final float getElapsed() {
        return elapsed;
    }

    public final boolean isComplete() {
        return elapsed >= getDuration();
    }

    public final boolean isTotalComplete() {
        return elapsed >= getTotalDuration();
    }

    protected void onStart() {}
    protected void onBegin() {}
    protected void onComplete() {}
    protected void onAllComplete() {}

    protected void recompute() {
        updateDuration(null);
    }

    /**
     * Only the root recomputes. A request from lower in the tree climbs to the root, and the root
     * refreshes every subtree on the way down.
     */
    private void updateDuration(AnimClip child) {

        // Recompute here when we're the root or the update came down from our parent.
        if(parent == null || (parent != null && child == parent)) {

            float childDuration = 0.0f;

            for(AnimClip clip : children) {
                clip.updateDuration(this);
                childDuration = Math.max(childDuration, clip.getTotalDuration());
            }

            totalDuration = getDuration() + childDuration;

        }

        // If we've got a parent, then pass up the update chain.
        else {
            parent.recompute();
        }

    }

}
