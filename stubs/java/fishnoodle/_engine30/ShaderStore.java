// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import java.util.HashMap;

/** The shader programs by name; a program is built when first asked for. */
public class ShaderStore {
    private final HashMap<String, Shader> shaders = new HashMap<String, Shader>();

    public Shader create(String name, String vertexSource, String pixelSource, String... defines) {
        Shader shader = new Shader(name);
        shaders.put(name, shader);
        return shader;
    }

    public Shader get(String name) {
        Shader shader = shaders.get(name);
        return shader != null ? shader : create(name, null, null);
    }

    public void unloadAll() {
        shaders.clear();
    }
}
