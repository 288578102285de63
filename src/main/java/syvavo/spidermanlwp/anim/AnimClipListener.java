/*
 * Callbacks AnimClip fires at start, on finishing its own span, and on full completion.
 */
package syvavo.spidermanlwp.anim;

public interface AnimClipListener {
    void onClipStart(AnimClip clip);
    void onClipUpdate(AnimClip clip);
    void onClipEnd(AnimClip clip);
}
