// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** The loaded textures by name; a texture loads when first bound. */
public class TextureStore {
    private final LinkedHashSet<String> loaded = new LinkedHashSet<String>();

    public void load(String name) {
        loaded.add(name);
    }

    public void load(String name, boolean mipmaps, boolean clamp) {
        loaded.add(name);
    }

    public void add(String name, boolean load) {
        loaded.add(name);
    }

    public void preload(String name) {
        loaded.add(name);
    }

    public void bind(String name) {
        if (name != null) {
            loaded.add(name);
        }
    }

    public void unload(String name) {
        loaded.remove(name);
    }

    /** A copy, so textures may be unloaded while it is walked. */
    public Iterable<String> getNames() {
        return new ArrayList<String>(loaded);
    }
}
