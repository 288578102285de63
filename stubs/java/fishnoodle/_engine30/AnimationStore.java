// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import java.util.ArrayList;

/** The animated meshes by index. */
public class AnimationStore {
    private final ArrayList<String> names = new ArrayList<String>();

    public void add(AnimationData data, boolean keep, Object options) {
        if (!names.contains(data.name)) {
            names.add(data.name);
        }
    }

    public int indexOf(String name) {
        return names.indexOf(name);
    }
}
