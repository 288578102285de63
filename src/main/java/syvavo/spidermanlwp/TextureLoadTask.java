package syvavo.spidermanlwp;

import syvavo.spidermanlwp.anim.AnimClip;
import syvavo.spidermanlwp.anim.AnimClipListenerAdapter;

import fishnoodle._engine30.Texture;
import fishnoodle._engine30.TextureSource;

/**
 * Registers a texture and its source data with the scene when a clip starts
 */
class TextureLoadTask extends AnimClipListenerAdapter {
	private final Texture texture;
	private final TextureSource source;
	final AnimationController scene;

	TextureLoadTask(AnimationController scene, Texture texture,
			TextureSource source) {
		this.scene = scene;
		this.texture = texture;
		this.source = source;
	}
	
	@Override
	public void onClipStart(AnimClip clip) {
		// Runs on every clip start and overwrites the previous entries under the same constant
		// key. The source data is read at this point, not at construction.
		scene.spriteAnimations.put("", this.texture);
		scene.textureData.put("", this.source.data);
	}
	
};
