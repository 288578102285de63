package syvavo.spidermanlwp;

import fishnoodle._engine30.Renderer;
import fishnoodle._engine30.Shader;

/**
 * Called after the shader is bound and before any textures or frames are applied.
 */
public interface BoneSetupCallback {
	void setupBones(Renderer engine, Shader bones);
}
