/*
 * Render pass for the body mesh of SpidermanActor. It sets sampler uniforms 15, 16 and 20 to 0, 1
 * and 2, each followed by a bind of the diffuse, normal and specular textures. It then passes a
 * specular exponent and the owner's spotlight, plus the light position moved into eye space.
 */
package syvavo.spidermanlwp.settings;

import fishnoodle._engine30.MeshActor;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.RenderPass;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.Vector3;

class SpidermanBodyPass extends RenderPass {
	final SpidermanActor owner;
	final Vector3 lightVector = new Vector3();

	SpidermanBodyPass(SpidermanActor owner, MeshActor actor) {
		super(actor);
		this.owner = owner;
	}

	@Override
	public void apply(RenderContext context, Shader p) {
		p.setInt(15, 0);
		context.textures.bind("sm_diffuse");
		p.setInt(16, 1);
		context.textures.bind("sm_normals");
		p.setInt(20, 2);
		context.textures.bind("sm_spec");
		
		// Set shininess
		final int shininess = 40;
		// Higher than the 12 used by LensPass, and unlike that pass no fade value is set.
		final float specularExponent = 16.0f;
		p.setFloat(shininess, specularExponent);

		// Lighting variables!
		final int lightPosition = 34;
		p.setFloat3(lightPosition, owner.lightX, owner.lightY, 0);

		// Transform light position into eye space
		lightVector.set(context.getLights().getPosition());
		// Transformed in place in a reused field, so no vector is allocated per frame.
		context.getViewMatrix().transform(lightVector, lightVector);
		
		// Tell shader the light direction
		final int lightDirection = 32;
		p.setVector3(lightDirection, lightVector);
	}
}
