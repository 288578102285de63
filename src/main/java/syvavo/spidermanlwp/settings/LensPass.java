/*
 * Render pass for the eyes mesh of SpidermanActor. It sets sampler uniforms 15, 20 and 21 to 0, 1
 * and 2, each followed by a bind of the lens, lens specular and the owner's current reflection
 * texture. It then passes shininess, the reflection fade, the owner's spotlight and an eye-space
 * light direction.
 */
package syvavo.spidermanlwp.settings;

import fishnoodle._engine30.MeshActor;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.RenderPass;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.Vector3;

class LensPass extends RenderPass
{
	final SpidermanActor owner;
	final Vector3 lightVector = new Vector3();

	LensPass(SpidermanActor owner, MeshActor actor)
	{
		super(actor);
		this.owner = owner;
	}

	@Override
	public void apply(RenderContext context, Shader p)
	{
		// Setup samplers
		p.setInt(15, 0);
		context.textures.bind("lens");
		p.setInt(20, 1);
		context.textures.bind("lens_spec");
		p.setInt(21, 2);
		context.textures.bind(owner.reflectionKey);
		
		// Shininess
		final int shininess = 40;
		final float specularExponent = 12.0f;
		p.setFloat(shininess, specularExponent);

		// Fade variables
		final int fadeValue = 36;
		// transitionProgress falls toward 0 while a new reflection waits in SpidermanActor and
		// rises back toward 1 after the swap.
		p.setFloat(fadeValue, owner.transitionProgress);

		// Lighting variables!
		final int lightPosition = 34;
		p.setFloat3(lightPosition, owner.lightX, owner.lightY, 0);

		// Transform light position into eye space
		lightVector.set(context.getLights().getPosition());
		// The light is transformed in place in a reused field, so no vector is allocated per
		// frame.
		context.getViewMatrix().transform(lightVector, lightVector);
		
		// Pass light direction
		final int lightDirection = 32;
		p.setVector3(lightDirection, lightVector);
	}
}
