// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Hands the surface, visibility and home-screen offsets to the service's renderer, and draws
 * frames at the renderer's frame rate while the wallpaper is visible.
 */
public class BaseWallpaperEngine extends WallpaperService.Engine {
    private final WallpaperRenderer renderer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean visible;
    private boolean surfaceReady;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            renderer.drawFrame();
            handler.postDelayed(this, (long) (1000.0f / renderer.getFrameRate()));
        }
    };

    public BaseWallpaperEngine(BaseWallpaperService service) {
        service.super();
        renderer = service.controller;
    }

    public void configure(boolean continuous, boolean fullScreen) {
    }

    /** The host attaches an engine to the wallpaper system; one it never attached is no preview. */
    @Override
    public boolean isPreview() {
        try {
            return super.isPreview();
        } catch (NullPointerException detached) {
            return false;
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        renderer.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        renderer.setSurfaceSize(width, height);
        renderer.onSurfaceChanged();
        surfaceReady = true;
        drawWhileVisible();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.visible = visible;
        if (visible) {
            renderer.onStart();
        } else {
            renderer.onStop();
        }
        drawWhileVisible();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
        renderer.onDrag(xOffset, yOffset);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        drawWhileVisible();
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(frame);
        super.onDestroy();
    }

    private void drawWhileVisible() {
        handler.removeCallbacks(frame);
        if (visible && surfaceReady) {
            handler.post(frame);
        }
    }
}
