/*
 * Plays a whole other clip tree as this clip's own span, so that tree finishes before this clip's
 * children start.
 */
package syvavo.spidermanlwp.anim;

public class WrapperClip extends AnimClip {

    private final AnimClip target;

    public WrapperClip(AnimClip target) {
        this.target = target;
    }

    @Override protected void onAdvance(float dt) { target.advance(dt); }
    @Override public float getDuration() { return target.getTotalDuration(); }
    @Override protected void onStart() { target.reset(); }

}
