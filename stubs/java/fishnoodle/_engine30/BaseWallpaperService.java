// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.service.wallpaper.WallpaperService;

/** A live wallpaper service whose engines draw through one renderer, made on create. */
public abstract class BaseWallpaperService extends WallpaperService {
    public WallpaperRenderer controller;

    protected abstract WallpaperRenderer createWallpaperController();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        controller = createWallpaperController();
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }
}
