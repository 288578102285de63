/*
 * Loads animation data, registers the top-level animations with the render context, and builds one
 * playable clip per sub-animation name, which getClip then returns by short name. getClip returns
 * null until createAnimations has run. The top-level loads repeat on every call, but clips are
 * built only while the clip map is empty. The apply methods read timelines and node tracks from
 * two package-visible maps and push each timeline's current time and frame range onto render state
 * or node targets.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.anim.AnimClip;
import syvavo.spidermanlwp.anim.EngineClip;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.AnimationData;
import fishnoodle._engine30.AnimationLoader;
import fishnoodle._engine30.AnimationTarget;
import fishnoodle._engine30.FrameAnimation;
import fishnoodle._engine30.ChildState;
import fishnoodle._engine30.EngineLog;
import fishnoodle._engine30.NodeTrack;
import fishnoodle._engine30.RenderContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class AnimationController {
	/**
	 * Short sub-animation names; each is loaded as prefix + "_anim_" + name, e.g. prefix "hero"
	 * and name "jump" loads "hero_anim_jump", then renamed back to "jump".
	 */
	private final String[] names;
	private final HashMap<String, AnimClip> clipsByName = new HashMap<String, AnimClip>(); 
	/**
	 * Both maps are keyed by animation name; getTimeline and getFrameSequence return null for
	 * names never put.
	 */
	final HashMap<String, FrameAnimation> spriteAnimations = new HashMap<String, FrameAnimation>();
	final HashMap<String, LinkedHashMap<String, NodeTrack>> frameSequences = new HashMap<String, LinkedHashMap<String, NodeTrack>>();

	public AnimationController(String[] names) {
		this.names = names;
	}
	
	public final AnimClip getClip(String name) {
		return clipsByName.get(name);
	}
	
	protected abstract String getPrefix();

	protected abstract String[] getAnimationNames();
	
	public void update(float timeDelta) {		
		// To be overriden
	}

	public void createAnimations(RenderContext renderState) {
		final String[] animationNames = getAnimationNames();
		AnimationData[] animations = new AnimationData[animationNames.length];
		int animationsLoaded = 0;
		for (String animName : animationNames) {
			try {
				AnimationData anim = AnimationLoader.load(animName);
				// Successful loads are packed at the front, so animationsLoaded is both the count
				// and the next free slot, and a failed file leaves no gap.
				animations[animationsLoaded] = anim;
				renderState.animations.add(anim, true, null);
				animationsLoaded++;
			} catch (IOException e) {
				EngineLog.log("Error reading " + animName + " - skipping animation creation");
			}
		}
		
		if (clipsByName.isEmpty()) {
			AnimationData[] subAnimations = new AnimationData[names.length];
			int subAnimationsLoaded = 0;
			for (String name : names) {
				String fullName = getPrefix() + "_anim_" + name;
				try {
					AnimationData anim = AnimationLoader.load(fullName);
					anim.name = name;
					subAnimations[subAnimationsLoaded++] = anim;
				} catch (IOException e) {
					EngineLog.log("Error reading " + name + " - skipping animation creation");
				}
			}
			
			for (int j = 0; j < subAnimationsLoaded; j++) {
				// More than one component needs a container clip; with exactly one the loop makes
				// that clip the parent, and with none parent stays null until the fallback below.
				AnimClip parent = (animationsLoaded > 1) ? new AnimClip() : null;
				AnimationData subAnimation = subAnimations[j];
				int subAnimationFrameCount = subAnimation.getFrameCount(); 
				// Frame count divided by 24, e.g. 48 frames gives 2.0; every track built below
				// plays frames 0 to count - 1 with this value.
				float frameTime = subAnimationFrameCount / 24.0f;
				for (int i = 0; i < animationsLoaded; i++) {
					AnimationData animComponent = animations[i];
					FrameAnimation track = new FrameAnimation(0, subAnimationFrameCount - 1, frameTime, false);
					track.bind(animComponent, subAnimation);
					AnimClip c = new EngineClip(track);
					c.addListener(new ComponentBinder(this, animComponent, track, subAnimation));
					// With a single component the clip itself becomes the parent
					if (parent != null) {
						parent.addChild(c);
					} else {
						parent = c;
					}
				}
				
				// No top-level animation loaded, so the clip gets a bare timeline with a
				// TextureLoadTask listener instead of component bindings.
				if (parent == null)	{
					FrameAnimation track = new FrameAnimation(0, subAnimationFrameCount - 1, frameTime, false);
					parent = new EngineClip(track);
					parent.addListener(new TextureLoadTask(this, track, subAnimation));
				}
				
				// Keyed by the short name set during loading; a repeated name replaces the earlier
				// clip.
				clipsByName.put(subAnimation.name, parent);
			}
		}
	}
	
	public final void startAnimation(RenderContext renderState, final BoneSetupCallback boneSetupCallback) {
		onStartAnimation(renderState, boneSetupCallback, null);
	}
	
	// To be overriden
	public void onStartAnimation(RenderContext renderState, final BoneSetupCallback boneSetupCallback, final Shader callbackContext) {
		
	}
	
	protected final void applyFrame(RenderContext renderState, String animationName) {
		int animIndex = renderState.animations.indexOf(animationName);
		FrameAnimation timeline = getTimeline(animationName);
		renderState.setAnimation(animIndex, timeline);
	}
	
	protected final void applyFrameTo(AnimationTarget target, String animationName, String frame) {
		LinkedHashMap<String, NodeTrack> frameSequence = getFrameSequence(animationName);
		// Requires a frame sequence registered under animationName that holds a track for frame;
		// the track is sampled at the timeline's current time within its start and end frames.
		NodeTrack track = frameSequence.get(frame);
		FrameAnimation timeline = getTimeline(animationName);
		track.apply(target, timeline.getTime(), timeline.getStartFrame(), timeline.getEndFrame());
	}
	
	public final void applyNode(String nodeName, AnimationTarget target, ChildState childState) {
		NodeTrack track = null;
		FrameAnimation timeline = null;
		// Searches in getAnimationNames order and uses the first sequence holding nodeName, paired
		// with that animation's own timeline; if none holds it, nothing is applied.
		for (String iterName : getAnimationNames()) {
			LinkedHashMap<String, NodeTrack> frameSequence = getFrameSequence(iterName);
			if (frameSequence == null)
				continue;
			track = frameSequence.get(nodeName);
			if (track != null) {
				timeline = getTimeline(iterName);
				break; // Found the frame and timeline
			}
		}
		
		if (track != null) {
			if (target != null) track.apply(target, timeline.getTime(), timeline.getStartFrame(), timeline.getEndFrame());
			if (childState != null) track.apply(childState, timeline.getTime(), timeline.getStartFrame(), timeline.getEndFrame());
		}
	}
	
	protected final FrameAnimation getTimeline(String animationName) {
		return spriteAnimations.get(animationName);
	}

	protected final LinkedHashMap<String, NodeTrack> getFrameSequence(String animationName) {
		return frameSequences.get(animationName);
	}
}
