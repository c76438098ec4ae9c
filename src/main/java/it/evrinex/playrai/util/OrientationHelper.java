package it.evrinex.playrai.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.interfaces.FragmentWithOrientation;

/**
 * Sets the activity's orientation for the fragment on screen: the one a FragmentWithOrientation
 * asks for, else the application's (portrait on phones, landscape on tablets and TVs).
 */
public class OrientationHelper {

    private final Activity activity;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOrientationForFragment(Fragment fragment) {
        int orientation = fragment instanceof FragmentWithOrientation
                ? ((FragmentWithOrientation) fragment).getRequestedOrientation()
                : Application.getOrientation();
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
