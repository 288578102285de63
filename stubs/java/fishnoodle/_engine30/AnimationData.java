// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import java.util.LinkedHashMap;

/** Animation or animated-mesh data: its frames and its named node tracks. */
public class AnimationData {
    public String name;
    public final LinkedHashMap<String, NodeTrack> frameSequence;
    private final int frameCount;

    public AnimationData(String name, int frameCount) {
        this(name, frameCount, new LinkedHashMap<String, NodeTrack>());
    }

    AnimationData(String name, int frameCount, LinkedHashMap<String, NodeTrack> frameSequence) {
        this.name = name;
        this.frameCount = frameCount;
        this.frameSequence = frameSequence;
    }

    public int getFrameCount() {
        return frameCount;
    }
}
