// Stand-in for the engine library's icon list preference (outside code, not shipped with this
// project): a plain ListPreference.
package fishnoodle._engine30;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceWithIcon extends ListPreference {
    public ListPreferenceWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
