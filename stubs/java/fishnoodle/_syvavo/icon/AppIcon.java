// Stand-in for the maker's launcher-icon helper (outside code, not shipped with this project):
// the manifest's icon stays as it is.
package fishnoodle._syvavo.icon;

import android.content.Context;

public final class AppIcon {
    private AppIcon() {
    }

    public static void set(Context context, int drawableRes) {
    }
}
