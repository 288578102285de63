// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import java.util.HashMap;

/** The loaded meshes by name; a mesh loads when first asked for. */
public class MeshStore {
    private final HashMap<String, Mesh> meshes = new HashMap<String, Mesh>();

    public Mesh get(String name) {
        Mesh mesh = meshes.get(name);
        if (mesh == null) {
            mesh = new Mesh(name);
            meshes.put(name, mesh);
        }
        return mesh;
    }

    public void load(String name, boolean keep) {
        get(name);
    }

    public void load(AnimationData scene, boolean keep, Object options) {
        get(scene.name);
    }

    public void unloadAll() {
        meshes.clear();
    }
}
