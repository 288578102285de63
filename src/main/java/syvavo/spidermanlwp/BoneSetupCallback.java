/*
 * Lets a caller load bone data into the shader that was just made active.
 */
package syvavo.spidermanlwp;

import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Shader;

public interface BoneSetupCallback {
	void setupBones(RenderContext engine, Shader shader);
}
