// Stand-in for the Gmail app's public contract (outside code, not served by a registry): the
// labels can be read only where the Gmail content provider is installed.
package com.google.android.gm.contentprovider;

import android.content.Context;

public final class GmailContract {
    private GmailContract() {
    }

    public static boolean canReadLabels(Context context) {
        return context.getPackageManager().resolveContentProvider("com.google.android.gm", 0) != null;
    }
}
