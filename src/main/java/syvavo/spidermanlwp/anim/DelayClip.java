/*
 * Clip that only takes a fixed time, which delays the start of its children.
 */
package syvavo.spidermanlwp.anim;

public class DelayClip extends AnimClip {

    protected final float duration;

    public DelayClip(float duration) {
        this.duration = duration;
    }

    @Override public float getDuration() {
        return duration;
    }

}
