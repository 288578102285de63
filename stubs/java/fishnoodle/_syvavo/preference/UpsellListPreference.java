// Stand-in for the maker's upsell preferences (outside code, not shipped with this project): while
// locked, a click goes to the upsell listener instead of the preference.
package fishnoodle._syvavo.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class UpsellListPreference extends ListPreference {
    private final UpsellLock lock = new UpsellLock();

    public UpsellListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        lock.locked = locked;
        notifyChanged();
    }

    public void setOnUpsellClickListener(OnUpsellClickListener listener) {
        lock.listener = listener;
    }

    @Override
    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        super.setOnPreferenceClickListener(lock.guard(listener));
    }

    @Override
    protected void onClick() {
        if (!lock.intercept(this)) {
            super.onClick();
        }
    }
}
