/*
 * When a clip starts, stores the given FrameAnimation and its source's frame sequence in the
 * scene's two maps under the same key.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.anim.AnimClip;
import syvavo.spidermanlwp.anim.AnimClipListenerAdapter;

import fishnoodle._engine30.AnimationData;
import fishnoodle._engine30.FrameAnimation;

/**
 * Registers a texture and its source data with the scene when a clip starts
 */
class TextureLoadTask extends AnimClipListenerAdapter {
	private final FrameAnimation texture;
	private final AnimationData source;
	final AnimationController scene;

	TextureLoadTask(AnimationController scene, FrameAnimation texture,
			AnimationData source) {
		this.scene = scene;
		this.texture = texture;
		this.source = source;
	}
	
	@Override
	public void onClipStart(AnimClip clip) {
		// Both maps use one fixed key, so each clip start replaces the entries written before, and
		// the last task to fire wins.
		scene.spriteAnimations.put("", this.texture);
		scene.frameSequences.put("", this.source.frameSequence);
	}
	
};
