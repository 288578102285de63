// Stand-in for the engine library's live-wallpaper picker helper (outside code, not shipped with
// this project): asks the system picker to preview the given wallpaper service and shows a toast.
package fishnoodle._engine30;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public final class LiveWallpaperPicker {
    private LiveWallpaperPicker() {
    }

    public static void open(Context context, String packageName, String serviceClassSuffix, String toastText) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(packageName, packageName + serviceClassSuffix));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Older pickers only offer the list of all live wallpapers.
            context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
    }
}
