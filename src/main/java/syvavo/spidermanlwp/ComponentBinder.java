/*
 * Animation-clip listener that, when its clip starts, puts a sprite and a frame sequence into the
 * controller's two maps. Both entries use the name from the name source, so the two maps share
 * that key.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.anim.AnimClip;
import syvavo.spidermanlwp.anim.AnimClipListenerAdapter;

import fishnoodle._engine30.AnimationData;
import fishnoodle._engine30.FrameAnimation;

class ComponentBinder extends AnimClipListenerAdapter {
	final AnimationController context;
	private final AnimationData nameSource;
	private final FrameAnimation sprite;
	private final AnimationData frameSource;
	
	/**
	 * Name and frames may be different AnimationData objects: only name is read from the first and
	 * only frameSequence from the second.
	 */
	ComponentBinder(AnimationController context,
			final AnimationData name,
			final FrameAnimation component,
			final AnimationData frames) {
		this.context = context;
		this.nameSource = name;
		sprite = component;
		frameSource = frames;
	}
	
	@Override
	public void onClipStart(AnimClip aClip) {
		
		context.spriteAnimations.put(nameSource.name, sprite);
		
		context.frameSequences.put(nameSource.name, frameSource.frameSequence);
	}
}
