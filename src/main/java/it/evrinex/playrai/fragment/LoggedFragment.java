/*
 * Shows the signed-in user's photo and full name along with a logout button. onViewCreated reads
 * the user information from the application's user controller and, when there is none, leaves the
 * image and name views as the layout defines them. The logout click calls the controller's logout
 * and then asks the parent drawer fragment to refresh.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.user.UserInformation;

public class LoggedFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logged, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserInformation userInformation = Application.getUserController().getUserInformation();
        if (userInformation != null) {
            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.user_logged_image);
            TextView tView = (TextView) view.findViewById(R.id.user_logged_name);
            // The square placeholder is used both while loading and when the image fails to load.
            getConnectivityManager().loadImage(imageView, userInformation.getPhoto(), R.drawable.placeholder_square, R.drawable.placeholder_square);
            // First and last name are joined with one space; a null part prints as the text null.
            tView.setText(String.format("%s %s", userInformation.getFirstName(), userInformation.getLastName()));
        }
        InstrumentationCallbacks.setOnClickListenerCalled((Button) view.findViewById(R.id.user_logged_button), logoutOnClickListener);
    }

    /**
     * Assumes the parent is a NavigationDrawerFragment; any other parent makes the cast fail when
     * logout is pressed.
     */
    private NavigationDrawerFragment getParent() {
        return (NavigationDrawerFragment) super.getParentFragment();
    }

    private final View.OnClickListener logoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Logout runs before refresh, so the parent refreshes only after the controller's
            // logout call has returned.
            Application.getUserController().logout();
            getParent().refresh();
        }
    };
}
