package syvavo.spidermanlwp.anim;

import android.util.SparseArray;

import fishnoodle._engine30.AnimEventListener;
import fishnoodle._engine30.FrameAnimation;

public class EngineClip extends AnimClip {

    private final SparseArray<AnimEventListener> listeners = new SparseArray<AnimEventListener>();
    private final FrameAnimation animation;

    public EngineClip(FrameAnimation animation) {
        this.animation = animation;
    }

    /**
     * Only the first listener given for a layer is kept. Later ones for the same layer are
     * ignored.
     */
    public void addListener(int layer, AnimEventListener listener) {
        if(listeners.get(layer) == null) {
            listeners.put(layer, listener);
            animation.addListener(layer, listener);
        }
    }

    @Override protected void onAdvance(float dt) { animation.update(dt); }
    /**
     * This clip's own length is whatever the animation reports.
     */
    @Override public float getDuration() { return animation.getDuration(); }
    @Override protected void onStart() { animation.restart(); }

}
