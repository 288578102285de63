/*
 * Delay clip whose length is drawn again between min and max on every reset.
 */
package syvavo.spidermanlwp.anim;

import fishnoodle._engine30.RandomUtil;

public class RandomDelayClip extends AnimClip {

    protected float duration;
    protected final float minDuration;
    protected final float maxDuration;

    public RandomDelayClip(float minSeconds, float maxSeconds) {
        this.minDuration = minSeconds;
        this.maxDuration = maxSeconds;
    }

    @Override public float getDuration() {
        return duration;
    }

    @Override protected void onStart() {
        duration = RandomUtil.range(minDuration, maxDuration);
        // recompute walks up to the root and rebuilds every cached total, since the new length
        // changes each ancestor's total duration.
        recompute();
    }

}
