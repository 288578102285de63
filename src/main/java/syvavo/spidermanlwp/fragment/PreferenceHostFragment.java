package syvavo.spidermanlwp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Fragment hosting a preference screen; the PreferenceManager and PreferenceScreen are
 * accessible via getPreferenceManager() and getPreferenceScreen() respectively.
 */
public abstract class PreferenceHostFragment extends PageFragment {

    /**
     * Created by reflection in onCreate(Bundle); null before that, after onDestroy(), or if creation failed.
     */
    private PreferenceManager preferenceManager = null;

    private PreferenceScreen preferenceScreen = null;

    /**
     * Get the preference manager associated with this fragment
     * @return The associated preference manager
     */
    public final PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }
    
    /**
     * Get the preference screen associated with this fragment
     * @return The associated preference screen
     */
    public final PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    /**
     * Add preferences from a resource
     * @param theResource Resource to populate the preference screen with
     */
    public void addPreferencesFromResource(int theResource) {
        if (preferenceManager != null) {
            try {
                // These PreferenceManager methods are not public, so they are reached by
                // reflection. On any failure the stack trace is printed and the screen is left as
                // it was.
                Method inflateFromResource = PreferenceManager.class.getDeclaredMethod(
                                      "inflateFromResource", Context.class, int.class, PreferenceScreen.class);
                Method setPreferences = PreferenceManager.class.getDeclaredMethod(
                                      "setPreferences", PreferenceScreen.class);
                
                if (!inflateFromResource.isAccessible()) {
                    inflateFromResource.setAccessible(true);
                }
                if (!setPreferences.isAccessible()) {
                    setPreferences.setAccessible(true);
                }
                // The current screen is passed in, so repeated calls add to the same screen.
                preferenceScreen = (PreferenceScreen) inflateFromResource.invoke(preferenceManager, getActivity(), theResource, preferenceScreen);
                setPreferences.invoke(preferenceManager, preferenceScreen);
            } catch (Exception e) {
                e.printStackTrace(); 
            }
        }
    }

    @Override
    public void onCreate(Bundle theSavedInstanceState) { 
        super.onCreate(theSavedInstanceState);
        try {
            Constructor<PreferenceManager> preferenceManagerConstructor = PreferenceManager.class.getDeclaredConstructor(
                    Activity.class, int.class);
            
            if (!preferenceManagerConstructor.isAccessible()) {
                preferenceManagerConstructor.setAccessible(true);
            }
            // If construction fails, preferenceManager stays null and addPreferencesFromResource
            // does nothing.
            preferenceManager = preferenceManagerConstructor.newInstance(getActivity(), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle theSavedInstanceState) { 
        super.onActivityCreated(theSavedInstanceState);
        
        final View myResult = getView();
        
        // Binds only if preferences were added; the view must contain a ListView with id
        // android.R.id.list.
        if (myResult != null && preferenceScreen != null) {
            preferenceScreen.bind((ListView) myResult.findViewById(android.R.id.list));
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the preference manager and preference screen
        preferenceManager = null;
        // Cleared before the superclass call; later addPreferencesFromResource calls do nothing.
        preferenceScreen = null;
        super.onDestroy();
    }

}
