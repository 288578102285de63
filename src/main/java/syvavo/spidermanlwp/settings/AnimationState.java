/*
 * Pairs a mesh clip name and an overlay texture name with one FrameAnimation built from mark, last
 * and fps.
 */
package syvavo.spidermanlwp.settings;

import fishnoodle._engine30.FrameAnimation;

class AnimationState {
	public final String clipName;
	public final String overlayName;
	public final FrameAnimation animation;
	
	public AnimationState(String clipName, String overlayName, int mark, int last, float fps) {
		this.clipName = clipName;
		this.overlayName = overlayName;
		animation = new FrameAnimation(mark, last, fps, false);
	}
}
