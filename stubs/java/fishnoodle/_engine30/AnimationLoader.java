// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Loads animation data by name. No engine asset files ship with the app: a name that was not
 * registered reads as a plain placeholder, 48 frames in which every node rests at the origin. An
 * empty name names no file.
 */
public final class AnimationLoader {
    private static final HashMap<String, AnimationData> registered = new HashMap<String, AnimationData>();

    private AnimationLoader() {
    }

    /** Makes data readable under its name, as an asset file would. */
    public static synchronized void register(AnimationData data) {
        registered.put(data.name, data);
    }

    public static synchronized AnimationData load(String name) throws IOException {
        if (name.isEmpty()) {
            throw new IOException("no animation file named");
        }
        AnimationData data = registered.get(name);
        if (data == null) {
            return new AnimationData(name, 48, new LinkedHashMap<String, NodeTrack>() {
                @Override
                public NodeTrack get(Object node) {
                    if (!containsKey(node)) {
                        put((String) node, new NodeTrack(0.0f, 0.0f, 0.0f));
                    }
                    return super.get(node);
                }
            });
        }
        AnimationData copy = new AnimationData(name, data.getFrameCount());
        copy.frameSequence.putAll(data.frameSequence);
        return copy;
    }
}
