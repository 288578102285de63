package syvavo.spidermanlwp.settings;

import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.MeshActor;
import fishnoodle._engine30.RenderContext;

import javax.microedition.khronos.opengles.GL10;

import java.util.HashMap;

/**
 * Plays one state at a time. A queued state replaces the current one only after the current
 * animation reaches progress 1.
 */
public class AnimationStateActor extends MeshActor {
	protected final HashMap<String, AnimationState> animations = new HashMap<String, AnimationState>();
	protected AnimationState currentState = null;
	protected AnimationState nextState = null;

	/**
	 * initStates runs from this constructor, before subclass field initialisers run, so overrides
	 * must not rely on their own fields.
	 */
	public AnimationStateActor() {
		initStates();
	}

	// Subclasses register their states here
	protected void initStates() {
	}

	@Override
	public void update(float dt)
	{
		// Kick animation to idle when done with causal effect
		if (animation == null || animation.getProgress() >= 1) {
			if (nextState != null)
			{
				animation = nextState.animation;
				animation.restart();

				// Assign current state
				currentState = nextState;
				nextState = null;
			}
			else
			{
				currentState = animations.get(defaultStateName());
				animation = currentState.animation;
				animation.restart();
			}
		}
		
		// Invoke superclass
		super.update(dt);
	}

	protected String defaultStateName() {
		return "idle";
	}

	@Override
	public void load(RenderContext context) {
		// Load meshes and textures
		for (AnimationState state: animations.values()) {
			if (state.overlayName != null)
				context.textures.load(state.overlayName);
			if (state.clipName != null)
				context.meshes.load(state.clipName, true);
		}
	}

	@Override
	public void render(RenderContext context) {
		// Prepare the depth buffer
		Graphics.gl.enable(GL10.GL_DEPTH_TEST);
		Graphics.gl.depthMask(true);

		// Assign graphics object for rendering
		meshName = currentState.clipName;
		textureName = currentState.overlayName;

		// Update fun fun
		super.render(context);
	}

	public void queueState(String name) {
		// An unknown name sets nextState to null and cancels any queued state. A later call
		// replaces an earlier one.
		nextState = animations.get(name);
	}
}
