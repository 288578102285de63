/*
 * Holds the clips for one priority and returns one at random, drawing again while the draw equals
 * the previous pick.
 */
package syvavo.spidermanlwp.anim;

import fishnoodle._engine30.RandomUtil;

import java.util.ArrayList;

class ClipPicker {

    final AnimController owner;

    private final ArrayList<AnimClip> clips;
    private AnimClip last;

    ClipPicker(AnimController owner) {
        this.owner = owner;
        clips = new ArrayList<AnimClip>();
        last = null;
    }

    public AnimClip next() {
        AnimClip result;
        // A single clip is returned every time, so the no-repeat rule does not apply to it.
        if(clips.size() < 2) {
            result = clips.get(0);
        } else {
            do {
                result = clips.get(RandomUtil.randomInt(0, clips.size()));
            } while(result == last);
        }
        // Remembering the pick is what lets the next call avoid it.
        return last = result;
    }

    public void add(AnimClip clip) {
        clips.add(clip);
    }

}
