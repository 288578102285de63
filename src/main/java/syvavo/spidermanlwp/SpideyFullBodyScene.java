/*
 * Animates and draws a three-part body model made of torso, legs and arms. createAnimations must
 * run first, because it creates the two shaders the other methods look up by name and preloads the
 * body textures. onStartAnimation draws the arms and torso with one texture set, then rebinds a
 * second set and draws the legs. renderGlowPass redraws only the torso with the glow shader. It
 * feeds that shader the glow texture, plus the transform and dim factor from a GlowAnimator.
 */
package syvavo.spidermanlwp;

import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.Vector3;

public class SpideyFullBodyScene extends AnimationController {

	Vector3 offset = new Vector3();
	
	private final static Vector3 legOffset = new Vector3(-4 ,4, 0);
	private final static String partNames[] = new String[] {
		"spidey_fullbody_torso",
		"spidey_fullbody_legs",
		"spidey_fullbody_arms"
	};
	
	public SpideyFullBodyScene(String[] anims) {
		super(anims);
	}
	
	@Override
	protected String getPrefix() {
		return "spidey_fullbody";
	}
	
	@Override
	protected String[] getAnimationNames() {
		return partNames;
	}
	
	@Override
	public void createAnimations(RenderContext engine) {
		super.createAnimations(engine);
		// Both shaders use the same vertex program with bone animation and three weights. Only the
		// main shader adds the lighting defines.
		engine.shaders.create(
			"spiderman",
			"uber_vs", "uber_ps",
			"#define ANIM_BONES",
			"#define NUM_WEIGHTS 3",
			"#define LIGHT_DIRECTIONAL",
			"#define LIGHT_BICOLOR",
			"#define LIGHT_LINEAR",
			"#define INVARIANT"
		);
		engine.shaders.create(
			"spiderman_glow",
			"uber_vs", "glowsource_ps",
			"#define ANIM_BONES",
			"#define NUM_WEIGHTS 3",
			"#define INVARIANT"
		);
		engine.textures.preload("spidey_fullbody_legs_d");
		engine.textures.preload("spidey_fullbody_legs_n");
		engine.textures.preload("spidey_fullbody_legs_s");
		engine.textures.preload("spidey_fullbody_d");
		engine.textures.preload("spidey_fullbody_n");
		engine.textures.preload("spidey_fullbody_s");
	}
	
	@Override
	public void onStartAnimation(RenderContext engine, BoneSetupCallback cb, Shader customShader) {
		// A custom shader replaces the default. The bone callback gets whichever shader is active,
		// so the bone data lands in the shader that draws.
		Shader shader = customShader != null ? customShader : engine.shaders.get("spiderman");
		engine.useShader(shader);
		if (cb != null) {
			cb.setupBones(engine, shader);
		}
		
		// Each setSampler call comes right before the bind for the texture paired with it, linking
		// slots 15, 16 and 18 to units 0, 1 and 2 in that order.
		shader.setFloat(40, 32.5f);
		shader.setSampler(15, 0);
		engine.textures.bind("spidey_fullbody_d");
		shader.setSampler(16, 1);
		engine.textures.bind("spidey_fullbody_n");
		shader.setSampler(18, 2);
		engine.textures.bind("spidey_fullbody_s");
		applyFrame(engine, "spidey_fullbody_arms");
		applyFrame(engine, "spidey_fullbody_torso");
		
		// The same float and sampler slots are set again before the legs texture set is bound, so
		// the legs draw with their own textures.
		shader.setFloat(40, 32.5f);
		shader.setSampler(15, 0);
		engine.textures.bind("spidey_fullbody_legs_d");
		shader.setSampler(16, 1);
		engine.textures.bind("spidey_fullbody_legs_n");
		shader.setSampler(18, 2);
		engine.textures.bind("spidey_fullbody_legs_s");
		applyFrame(engine, "spidey_fullbody_legs");
	}
	
	public void onModelLoaded(RenderContext engine) {
	}
	
	public void renderGlowPass(RenderContext renderer, GlowAnimator animator) {
		Shader shader = renderer.shaders.get("spiderman_glow");
		renderer.useShader(shader);
		shader.setSampler(15, 0);
		renderer.textures.bind("spidey_fullbody_g");
		// Slot 42 takes the animator's transform, and slot 36 below takes its dim factor.
		shader.setTransform(42, animator.getTransform());
		shader.setFloat(36, animator.getDimFactor());
		applyFrame(renderer, "spidey_fullbody_torso");
	}
}
