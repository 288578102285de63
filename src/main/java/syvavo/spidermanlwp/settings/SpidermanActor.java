/*
 * Preview figure that registers seven clips. It picks a random idle-type state whenever a clip
 * ends with nothing queued. It draws the eyes mesh with LensPass before the body with
 * SpidermanBodyPass. A reflection change is queued: update fades transitionProgress down, swaps
 * reflectionKey once it reaches zero, then fades back up. lightX and lightY set by setLight are
 * read by both passes.
 */
package syvavo.spidermanlwp.settings;

import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.RandomUtil;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.RenderPass;
import fishnoodle._engine30.Vector3;

/**
 * Display: Spiderman
 *
 */
public class SpidermanActor extends AnimationStateActor {
	
	// Environment mapping
	float transitionProgress = 1.0f;
	/**
	 * Read by LensPass every frame; changes only inside update after the fade-out ends.
	 */
	String reflectionKey = "reflect_family";

	// Reflections
	private String pendingReflection = null;
	
	// Spotlight
	float lightX = 0.33f;
	float lightY = 1.0f;
	
	public void setLight(float x, float y) {
		lightX = x;
		lightY = y;
	}

	@Override
	protected void initStates() {
		super.initStates();
		animations.put("idle", new AnimationState("sm_idle", null, 0, 26, 3.0f));
		animations.put("lookleft", new AnimationState("sm_lookleft", null, 0, 41, 3.0f));
		animations.put("lookright", new AnimationState("sm_lookright", null, 0, 39, 3.0f));
		animations.put("breathe", new AnimationState("sm_breathe", null, 0, 29, 3.0f));
		animations.put("huh", new AnimationState("sm_huh", null, 0, 28, 3.0f));
		animations.put("spidersense", new AnimationState("sm_spidersense", null, 0, 50, 3.0f));
		animations.put("headshake", new AnimationState("sm_headshake", null, 0, 25, 3.0f));
	}

	@Override
	protected String defaultStateName() {
		// Half the time the default is idle; otherwise values 0 to 2 give huh and any other value
		// gives breathe, so with 0 to 4 equally likely, idle gets 50%, huh 30% and breathe 20%.
		if (RandomUtil.randomBoolean())
			return "idle";

		// Idle with alternatives
		switch (RandomUtil.randomInt(0, 5)) {
		case 0:
		case 1:
		case 2:
			return "huh";
		case 3:
		case 4:
		default:
			return "breathe";
		}
	}

	public SpidermanActor() {
		shaderName = "normals_anim";
		name = "spiderman";
		enabled = true;
		rotation = new Vector3(0, 0, 24);
		scale = 0.4f;
		renderPass = new SpidermanBodyPass(this, this);
		lensPass = new LensPass(this, this);
	}

	@Override
	public void render(RenderContext context) {
		// Eyes and body are drawn without blending
		Graphics.gl.disable(3042); // GL_BLEND

		// The eyes mesh name is the clip name plus _eyes and shares the body's animation, so both
		// show the same frame; currentState comes from the base update.
		renderMesh(context, currentState.clipName + "_eyes", null, "eyes", currentState.animation, lensPass);
		renderMesh(context,
				currentState.clipName,
				null,
				shaderName,
				currentState.animation,
				renderPass);
	}

	/**
	 * Enqueue reflection key
	 */
	public void queueReflection(String key) {
		pendingReflection = key;
	}

	@Override
	public void update(float dt) {
		// State switching runs in the base class; the reflection fade below does not depend on it.
		super.update(dt);
		
		// Once reflection has faded out, assign queued key 
		if (pendingReflection != null) {
			// Fade out the lens reflection
			if (transitionProgress > 0.0f) {
				// Example: from 1.0 at dt 0.1 it takes about ten frames to reach 0; the swap
				// happens on the first frame at or below 0, and the value may end slightly
				// negative.
				transitionProgress -= dt;
			} else {
				reflectionKey = pendingReflection;
				pendingReflection = null;
			}
		} else if (transitionProgress < 1.0f) {
			// Fade the lens reflection back in
			transitionProgress += dt;			
		}
	}

	public void triggerSpidersense() {
		queueState("spidersense");
	}

	public void lookLeft() {
		queueState("lookleft");
	}

	public void lookRight() {
		queueState("lookright");
	}

	/**
	 * Used only for the eyes mesh; the body uses renderPass.
	 */
	RenderPass lensPass;
}
