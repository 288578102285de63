package syvavo.spidermanlwp.anim;

import android.util.SparseArray;

import fishnoodle._engine30.Animation;
import fishnoodle._engine30.AnimationEngine;

public class EngineClip extends AnimClip {

    private final SparseArray<Animation> activeClips = new SparseArray<Animation>();
    private final AnimationEngine engine;

    public EngineClip(AnimationEngine engine) {
        this.engine = engine;
    }

    /**
     * Only the first animation given for a layer is kept. Later ones for the same layer are
     * ignored.
     */
    public void addClip(int layer, Animation clip) {
        if(activeClips.get(layer) == null) {
            activeClips.put(layer, clip);
            engine.setLayer(layer, clip);
        }
    }

    @Override protected void onAdvance(float dt) { engine.advance(dt); }
    /**
     * This clip's own length is whatever the engine reports.
     */
    @Override public float getDuration() { return engine.getDuration(); }
    @Override protected void onStart() { engine.reset(); }

}
