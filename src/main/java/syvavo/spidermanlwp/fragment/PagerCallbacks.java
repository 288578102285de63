package syvavo.spidermanlwp.fragment;

import android.support.v4.app.Fragment;

/**
 * Calls that pages make on their hosting pager activity.
 */
public interface PagerCallbacks {

    /**
     * Set a title to open on a later page selection
     * @param theTitle Title to navigate to
     */
    void setPendingTitle(final String theTitle);

    /**
     * Check if the fragment is the current fragment in the view pager
     * @param theFragment Fragment to check
     * @return True if the fragment is current in the view pager hosted by the activity
     */
    boolean isCurrent(final Fragment theFragment);

    /**
     * Passes the key on for license checking.
     */
    void checkLicense(final String theBase64EncodedPublicKey);

    /**
     * Scroll to the store page
     */
    void showStorefront();

    /**
     * Check if commits should be allowed to proceed
     * @return True if commits should be allowed
     */
    boolean isCommitAllowed();

}
