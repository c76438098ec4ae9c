/*
 * Inflates the user-actions layout and hands it to a UserActionWrapper, which holds the actions'
 * logic. The fragment itself only forwards content and a track id to that wrapper.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.UserActionWrapper;
import it.evrinex.playrai.flow.Link;

/**
 * @var userActionWrapper: wrapper and internal logic module for userAction actions
 */
public class UserActionsFragment extends BaseFragment<RaiConnectivityManager> {

    //#################################################################
    // VARIABLES
    //#################################################################
    private final UserActionWrapper userActionWrapper = new UserActionWrapper(Application.getInstance().getBaseContext());
    /**
     * Read from the FRAGMENT argument in onCreate; stays null when the fragment has no arguments.
     */
    public String sourceFragment;

    //#################################################################
    // OVERRIDE
    //#################################################################


    /**
     * Populate bundle arguments
     *
     * @param savedInstanceState
     *         reference to bundle savedInstance
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            sourceFragment = getArguments().getString("FRAGMENT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_actions, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The wrapper exists from construction and is built with the application's base context
        // rather than this fragment's. It only receives its view here, while setContent and
        // setTrackId go straight to it whenever they are called.
        userActionWrapper.setView(view, this);
    }

    //#################################################################
    // LOGIC
    //#################################################################

    /**
     * set content
     * @param content
     */
    public void setContent(@Nullable Link content) {
        // A null content is passed to the wrapper unchanged.
        userActionWrapper.setContent(content);
    }


    //#################################################################
    // GETTER / SETTER
    //#################################################################

    public UserActionWrapper getUserActionWrapper() {
        // Returns the same wrapper instance that setContent and setTrackId act on.
        return userActionWrapper;
    }

    public void setTrackId(String track_id) {
        userActionWrapper.setTrackID(track_id);
    }

}
