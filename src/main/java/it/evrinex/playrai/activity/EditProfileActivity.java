package it.evrinex.playrai.activity;

import android.os.Bundle;

import it.evrinex.activity.ActivityWithToolbar;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.ProfileFragment;

/** The logged user's profile, to edit; opened from the drawer for a result. */
public class EditProfileActivity extends ActivityWithToolbar<RaiConnectivityManager> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            setContentFragment(ProfileFragment.class);
        }
    }
}
