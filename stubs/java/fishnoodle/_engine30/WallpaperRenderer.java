// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** What a live wallpaper draws with; the engine drives it. */
public abstract class WallpaperRenderer {
    public final RenderContext renderContext = new RenderContext();
    private int surfaceWidth;
    private int surfaceHeight;

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void onSurfaceCreated() {
    }

    protected void onSurfaceChanged() {
    }

    public abstract void drawFrame();

    /** The wallpaper shows. */
    public void onStart() {
    }

    /** The wallpaper was hidden. */
    public void onStop() {
    }

    public void onDestroy() {
    }

    public float getFrameRate() {
        return 30.0f;
    }

    /** Home-screen offsets, 0..1. */
    public void onDrag(float xOffset, float yOffset) {
    }

    public void onFade(float fade, boolean ghost) {
    }
}
