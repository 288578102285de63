// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

/**
 * Loads animation data by name from the asset file anim/<name>.txt: the frame count, then one node
 * a line with its position. A name with no file reads as a plain placeholder, 48 frames in which
 * every node rests at the origin. An empty name names no file.
 */
public final class AnimationLoader {
    private AnimationLoader() {
    }

    public static AnimationData load(String name) throws IOException {
        if (name.isEmpty()) {
            throw new IOException("no animation file named");
        }
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    AppContext.getContext().getAssets().open("anim/" + name + ".txt"), "UTF-8"));
        } catch (FileNotFoundException e) {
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
        try {
            AnimationData data = new AnimationData(name, Integer.parseInt(reader.readLine().trim()));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] node = line.trim().split("\\s+");
                data.frameSequence.put(node[0], new NodeTrack(Float.parseFloat(node[1]),
                        Float.parseFloat(node[2]), Float.parseFloat(node[3])));
            }
            return data;
        } finally {
            reader.close();
        }
    }
}
