/*
 * No-op AnimClipListener, so a subclass overrides only the callbacks it needs.
 */
package syvavo.spidermanlwp.anim;

public class AnimClipListenerAdapter implements AnimClipListener {
    @Override public void onClipStart(AnimClip clip) {}
    @Override public void onClipUpdate(AnimClip clip) {}
    @Override public void onClipEnd(AnimClip clip) {}
}
