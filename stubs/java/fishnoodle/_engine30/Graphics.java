// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** The GL state the scenes set; nothing is drawn. */
public final class Graphics {
    public static final GL gl = new GL();

    private Graphics() {
    }

    public static void reset() {
    }

    public static final class GL {
        public void enable(int cap) {
        }

        public void disable(int cap) {
        }

        public void depthFunc(int func) {
        }

        public void depthMask(boolean flag) {
        }

        public void cullFace(int mode) {
        }

        public void clearColor(float r, float g, float b, float a) {
        }

        public void clear(int mask) {
        }

        public void blendFunc(int src, int dst) {
        }
    }
}
