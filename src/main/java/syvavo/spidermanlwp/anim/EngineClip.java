package syvavo.spidermanlwp.anim;

import android.util.SparseArray;

import fishnoodle._engine30.AnimEventListener;
import fishnoodle._engine30.FrameAnimation;

public class EngineClip extends AnimClip {

    private final SparseArray<AnimEventListener> activeClips = new SparseArray<AnimEventListener>();
    private final FrameAnimation engine;

    public EngineClip(FrameAnimation engine) {
        this.engine = engine;
    }

    /**
     * Only the first animation given for a layer is kept. Later ones for the same layer are
     * ignored.
     */
    public void addClip(int layer, AnimEventListener clip) {
        if(activeClips.get(layer) == null) {
            activeClips.put(layer, clip);
            engine.addListener(layer, clip);
        }
    }

    @Override protected void onAdvance(float dt) { engine.update(dt); }
    /**
     * This clip's own length is whatever the engine reports.
     */
    @Override public float getDuration() { return engine.getDuration(); }
    @Override protected void onStart() { engine.restart(); }

}
