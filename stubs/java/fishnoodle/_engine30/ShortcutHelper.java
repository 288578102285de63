// Stand-in for the engine library's shortcut helper (outside code, not shipped with this
// project): asks the launcher to add a home-screen shortcut.
package fishnoodle._engine30;

import android.content.Context;
import android.content.Intent;

public final class ShortcutHelper {
    private ShortcutHelper() {
    }

    public static void createShortcut(Intent target, int labelRes, int iconRes) {
        Context context = AppContext.getContext();
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(labelRes));
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        context.sendBroadcast(install);
    }
}
