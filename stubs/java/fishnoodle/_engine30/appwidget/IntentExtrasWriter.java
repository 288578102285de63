// Stand-in for the engine library's home-screen widget framework (outside code, not shipped with this
// project): a small working replacement.
package fishnoodle._engine30.appwidget;

import android.content.Intent;

/** Adds extras to a widget's configuration-launch intent. */
public interface IntentExtrasWriter {
    void writeExtras(Intent intent);
}
